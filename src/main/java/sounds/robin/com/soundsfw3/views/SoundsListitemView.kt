/*
 * Binds one SoundItem to a list row and routes the row's clicks back to the item's listeners or to
 * MainActivity. The adapter calls bind, which hands off to populate. On every bind, populate
 * resets visibility, text, activated states and click listeners, so a recycled row takes on the
 * new item's state. Child views are looked up lazily on first access, so the ids must exist in the
 * layout this view is inflated with. The ringtone, notification and save actions first show a
 * RewardedDialog and run their MainActivity call only when the dialog returns an "AdShown" result.
 */
package sounds.robin.com.soundsfw3.views

import adapter.BindableView
import adapter.ListItem
import android.content.Context
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.button.MaterialButton
import fragments.RewardedDialog
import fragments.listenForResult
import soundlist.SoundItem
import settings.AppSettings
import share.ShareDialog
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.community.CommunityApiService
import sounds.robin.com.soundsfw3.model.AssetSound
import sounds.robin.com.soundsfw3.model.FileSound
import sounds.robin.com.soundsfw3.model.RemoteSound

/**
 * The non-null assertion on context makes construction throw when a null context is passed.
 */
class SoundsListitemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs), BindableView {
    /**
     * Holds the latest bound item. The click handlers do not read this field; they receive the
     * item captured when populate set the listeners.
     */
    private var model: SoundItem? = null

    private val tag = "SoundsListitemView"

    /**
     * Each lazy delegate runs its lookup once per view instance and then caches the result, so a
     * recycled row reuses the same child views.
     */
    private val txtName by lazy { findTxtName() }
    private val prgDuration by lazy { findPrgDuration() }
    private val frmProgress by lazy { findFrmProgress() }
    private val frmRecord by lazy { findFrmRecord() }
    private val imgIcon by lazy { findImgIcon() }
    private val imgAiAnimation by lazy { findImgAiAnimation() }
    private val btnLoop by lazy { findBtnLoop() }
    private val btnOverflow by lazy { findBtnOverflow() }
    private val imgPlayState by lazy { findImgPlayState() }
    private val txtPlays by lazy { findTxtPlays() }
    private val btnLike by lazy { findBtnLike() }
    private val txtTags by lazy { findTxtTags() }
    private val btnShare by lazy { findBtnShare() }
    private val txtIsNew by lazy { findTxtIsNew() }
    private val linExtras by lazy { findLinExtras() }
    private val btnSaveRingtone by lazy { findBtnSaveRingtone() }
    private val btnSaveNotification by lazy { findBtnSaveNotification() }
    private val btnSaveSound by lazy { findBtnSaveSound() }
    private val btnReport by lazy { findBtnReport() }
    private val btnDelete by lazy { findBtnDelete() }

    init {
        init()
    }

