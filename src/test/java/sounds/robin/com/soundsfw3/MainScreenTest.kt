/*
 * Checks MainActivity's frame rather than any single list. It covers the tab order and the tab
 * that createIntent selects, the panes of the large-screen layout, the banner, and the promotion
 * URL extra. It also checks the community badge fed by the stub server. Several tests count starts
 * or resumes: the review prompt needs two earlier launches, and a second launch must not register
 * the notification token again. The same launch shows the consent dialog and then the privacy
 * options. Intents are read through startedIntents, which adds to the shared started list, so one
 * test clears it between checks.
 */
package sounds.robin.com.soundsfw3

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import fragments.CommunityFragment
import fragments.LibraryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import sounds.robin.com.soundsfw3.community.NotificationFragment
import sounds.robin.com.soundsfw3.store.StoreFragment
import java.util.TimeZone

class MainScreenTest : Fixture() {
    private fun tabs(activity: MainActivity) = activity.findViewById<TabLayout>(R.id.tab_layout)

    @Test
    fun launcherShowsFourTabsTheLibraryAndABanner() {
        val activity = launch()
        val tabs = tabs(activity)
        // Other tests open tabs by index in this order: 1 Community, 2 Notifications, 3 Store.
        assertEquals(listOf("Library", "Community", "Notifications", "Store"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        row(activity, "low tone")
        assertEquals(listOf("beep", "chime", "low tone"), names(activity))
        // The ad space holds an AdView with one child once its banner is in place.
        assertEquals(1, (activity.findViewById<ViewGroup>(R.id.adSpace).getChildAt(0) as AdView).childCount)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun largeScreenPutsEachFragmentInItsPane() {
        val activity = launch()
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.fragment_library) is LibraryFragment)
        assertTrue(fragments.findFragmentById(R.id.fragment_community) is CommunityFragment)
        assertTrue(fragments.findFragmentById(R.id.fragment_notification) is NotificationFragment)
        assertTrue(fragments.findFragmentById(R.id.fragment_store) is StoreFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adbanner).visibility)
    }

    @Test
    fun notificationIntentOpensItsTab() {
        // Index 3 opens the store page, and a null tab opens the first page.
        assertEquals(3, launch(MainActivity.createIntent(app, 3)).findViewById<ViewPager2>(R.id.pager).currentItem)
        assertEquals(0, launch(MainActivity.createIntent(app, null)).findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    @Test
    fun promotionUrlIsOpened() {
        val url = "https://example.com/promo"
        // The promotion URL is passed as the app_promo_url extra and should open as a VIEW intent
        // on the first start.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("app_promo_url", url)).setup()
        assertTrue(startedIntents(controller.get()).any { it.action == Intent.ACTION_VIEW && it.data == Uri.parse(url) })
        // started keeps what earlier calls collected, so it is cleared before checking the
        // recreated activity.
        started.clear()
        // Neither recreating that activity nor a launch without the extra may open the URL.
        assertFalse(startedIntents(controller.recreate().get()).any { it.action == Intent.ACTION_VIEW })
        assertFalse(startedIntents(launch()).any { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun communityTabBadgeCountsNewSoundsAndChoosingItRefreshes() {
        seed("rain")
        seed("wind")
        val activity = launch()
        val tab = tabs(activity).getTabAt(1)!!
        // The badge shows the two sounds seeded before launch.
        waitUntil { tab.badge?.isVisible == true && tab.badge?.number == 2 }
        seed("thunder")
        // Selecting the tab reloads the board, which picks up thunder and marks all three sounds
        // new, and then the badge is hidden.
        tab.select()
        row(activity, "thunder")
        assertTrue(rows(activity).filter { it.findViewById<View>(R.id.txt_is_new)?.isShown == true }.size == 3)
        waitUntil { tab.badge?.isVisible == false }
    }

    @Test
    fun thirdStartAsksForAReviewOnceAndFallsBackToTheStore() {
        // The two earlier launches make the next launch the third start.
        repeat(2) { launch() }
        val activity = launch()
        assertEquals("Enjoying the app? Rate it!", snackbar(activity))
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The rate action ends at the store's market URI for this package.
        waitUntil { startedIntents(activity).any { "${it.data}" == "market://details?id=${activity.packageName}" } }
        // A fourth launch does not ask again.
        assertFalse(snackbar(launch()) == "Enjoying the app? Rate it!")
    }

    @Test
    fun resumeShowsTheConsentFormThenThePrivacyOptions() {
        launch()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val consent = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Accepting the consent dialog leads to a second dialog, the privacy options.
        consent.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowDialog.getLatestDialog() !== consent && ShadowDialog.getLatestDialog().isShowing }
        assertEquals("Privacy options (stand-in)", shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).title)
    }

    @Test
    fun resumeAsksForNotificationsAndRegistersTheTokenOnce() {
        val activity = launch()
        waitUntil { server.registrations().isNotEmpty() }
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        launch()
        // The pause gives a second registration time to arrive, so single() shows that the token
        // was registered only once.
        Thread.sleep(200)
        val registration = server.registrations().single()
        // The registration carries the board, the device's time-zone id and this install's id.
        assertEquals(listOf("dolphin", TimeZone.getDefault().id, me), listOf(registration.board, registration.timezone, registration.caller))
    }
}
