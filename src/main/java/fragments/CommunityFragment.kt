/*
 * Feeds the Community page from the shared view model's state: each emission rebuilds the whole
 * list with the generate tile first and, while any sounds are still counted as unseen, asks the
 * view model to mark them seen. That call republishes with a count of zero, so the second pass
 * stops there.
 */
package fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import soundlist.SoundItem
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.community.CommunityGenerateDialog
import sounds.robin.com.soundsfw3.model.AssetSound

/**
 * The Community page: the generate tile, then the board's popular sounds, new ones marked.
 * Showing the list marks its sounds as seen.
 */
class CommunityFragment : SoundListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts on each resume and the state flow hands over its current value
            // at once, so coming back to the page rebuilds the list and stops any playback.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect { state ->
                    val hide = (activity as MainActivity)::confirmDeleteSound
                    // newSince keeps the value read when the view model was built, so sounds stay
                    // marked new after markSeen drops the count; a long press goes to
                    // MainActivity's delete confirmation.
                    show(listOf(generateItem()) + state.sounds.map { communityItem(it, it.creationDate > state.newSince, hide) })
                    if (state.count > 0) viewModel.markSeen()
                }
            }
        }
    }

    /**
     * The tile's sound, resource id 0, holds no audio: a tap opens the generate dialog instead of
     * playing, the other listeners do nothing and a null plays count hides that part of the row.
     */
    private fun generateItem() = SoundItem(
        AssetSound(getString(R.string.generate_sound), 0),
        { CommunityGenerateDialog().show(parentFragmentManager, null) },
        { }, { }, { },
        null, false, false, 0f, null,
        iconRes = R.mipmap.ic_ai,
        showAiAnimation = true,
        extrasHidden = true
    )
}
