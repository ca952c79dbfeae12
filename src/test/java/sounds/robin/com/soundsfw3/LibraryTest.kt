/*
 * Drives the library tab that MainActivity opens by default, using the sounds beep, chime and low
 * tone, plus files written into SoundManager.soundsDir. Each test acts on a row by name; extra
 * opens the overflow first for actions kept there. Results are read from play icons, snackbars,
 * the intents that startedIntents gathers, and the MediaStore rows that the shadow content
 * resolver records, which lastInsert reads. One test passes through SoundReorderActivity, drags
 * rows with synthetic touches and checks both SoundManager's order and the main list.
 */
package sounds.robin.com.soundsfw3

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.media.RingtoneManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import communitystub.CommunityStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sounds.robin.com.soundsfw3.manager.SoundManager
import sounds.robin.com.soundsfw3.model.FileSound
import sounds.robin.com.soundsfw3.reorder.SoundReorderActivity
import java.io.File
import java.time.Duration

class LibraryTest : Fixture() {

    private fun extra(activity: Activity, name: String, id: Int) {
        click(activity, name, R.id.btn_overflow)
        click(activity, name, id)
    }

    /**
     * Content values of the last insert on the shadow resolver, that is, the MediaStore row
     * written for the chosen sound.
     */
    private fun lastInsert() = shadowOf(app.contentResolver).insertStatements.last().contentValues

    @Test
    fun tapPlaysThenStopsAndLoopToggles() {
        val activity = launch()
        // Compares the resource id that the play-state drawable was created from.
        fun icon() = shadowOf(row(activity, "beep").findViewById<ImageView>(R.id.img_play_state).drawable).createdFromResId
        row(activity, "beep").performClick()
        waitUntil { icon() == R.mipmap.ic_stop }
        row(activity, "beep").performClick()
        waitUntil { icon() == R.mipmap.ic_play_arrow_black_48dp }
        click(activity, "beep", R.id.btn_loop)
        waitUntil { row(activity, "beep").findViewById<View>(R.id.btn_loop).isActivated }
    }

    @Test
    fun longPressSetsTheRingtoneAfterTheAdAndWriteSettings() {
        val activity = launch()
        // With the write-settings app op denied, a long press must first send the user to the
        // system's settings screen.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        row(activity, "beep").performLongClick()
        waitUntil { startedIntents(activity).any { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS } }
        // Granting the permission and then delivering RESULT_OK for that settings intent stands
        // for the user returning with access given.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        shadowOf(activity).receiveResult(started.last { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS }, Activity.RESULT_OK, null)
        waitUntil { snackbar(activity) == "Ringtone set" }
        // The inserted row is flagged as a ringtone and titled after the sound.
        assertEquals(listOf(true, "beep"), listOf(lastInsert().getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE), lastInsert().getAsString(MediaStore.MediaColumns.TITLE)))
        // The default ringtone now points at a media content URI.
        assertTrue("media" in "${RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)}")
    }

    @Test
    fun overflowSetsTheNotificationSound() {
        // The permission is granted before launch, so no settings round trip happens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        val activity = launch()
        extra(activity, "chime", R.id.btn_save_notification)
        waitUntil { snackbar(activity) == "Notification sound set" }
        assertEquals(true, lastInsert().getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION))
        assertTrue("media" in "${RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)}")
    }

    @Test
    fun shareOffersAContentUriOrSaysNoSound() {
        val activity = launch()
        extra(activity, "low tone", R.id.btn_save_sound)
        waitUntil { snackbar(activity) == "Sound found" }
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The chooser wraps a send intent whose data is a file-provider content URI, with the
        // space in the name encoded as %20.
        val chooser = startedIntents(activity).last { it.action == Intent.ACTION_CHOOSER }
        assertEquals("content://sounds.robin.com.soundsfw3.fileprovider/shared_sounds/low%20tone.wav",
            "${chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data}")
        waitUntil { snackbar(activity) == null } // a snackbar queued behind a leaving one is held weakly
        // This file was never created, so sharing it reports that no sound is available.
        activity.shareSound(FileSound(File(app.filesDir, "gone.wav")))
        waitUntil { snackbar(activity) == "No sound available" }
    }

    @Test
    fun deleteRemovesAFileSound() {
        // The file must exist before launch for the library to list it.
        val file = File(SoundManager.soundsDir().apply { mkdirs() }, "clap.wav").apply { writeBytes(CommunityStubServer.tone("clap")) }
        val activity = launch()
        extra(activity, "clap", R.id.btn_delete)
        waitUntil { "clap" !in names(activity) }
        // Deleting removes the file from disk, not just the row.
        assertFalse(file.exists())
        assertEquals("Sound deleted", snackbar(activity))
    }

    @Test
    fun draggingARowReordersTheLibrary() {
        val activity = launch()
        // Row 0 is the header; its secondary button opens the reorder screen.
        rows(activity)[0].findViewById<View>(R.id.btnSecondary).performClick()
        val reorder = Robolectric.buildActivity(SoundReorderActivity::class.java, startedIntents(activity).last()).setup().get()
        val list = reorder.recyclerView
        val first = list.getChildAt(0)
        fun touch(action: Int, y: Float) {
            // Each touch is at x=20 and a given y; idling 20 ms lets the drag handling run before
            // the next event.
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20f, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        fun drag(rows: List<Float>) {
            // Every drag starts at the middle of the top row, and y is measured in row heights.
            touch(MotionEvent.ACTION_DOWN, first.height / 2f)
            for (y in rows) touch(MotionEvent.ACTION_MOVE, first.height * y)
            touch(MotionEvent.ACTION_UP, first.height * rows.last())
        }
        // Ten moves in steps of 0.15, from 0.65 to 2.0 row heights, take beep down one place past
        // chime.
        drag((1..10).map { 0.5f + it * 0.15f })
        assertEquals(listOf("chime", "beep", "low tone"), SoundManager.getSounds().map { it.name })
        // A fast drag reaches a target two rows away in one step.
        drag(listOf(0.6f, 2.7f))
        // A drag to 0.6 and then 2.7 row heights takes chime, now on top, down past both other
        // rows.
        assertEquals(listOf("beep", "low tone", "chime"), SoundManager.getSounds().map { it.name })
        reorder.findViewById<View>(R.id.btnDone).performClick()
        // The toolbar child at index 1 is clicked, and afterwards the activity must be finishing.
        reorder.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.toolbar).getChildAt(1).performClick()
        assertTrue(reorder.isFinishing)
        // The main list shows the new order once the reorder screen is closed.
        waitUntil { names(activity) == listOf("beep", "low tone", "chime") }
    }

    @Test
    fun headerTapSharesTheApp() {
        val activity = launch()
        // Tapping the header row sends a plain-text share whose text holds the app's store details
        // id.
        rows(activity)[0].performClick()
        val send = startedIntents(activity).last { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain"), listOf(send.action, send.type))
        assertTrue("details?id=sounds.robin.com.soundsfw3" in send.getStringExtra(Intent.EXTRA_TEXT)!!)
    }
}
