/*
 * Drives the community board through MainActivity against the stub server that Fixture starts.
 * Each test seeds sounds on the server and opens the board or notifications tab by index, then
 * waits through waitUntil until rows appear. It acts on row views found by name and checks both
 * the screen and the server's records: plays, voters, the reported flag and stored sounds. The
 * dialog tests share dialogView, which waits until either the generate or the share dialog has a
 * view.
 */
package sounds.robin.com.soundsfw3

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import communitystub.CommunityStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import share.ShareDialog
import sounds.robin.com.soundsfw3.community.CommunityGenerateDialog
import sounds.robin.com.soundsfw3.manager.SoundManager
import java.io.File

class CommunityTest : Fixture() {
    /**
     * Tab index 1 is Community in the tab order that MainScreenTest asserts.
     */
    private fun community() = launch(MainActivity.createIntent(app, 1))
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun dialogView(activity: MainActivity): View {
        val fragments = activity.supportFragmentManager
        // Fragment transactions run on the main looper, so the dialog's view exists only after
        // waitUntil has idled it; single then requires that just one of the two dialogs is
        // present.
        waitUntil { fragments.fragments.any { (it is CommunityGenerateDialog || it is ShareDialog) && it.view != null } }
        return fragments.fragments.single { it is CommunityGenerateDialog || it is ShareDialog }.requireView()
    }

    @Test
    fun listsTheBoardByPlaysWithTagsLikesAndNewMarks() {
        // Adding this install to the voters before launch makes rain count as already liked.
        seed("rain", plays = 5).voters.add(me)
        seed("wind", plays = 9, tags = "USER")
        val activity = community()
        // Waiting for rain first matters because names reads the list once and does not wait for
        // loading.
        row(activity, "rain")
        // The generate tile always comes first; wind, with 9 plays, comes before rain, with 5.
        assertEquals(listOf("Generate a sound with AI", "wind", "rain"), names(activity))
        val wind = row(activity, "wind")
        assertEquals(listOf("9 plays", "USER"), listOf(text(wind, R.id.txt_plays), text(wind, R.id.txt_tags)))
        // rain has no tags given, so it has seed's default "AI".
        assertEquals("AI", text(row(activity, "rain"), R.id.txt_tags))
        assertEquals(listOf(false, true), listOf("wind", "rain").map { row(activity, it).findViewById<View>(R.id.btn_like).isActivated })
        assertTrue(row(activity, "wind").findViewById<View>(R.id.txt_is_new).isShown)
    }

    @Test
    fun newMarksLastThroughTheSessionButNotIntoTheNext() {
        seed("rain")
        val activity = community()
        row(activity, "rain")
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Leaving the tab and coming back reloads the board, which picks up wind seeded in
        // between.
        tabs.getTabAt(0)!!.select()
        seed("wind")
        tabs.getTabAt(1)!!.select()
        fun marks(activity: Activity) = listOf("wind", "rain").map { row(activity, it).findViewById<View>(R.id.txt_is_new).isShown }
        // Within one session, rain keeps its mark after being seen and wind is marked too.
        assertEquals(listOf(true, true), marks(activity))
        // A second activity starts a new session, so neither sound is marked there.
        assertEquals(listOf(false, false), marks(community()))
    }

    @Test
    fun tapDownloadsPlaysAndRecordsThePlay() {
        val rain = seed("rain", plays = 5)
        val activity = community()
        row(activity, "rain").performClick()
        // The stop icon shows that playback began after the download.
        waitUntil { shadowOf(row(activity, "rain").findViewById<ImageView>(R.id.img_play_state).drawable).createdFromResId == R.mipmap.ic_stop }
        assertEquals(100, row(activity, "rain").findViewById<ProgressBar>(R.id.prg_duration).progress)
        // The server's count moves from 5 to 6 asynchronously, so the check polls.
        waitUntil { rain.plays == 6 }
    }

    @Test
    fun likeVotesAndFlips() {
        val wind = seed("wind")
        val activity = community()
        // The first click adds this install to the voters and activates the button; the second
        // click removes the vote, leaving voters empty.
        click(activity, "wind", R.id.btn_like)
        waitUntil { me in wind.voters }
        assertTrue(row(activity, "wind").findViewById<View>(R.id.btn_like).isActivated)
        click(activity, "wind", R.id.btn_like)
        waitUntil { wind.voters.isEmpty() }
    }

