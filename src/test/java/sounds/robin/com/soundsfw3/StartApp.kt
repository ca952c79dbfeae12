package sounds.robin.com.soundsfw3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not a test: Robolectric is the host. With the community stub server
 * running, it starts MainActivity from the launcher (or on tab -Dtab=N), lets it settle, writes
 * target/screenshot.png and prints the rows the shown list holds.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : Fixture() {
    @Test
    fun start() {
        val tab = System.getProperty("tab")?.toIntOrNull()
        val intent = tab?.let { MainActivity.createIntent(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = launch(intent)
        val start = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - start > 2000 }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
        shownLists(root).forEach { list ->
            (0 until list.childCount).forEach { println("  | " + texts(list.getChildAt(it)).joinToString("  ")) }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