    /**
     * Listeners are reassigned here on every call, replacing those from the previous item. Each
     * lambda therefore captures the item currently shown.
     */
    fun populate(model: SoundItem, position: Int) {
        this.model = model

        // The fractional progress is scaled and truncated; for example, 0.375 becomes 37.
        prgDuration.progress = (model.progress * 100).toInt()

        val sound = model.sound
        // An AssetSound with resource id 0 is treated as a recording row. It shows the record
        // frame instead of the progress frame and hides the loop and overflow buttons.
        if (sound is AssetSound && sound.assetResourceId == 0) {
            // --- Recording layout ---
            frmProgress.visibility = View.GONE
            frmRecord.visibility = View.VISIBLE
            btnLoop.visibility = View.GONE
            btnOverflow.visibility = View.GONE
            imgIcon.visibility = View.GONE
            imgAiAnimation.visibility = View.GONE

            // The icon and the AI animation are hidden first and shown again only when the item
            // asks for them, so a reused row does not keep the previous item's images.
            model.iconRes?.let { iconRes ->
                imgIcon.setImageResource(iconRes)
                imgIcon.visibility = View.VISIBLE
            }

            if (model.showAiAnimation) {
                imgAiAnimation.visibility = View.VISIBLE
            }
        } else {
            // --- Normal sound layout ---
            frmProgress.visibility = View.VISIBLE
            frmRecord.visibility = View.GONE

            btnLoop.visibility = View.VISIBLE
            btnOverflow.visibility = View.VISIBLE

        }

        txtName.text = model.sound.name

        // The loop button only mirrors isLooping here. Tapping it does not change it locally; the
        // change appears when populate runs again with an updated item.
        btnLoop.isActivated = model.isLooping

        setOnClickListener { onCardClick(model) }

        setOnLongClickListener { onLongClick(model) }

        btnLoop.setOnClickListener { onLoopClick(model) }

        if (model.isPlaying) {
            imgPlayState.setImageResource(R.mipmap.ic_stop)
        } else {
            imgPlayState.setImageResource(R.mipmap.ic_play_arrow_black_48dp)
        }

        // A null or zero count hides the label. For example, 5 plays gives "5" followed by a space
        // and the plays string.
        model.plays?.let { plays ->
            if (plays == 0) {
                txtPlays.visibility = View.GONE
            } else {
                var playsMsg = plays.toString()
                playsMsg += " " + context.getString(R.string.plays)
                txtPlays.text = playsMsg
                txtPlays.visibility = View.VISIBLE
            }
        } ?: run {
            txtPlays.visibility = View.GONE
        }

        // A null likeState hides the button and attaches no listener. onLikeClick's non-null
        // assertion relies on this.
        val likeState = model.likeState
        if (likeState == null) {
            btnLike.visibility = View.GONE
        } else {
            btnLike.visibility = View.VISIBLE
            btnLike.isActivated = likeState.isLiked
            btnLike.setOnClickListener { onLikeClick(model) }
        }

        model.generationSource?.let { source ->
            txtTags.visibility = View.VISIBLE
            // A source other than AI or USER leaves the tag view visible but with empty text.
            txtTags.text = when (source) {
                CommunityApiService.GenerationSource.AI -> context.getString(R.string.ai_generated_tag)
                CommunityApiService.GenerationSource.USER -> context.getString(R.string.user_generated_tag)
                else -> ""
            }
        } ?: run {
            txtTags.visibility = View.GONE
        }

        // Share button - only for file sounds,
        // and only if sharing is enabled in the settings
        if (model.sound is FileSound &&
            AppSettings.getInstance(context.applicationContext).isShareEnabled) {
            btnShare.visibility = View.VISIBLE
            btnShare.setOnClickListener { onShareClick(model) }
        } else {
            btnShare.visibility = View.GONE
        }

        btnOverflow.setOnClickListener { onOverflowClick(model) }

        // extrasHidden lives on the item, so an expanded or collapsed row keeps its state when it
        // is rebound after recycling.
        if (model.extrasHidden) {
            linExtras.visibility = View.GONE
        } else {
            linExtras.visibility = View.VISIBLE
        }

        if (model.isNew) {
            txtIsNew.visibility = View.VISIBLE
        } else {
            txtIsNew.visibility = View.GONE
        }

        // Show all overflow buttons for all sound types
        btnSaveRingtone.visibility = View.VISIBLE
        btnSaveNotification.visibility = View.VISIBLE
        btnSaveSound.visibility = View.VISIBLE
        btnReport.visibility = View.VISIBLE
        btnDelete.visibility = View.VISIBLE

        btnSaveRingtone.setOnClickListener { onSaveRingtoneClick(model) }
        btnSaveNotification.setOnClickListener { onSaveNotificationClick(model) }
        btnSaveSound.setOnClickListener { onSaveSoundClick(model) }
        btnReport.setOnClickListener { onReportClick(model) }
        btnDelete.setOnClickListener { onDeleteClick(model) }

        // File sounds: show save and delete buttons, hide report
        when (model.sound) {
            is FileSound -> {
                btnSaveRingtone.visibility = View.VISIBLE
                btnSaveNotification.visibility = View.VISIBLE
                btnSaveSound.visibility = View.VISIBLE
                btnReport.visibility = View.GONE
                btnDelete.visibility = View.VISIBLE
            }
            is AssetSound -> {
                // Bundled sounds: show save buttons, hide report/delete
                btnSaveRingtone.visibility = View.VISIBLE
                btnSaveNotification.visibility = View.VISIBLE
                btnSaveSound.visibility = View.VISIBLE
                btnReport.visibility = View.GONE
                btnDelete.visibility = View.GONE
            }
            is RemoteSound -> {
                // Remote sounds: show save and report buttons, hide delete
                btnSaveRingtone.visibility = View.VISIBLE
                btnSaveNotification.visibility = View.VISIBLE
                btnSaveSound.visibility = View.VISIBLE
                btnReport.visibility = View.VISIBLE
                btnDelete.visibility = View.GONE
            }
        }
    }

    private fun onCardClick(model: SoundItem) {
        // The row view itself is passed to the listener.
        model.clickListener.onItemClick(this)
    }

    private fun onLongClick(model: SoundItem): Boolean {
        // Returning true consumes the long press, so the normal click does not also fire.
        model.longClickListener.onLongClick()
        return true
    }

    private fun onLoopClick(model: SoundItem) {
        // The listener gets the requested new state, the opposite of the item's current flag. For
        // example, if isLooping is false, it receives true.
        model.loopListener.onLoopChanged(!model.isLooping)
    }

    private fun onLikeClick(model: SoundItem) {
        // The listener receives the state from before the toggle. For example, if the button is
        // activated, the listener gets true; then the button and likeState both become false.
        model.likeState!!.listener.onLikeToggled(btnLike.isActivated)

        // Update local UI immediately
        btnLike.isActivated = !btnLike.isActivated
        // Store the new like state in the model
        model.likeState!!.isLiked = btnLike.isActivated
    }

    private fun onShareClick(model: SoundItem) {
        // The cast depends on populate showing the share button only for FileSound. The context
        // must be a FragmentActivity for show to work.
        val sound = model.sound as FileSound
        val dialog = ShareDialog.newInstance(sound)
        dialog.show((context as FragmentActivity).supportFragmentManager, null)
    }

