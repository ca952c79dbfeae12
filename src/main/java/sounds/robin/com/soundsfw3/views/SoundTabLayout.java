/*
 * A TabLayout subclass that fans the three tab callbacks out to a list of OnTabSelectedListener
 * objects. The constructor builds one inner listener whose callbacks pass the layout to static
 * helper methods. Those helpers call private notify methods, which walk the list while holding its
 * lock and call the matching method on each entry. Selected, unselected and reselected events take
 * the same path.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoundTabLayout extends TabLayout {
    /**
     * Starts with capacity 3. Dispatch locks on this list object, so any code that changes it
     * should lock the same object.
     */
    private List<TabLayout.OnTabSelectedListener> listeners = new ArrayList<>(3);
    private OnTabSelectedListener tabListener;

    public SoundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor, so tabListener is set as soon as the layout exists.
        initListener();
    }

    /**
     * Called by the inner listener with the enclosing layout as the first argument.
     */
    static void callSelected(SoundTabLayout layout, Tab tab) {
        layout.notifySelected(tab);
    }

    static void callUnselected(SoundTabLayout layout, Tab tab) {
        layout.notifyUnselected(tab);
    }

    static void callReselected(SoundTabLayout layout, Tab tab) {
        layout.notifyReselected(tab);
    }

    private void notifySelected(Tab tab) {
        // The lock is reentrant, so a listener that adds or removes entries from inside its
        // callback would still hit ConcurrentModificationException from this iterator.
        synchronized (listeners) {
            Iterator<OnTabSelectedListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onTabSelected(tab);
            }
        }
    }

    private void notifyUnselected(Tab tab) {
        synchronized (listeners) {
            Iterator<OnTabSelectedListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onTabUnselected(tab);
            }
        }
    }

    private void notifyReselected(Tab tab) {
        synchronized (listeners) {
            Iterator<OnTabSelectedListener> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onTabReselected(tab);
            }
        }
    }

    private void initListener() {
        // Forwards each TabLayout callback (onTabSelected, onTabUnselected, onTabReselected) to
        // every entry in listeners, in insertion order.
        this.tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                SoundTabLayout.callSelected(SoundTabLayout.this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                SoundTabLayout.callUnselected(SoundTabLayout.this, tab);
            }

            @Override
            public void onTabReselected(Tab tab) {
                SoundTabLayout.callReselected(SoundTabLayout.this, tab);
            }
        };
    }
}
