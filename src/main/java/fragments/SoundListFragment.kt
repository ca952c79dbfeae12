/*
 * Holds the list and the single media player that every sound page shares. Subclasses pass their
 * rows to show, and the rows' listeners call back into togglePlay, setLooping, stopPlaying and
 * playRemote. items is the adapter's own live list, so every change to it is followed by a notify
 * call. player and playing are set and cleared together, so at most one row shows as playing.
 */
package fragments

import adapter.ListItem
import adapter.ModelAdapter
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import grid.GridDividerModel
import grid.GridHeaderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import soundlist.LikeState
import soundlist.SoundItem
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.community.CommunityApiService
import sounds.robin.com.soundsfw3.community.CommunityDownloader
import sounds.robin.com.soundsfw3.community.CommunityViewModel
import sounds.robin.com.soundsfw3.model.RemoteSound
import sounds.robin.com.soundsfw3.model.Sound

/**
 * A page that lists sounds. A tap plays a row's sound and a second tap stops it; one sound plays
 * at a time. Community rows download their file first, showing the progress in the row, and
 * record the play.
 */
abstract class SoundListFragment : Fragment() {
    /**
     * Scoped to the activity, so every page sees the same board state.
     */
    protected val viewModel: CommunityViewModel by activityViewModels()
    private val items = mutableListOf<ListItem>()
    /**
     * Lazy because requireContext fails before the fragment is attached. Every class of row passed
     * to show must appear in this map, since the adapter looks layouts up with getValue.
     */
    private val adapter by lazy {
        ModelAdapter(requireContext(), mapOf(
            GridHeaderModel::class.java to R.layout.grid_header_list_item_view,
            GridDividerModel::class.java to R.layout.grid_divider_view,
            SoundItem::class.java to R.layout.sounds_listitem_view
        ), items)
    }
    private var player: MediaPlayer? = null
    private var playing: SoundItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sound_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.soundList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SoundListFragment.adapter
        }
    }

    override fun onStop() {
        stopPlaying()
        super.onStop()
    }

    protected fun show(newItems: List<ListItem>) {
        // The playing row is about to leave the list, so playback stops first, while changed can
        // still find and redraw it.
        stopPlaying()
        items.clear()
        items += newItems
        adapter.notifyDataSetChanged()
    }

    private fun changed(item: SoundItem) {
        // indexOf relies on the rows' equality, which SoundItem leaves as identity; a row that is
        // no longer listed gives -1, and nothing is notified.
        items.indexOf(item).takeIf { it >= 0 }?.let { adapter.notifyItemChanged(it) }
    }

    protected fun togglePlay(item: SoundItem) {
        // Read before stopPlaying clears it. A tap on the playing row only stops it; a tap on
        // another row stops the old one and starts this one.
        val wasPlaying = item.isPlaying
        stopPlaying()
        if (wasPlaying) return
        // A sound that can't be prepared leaves nothing playing.
        val prepared = item.sound.prepare(requireContext()) ?: return
        prepared.isLooping = item.isLooping
        // MediaPlayer fires this only when a non-looping play ends, and it resets the row.
        prepared.setOnCompletionListener { stopPlaying() }
        prepared.start()
        player = prepared
        playing = item
        item.isPlaying = true
        changed(item)
    }

    protected fun setLooping(item: SoundItem, looping: Boolean) {
        item.isLooping = looping
        // Only the playing row owns the live player; other rows just keep the flag for their next
        // start.
        if (item === playing) player?.isLooping = looping
        changed(item)
    }

    protected fun stopPlaying() {
        player?.release()
        player = null
        playing?.let {
            it.isPlaying = false
            changed(it)
        }
        playing = null
    }

    private fun playRemote(item: SoundItem) {
        // A tap on a remote row that is playing stops it without downloading again.
        if (item.isPlaying) return togglePlay(item)
        val sound = item.sound as RemoteSound
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                CommunityDownloader.downloadSound(sound.url, sound.getFile(requireContext()))
                    .flowOn(Dispatchers.IO)
                    .collect {
                        item.progress = it
                        changed(item)
                    }
                // Reached only after the download flow completes; any exception from downloading,
                // playing or recording the play is logged.
                togglePlay(item)
                viewModel.recordPlay(sound.createId())
            } catch (e: Exception) {
                Log.e("SoundListFragment", "Failed to play ${sound.url}", e)
            }
        }
    }

    protected fun communityItem(sound: CommunityApiService.Sound, isNew: Boolean, onLongClick: (Sound) -> Unit): SoundItem {
        // Same lateinit bridge as the library rows: the listeners refer to the row being built.
        lateinit var item: SoundItem
        item = SoundItem(
            RemoteSound(sound.id, sound.name, sound.file, sound.plays),
            { playRemote(item) },
            { onLongClick(item.sound) },
            { setLooping(item, it) },
            { stopPlaying() },
            sound.plays, false, false, 0f, null,
            likeState = LikeState(sound.hasUserVotedOn) { wasLiked -> viewModel.vote(sound.id, !wasLiked) },
            isNew = isNew,
            generationSource = sound.generationSource(),
            tags = sound.tags,
            extrasHidden = true
        )
        return item
    }
}