    private fun onOverflowClick(model: SoundItem) {
        // The flag is flipped on the item before animating, so a later rebind shows the same
        // expanded or collapsed state.
        model.extrasHidden = !model.extrasHidden

        // Animate the buttons appearing and disappearing.
        (parent as ViewGroup).let {
            val transition = ChangeBounds().apply {
                duration = 250
                interpolator = DecelerateInterpolator()
            }
            TransitionManager.beginDelayedTransition(it, transition)
            if (model.extrasHidden) {
                linExtras.visibility = View.GONE
            } else {
                linExtras.visibility = View.VISIBLE
            }
        }
    }

    private fun onSaveRingtoneClick(model: SoundItem) {
        // This requires the row to be hosted directly in MainActivity. The result listener is
        // registered right after show, and its key and value are ignored; only an "AdShown" result
        // triggers the ringtone request.
        val mainActivity = context as MainActivity
        val dialog = RewardedDialog.newInstance(mainActivity.getString(R.string.make_ringtone))
        dialog.show(mainActivity.supportFragmentManager, null)
        dialog.listenForResult("AdShown") { requestKey, result ->
            mainActivity.askSetRingtone(model.sound)
        }
    }

    private fun onSaveNotificationClick(model: SoundItem) {
        val mainActivity = context as MainActivity
        // The dialog title reuses the ringtone string.
        val dialog = RewardedDialog.newInstance(mainActivity.getString(R.string.make_ringtone))
        dialog.show(mainActivity.supportFragmentManager, null)
        // Same "AdShown" gate as the ringtone action, but it calls requestNotificationSound instead.
        dialog.listenForResult("AdShown") { requestKey, result ->
            mainActivity.requestNotificationSound(model.sound)
        }
    }

    private fun onSaveSoundClick(model: SoundItem) {
        val mainActivity = context as MainActivity
        // The title comes from share_sound. After an "AdShown" result, the sound goes to
        // MainActivity's shareSound.
        val dialog = RewardedDialog.newInstance(context.getString(R.string.share_sound))
        dialog.show(mainActivity.supportFragmentManager, null)
        dialog.listenForResult("AdShown") { requestKey, result ->
            mainActivity.shareSound(model.sound)
        }
    }

    private fun onReportClick(model: SoundItem) {
        // The type check means that in any other host context the tap does nothing.
        if (context is MainActivity) {
            (context as MainActivity).reportSound(model.sound)
        }
    }

    private fun onDeleteClick(model: SoundItem) {
        // As with reporting, deletion is delegated to MainActivity and skipped in any other
        // context.
        if (context is MainActivity) {
            (context as MainActivity).deleteSound(model.sound)
        }
    }

    /**
     * Throws if item is null or not a SoundItem. The position is passed on, but populate does not
     * use it.
     */
    override fun bind(item: ListItem?, position: Int) {
        populate(item as SoundItem, position)
    }

    fun onRecycle() {
    }

    /**
     * Each find helper below runs at most once, through its lazy property. It returns the child
     * with the matching id from this row's own hierarchy.
     */
    private fun findTxtName(): TextView {
        return findViewById(R.id.txt_name)
    }

    private fun findPrgDuration(): ProgressBar {
        return findViewById(R.id.prg_duration)
    }

    private fun findFrmProgress(): FrameLayout {
        return findViewById(R.id.frm_progress)
    }

    private fun findFrmRecord(): FrameLayout {
        return findViewById(R.id.frm_record)
    }

    private fun findImgIcon(): ImageView {
        return findViewById(R.id.img_icon)
    }

    private fun findImgAiAnimation(): ImageView {
        return findViewById(R.id.img_ai_animation)
    }

    private fun findBtnLoop(): Button {
        return findViewById(R.id.btn_loop)
    }

    private fun findBtnOverflow(): Button {
        return findViewById(R.id.btn_overflow)
    }

    private fun findImgPlayState(): ImageView {
        return findViewById(R.id.img_play_state)
    }

    private fun findTxtPlays(): TextView {
        return findViewById(R.id.txt_plays)
    }

    private fun findBtnLike(): MaterialButton {
        return findViewById(R.id.btn_like)
    }

    private fun findTxtTags(): TextView {
        return findViewById(R.id.txt_tags)
    }

    private fun findBtnShare(): MaterialButton {
        return findViewById(R.id.btn_share)
    }

    private fun findTxtIsNew(): TextView {
        return findViewById(R.id.txt_is_new)
    }

    private fun findLinExtras(): ViewGroup {
        return findViewById(R.id.lin_extras)
    }

    private fun findBtnSaveRingtone(): MaterialButton {
        return findViewById(R.id.btn_save_ringtone)
    }

    private fun findBtnSaveNotification(): MaterialButton {
        return findViewById(R.id.btn_save_notification)
    }

    private fun findBtnSaveSound() : MaterialButton {
        return findViewById(R.id.btn_save_sound)
    }

    private fun findBtnReport(): MaterialButton {
        return findViewById(R.id.btn_report)
    }

    private fun findBtnDelete(): MaterialButton {
        return findViewById(R.id.btn_delete)
    }

    private fun init() {
    }
}
