package sounds.robin.com.soundsfw3

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import communitystub.CommunityStubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Shared set-up, the host's part: a fresh community stub server the app points at, media the host
 * can play, Picasso's manifest provider, which Robolectric does not create, and a fresh view
 * model factory, snackbar queue and Picasso for each test's Application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class Fixture {
    lateinit var server: CommunityStubServer
    val app get() = RuntimeEnvironment.getApplication()
    val me get() = Firebase.analytics.firebaseInstanceId
    val started = mutableListOf<Intent>()

    @Before
    fun startServer() {
        server = CommunityStubServer.start(0)
        System.setProperty("community.endpoint", server.url())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Lifecycle keeps its view model factory, and the Application it holds, for the process.
        clearStatic(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance")
        // Material keeps the snackbar an earlier test left on screen; a new one would wait behind it.
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager")
        // Picasso's stats thread dies when the loopers' reset drops an earlier test's decode message.
        clearStatic(Picasso::class.java, "singleton")
    }

    /** Drops a library's process-wide instance, so the next use makes a fresh one. */
    private fun clearStatic(type: Class<*>, field: String) = type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

    @After
    fun stopServer() = server.stop()

    fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    fun seed(name: String, plays: Int = 0, tags: String? = "AI", owner: String = "someone") =
        server.addSound("dolphin", name, tags, System.currentTimeMillis(), plays, CommunityStubServer.tone(name), owner)

    /** Runs the main looper, time passing, until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun startedIntents(activity: Activity): List<Intent> {
        generateSequence { shadowOf(activity).nextStartedActivity }.toCollection(started)
        return started
    }

    /** The innermost shown lists: ViewPager2 is a list of pages. */
    fun shownLists(view: View): List<RecyclerView> {
        if (!view.isShown || view !is ViewGroup) return emptyList()
        val inner = (0 until view.childCount).flatMap { shownLists(view.getChildAt(it)) }
        return if (inner.isEmpty() && view is RecyclerView) listOf(view) else inner
    }

    fun rows(activity: Activity): List<View> = shownLists(activity.window.decorView).flatMap { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun names(activity: Activity) = rows(activity).mapNotNull { it.findViewById<TextView>(R.id.txt_name)?.text?.toString() }

    fun row(activity: Activity, name: String): View {
        waitUntil { name in names(activity) }
        return rows(activity).first { it.findViewById<TextView>(R.id.txt_name)?.text == name }
    }

    fun click(activity: Activity, name: String, id: Int) = row(activity, name).findViewById<View>(id).performClick()

    fun snackbar(activity: Activity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