    @Test
    fun reportSendsItAndDropsItFromTheList() {
        val wind = seed("wind")
        seed("rain")
        val activity = community()
        // Report sits behind the overflow button, so the overflow is clicked first.
        click(activity, "wind", R.id.btn_overflow)
        click(activity, "wind", R.id.btn_report)
        waitUntil { "wind" !in names(activity) && snackbar(activity) == "Sound reported" }
        assertTrue(wind.reported)
    }

    @Test
    fun longPressHidesUndoRestoresElseItStaysHidden() {
        seed("rain")
        seed("wind")
        val activity = community()
        row(activity, "rain").performLongClick()
        waitUntil { "rain" !in names(activity) }
        // The snackbar's undo action brings rain back.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        row(activity, "rain").performLongClick()
        // The second hide is left without undo, so the test waits for the snackbar to leave.
        waitUntil { "rain" !in names(activity) && snackbar(activity) == null }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Reloading through the tabs must keep rain hidden while the newly seeded thunder shows;
        // drop(1) skips the generate tile.
        tabs.getTabAt(0)!!.select()
        seed("thunder")
        tabs.getTabAt(1)!!.select()
        row(activity, "thunder")
        assertEquals(listOf("thunder", "wind"), names(activity).drop(1))
    }

    @Test
    fun generateTileSendsAPromptOfTwoWords() {
        val activity = community()
        row(activity, "Generate a sound with AI").performClick()
        val view = dialogView(activity)
        val input = view.findViewById<TextInputEditText>(R.id.community_generate_input)
        val submit = view.findViewById<View>(R.id.generate_submit_button)
        // Submit stays disabled while the input is empty, and one word gives an error instead of a
        // request.
        assertFalse(submit.isEnabled)
        input.setText("boom")
        submit.performClick()
        assertEquals("Use at least two words", "${input.error}")
        input.setText("deep boom")
        submit.performClick()
        row(activity, "deep boom")
        // Exactly one sound is stored on the server, tagged AI and owned by this install.
        assertEquals(listOf("AI", me), server.sounds().single().let { listOf(it.tags, it.owner) })
        assertTrue(activity.supportFragmentManager.fragments.none { it is CommunityGenerateDialog })
    }

    @Test
    fun generateFailureShowsASnackbarAndAllowsARetry() {
        val activity = community()
        row(activity, "Generate a sound with AI").performClick()
        val view = dialogView(activity)
        // Pointing the endpoint at port 1 after the dialog opened makes the generate request fail;
        // Fixture sets the property again before each test.
        System.setProperty("community.endpoint", "http://127.0.0.1:1")
        view.findViewById<TextInputEditText>(R.id.community_generate_input).setText("deep boom")
        view.findViewById<View>(R.id.generate_submit_button).performClick()
        waitUntil { snackbar(activity) == "Failed to generate sound" }
        // After the failure submit is enabled again, so the user can retry.
        assertTrue(view.findViewById<View>(R.id.generate_submit_button).isEnabled)
    }

    @Test
    fun shareButtonUploadsAFileSoundUnderTheNameGiven() {
        // A wav written into the sounds folder before launch shows in the library under its name
        // without the extension.
        File(SoundManager.soundsDir().apply { mkdirs() }, "clap.wav").writeBytes(CommunityStubServer.tone("clap"))
        val activity = launch()
        click(activity, "clap", R.id.btn_share)
        val input = dialogView(activity).findViewById<TextInputEditText>(R.id.community_generate_input)
        // The share dialog starts with the sound's shown name, which the user can edit.
        assertEquals("clap", "${input.text}")
        input.setText("my clap")
        dialogView(activity).findViewById<View>(R.id.generate_submit_button).performClick()
        // The dialog closing marks the end of the upload.
        waitUntil { activity.supportFragmentManager.fragments.none { it is ShareDialog } }
        // A shared file sound is stored under the edited name and tagged USER, not AI.
        assertEquals(listOf("my clap", "USER", me), server.sounds().single().let { listOf(it.name, it.tags, it.owner) })
    }

    @Test
    fun notificationsTabListsMySoundsWithPlays() {
        // The notifications tab, index 2, lists only sounds owned by this install, with their
        // plays.
        seed("mine", plays = 4, owner = me)
        seed("theirs")
        val activity = launch(MainActivity.createIntent(app, 2))
        assertEquals("4 plays", text(row(activity, "mine"), R.id.txt_plays))
        assertEquals(listOf("mine"), names(activity))
    }
}
