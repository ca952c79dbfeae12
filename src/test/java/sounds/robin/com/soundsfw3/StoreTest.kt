/*
 * Tests the store tab, which MainActivity opens at index 3 and which shows app cards. cards waits
 * until exactly four rows are shown and keys them by their name text. The first test checks the
 * card order and how many of the five star views are visible on each card. The second test checks
 * where a tap goes: to the market URI, or to the web page when the market cannot be opened.
 */
package sounds.robin.com.soundsfw3

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StoreTest : Fixture() {
    private fun store() = launch(MainActivity.createIntent(app, 3))

    private fun cards(activity: MainActivity): Map<String, View> {
        // Four cards are expected; a fifth app is left out because it has no icon.
        waitUntil { rows(activity).size == 4 }
        return rows(activity).associateBy { it.findViewById<TextView>(R.id.txtName).text.toString() }
    }

    @Test
    fun showsTheAppsWithIconsInPrioThenNameOrderWithTheirStars() {
        val cards = cards(store())
        // Cat Purrs has prio 0 but no icon, so it is left out.
        assertEquals(listOf("Rain Sounds", "Animal Noises", "Drum Pads", "Piano Keys"), cards.keys.toList())
        val stars = listOf(R.id.ratingStar1, R.id.ratingStar2, R.id.ratingStar3, R.id.ratingStar4, R.id.ratingStar5)
        // Visible stars per card, in the same order as the names: 3, 5, 4 and 0.
        assertEquals(listOf(3, 5, 4, 0), cards.values.map { card -> stars.count { card.findViewById<View>(it).visibility == View.VISIBLE } })
    }

    @Test
    fun tapOpensTheMarketOrElseTheWebPage() {
        val activity = store()
        cards(activity).getValue("Rain Sounds").performClick()
        assertEquals("market://details?id=com.example.rainsounds", "${startedIntents(activity).last { it.action == Intent.ACTION_VIEW }.data}")
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.drumpads")
        // Once activities are checked, an intent that nothing resolves fails to start, so only the
        // registered https page can open, and the market link for Drum Pads falls back to it.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), ResolveInfo())
        cards(activity).getValue("Drum Pads").performClick()
        assertEquals(web, startedIntents(activity).last { it.action == Intent.ACTION_VIEW }.data)
    }
}
