/*
 * Rebuilds the Library page from SoundManager each time its change counter moves. The page has a
 * header whose tap shares the app and whose button opens the reorder screen, then a divider, then
 * one row per sound. A row plays on tap and opens the rewarded prompt on a long press. The host
 * activity must be MainActivity.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import grid.GridDividerModel
import grid.GridHeaderModel
import kotlinx.coroutines.launch
import soundlist.SoundItem
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.manager.SoundManager
import sounds.robin.com.soundsfw3.model.Sound
import sounds.robin.com.soundsfw3.reorder.SoundReorderActivity

/**
 * The Library page: a header (a tap shares the app, "Reorder" opens the reorder screen), a
 * divider and a row per SoundManager sound. It reloads whenever SoundManager's sounds change.
 */
class LibraryFragment : SoundListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // changes is a state flow, so every start also reloads once with the current count,
            // which picks up edits made while the page was stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SoundManager.changes.collect { reload() }
            }
        }
    }

    private fun reload() {
        val activity = requireActivity() as MainActivity
        val header = GridHeaderModel(getString(R.string.app_name), { activity.shareApp() }, getString(R.string.reorder)) {
            startActivity(Intent(activity, SoundReorderActivity::class.java))
        }
        show(listOf(header, GridDividerModel()) + SoundManager.getSounds().map { soundItem(it, activity) })
    }

    private fun soundItem(sound: Sound, activity: MainActivity): SoundItem {
        // The row's listeners need the row itself, which exists only once the constructor returns;
        // they run later, after the assignment, so lateinit bridges the gap.
        lateinit var item: SoundItem
        item = SoundItem(
            sound,
            { togglePlay(item) },
            { activity.showRewardedPrompt(sound) },
            { setLooping(item, it) },
            { stopPlaying() },
            null, false, false, 0f, null,
            extrasHidden = true
        )
        return item
    }
}
