package soundlist

import adapter.BindableView
import adapter.ListItem
import sounds.robin.com.soundsfw3.community.CommunityApiService
import sounds.robin.com.soundsfw3.model.Sound

fun interface OnItemClickListener {
    fun onItemClick(view: BindableView)
}

fun interface OnLongClickListener {
    fun onLongClick()
}

fun interface OnLoopChangedListener {
    fun onLoopChanged(looping: Boolean)
}

fun interface OnStopListener {
    fun onStop()
}

fun interface OnDragHandleTouchListener {
    fun onDragHandleTouch(view: BindableView)
}

fun interface OnLikeToggledListener {
    /** Gets the like state from before the toggle. */
    fun onLikeToggled(wasLiked: Boolean)
}

class LikeState(var isLiked: Boolean, val listener: OnLikeToggledListener)

/**
 * One sound row: the sound, what its row's taps do, and the state the row shows. A null plays,
 * likeState, generationSource or iconRes hides that part of the row.
 */
class SoundItem(
    val sound: Sound,
    val clickListener: OnItemClickListener,
    val longClickListener: OnLongClickListener,
    val loopListener: OnLoopChangedListener,
    val stopListener: OnStopListener,
    val plays: Int?,
    var isPlaying: Boolean,
    var isLooping: Boolean,
    var progress: Float,
    val onDragHandleTouch: OnDragHandleTouchListener?,
    val likeState: LikeState? = null,
    val isNew: Boolean = false,
    val generationSource: CommunityApiService.GenerationSource? = null,
    val iconRes: Int? = null,
    val tags: String? = null,
    val showAiAnimation: Boolean = false,
    var extrasHidden: Boolean
) : ListItem() {
    override val stableId get() = sound.createId().hashCode()
}
