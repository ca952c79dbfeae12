package sounds.robin.com.soundsfw3.community

import android.util.Log
import androidx.lifecycle.lifecycleScope
import fragments.SoundListFragment
import kotlinx.coroutines.launch

/**
 * The Notifications page: the sounds this device generated or uploaded, with their plays.
 */
class NotificationFragment : SoundListFragment() {

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                show(viewModel.mySounds().map { communityItem(it, false) { } })
            } catch (e: Exception) {
                Log.e("NotificationFragment", "Failed to load my sounds", e)
            }
        }
    }
}
