/*
 * Builds the main screen's pager from one list of tab title string ids, so the page count, each
 * page's fragment and its title stay in step. Without premium the pages run Library, Community,
 * Notifications, Store; with premium the Store id becomes null and is dropped, leaving three
 * pages.
 */
package adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import fragments.CommunityFragment
import fragments.LibraryFragment
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.community.NotificationFragment
import sounds.robin.com.soundsfw3.store.StoreFragment

/**
 * The main screen's pages. With premium, the Store page, which promotes other apps, is left out.
 */
class FragmentPagerAdapterCompat(fm: FragmentManager, lifecycle: Lifecycle, premium: Boolean) :
    FragmentStateAdapter(fm, lifecycle) {

    private val titles = listOfNotNull(
        R.string.tab_library, R.string.tab_community, R.string.tab_notifications,
        R.string.tab_store.takeUnless { premium }
    )

    override fun getItemCount() = titles.size

    /**
     * The fragment is chosen by the title id at that position, so reordering the list moves the
     * pages with it; the else branch is reached only by the Store title.
     */
    override fun createFragment(position: Int): Fragment = when (titles[position]) {
        R.string.tab_library -> LibraryFragment()
        R.string.tab_community -> CommunityFragment()
        R.string.tab_notifications -> NotificationFragment()
        else -> StoreFragment()
    }

    fun getPageTitle(context: Context, position: Int): String = context.getString(titles[position])
}
