/*
 * Hands SoundManager the context at process start, before any page reads its sounds.
 */
package sounds.robin.com.soundsfw3

import android.app.Application
import sounds.robin.com.soundsfw3.manager.SoundManager

class SoundsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SoundManager.init(this)
    }
}
