package sounds.robin.com.soundsfw3.manager

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sounds.robin.com.soundsfw3.R
import sounds.robin.com.soundsfw3.model.AssetSound
import sounds.robin.com.soundsfw3.model.FileSound
import sounds.robin.com.soundsfw3.model.Sound
import java.io.File

/**
 * The library's sounds: the bundled ones (raw resources named sound_*) and the sound files the app
 * holds in files/sounds, in the order the user saved. The application hands it the context at
 * start; changes counts every change, for the lists that show the sounds.
 */
object SoundManager {
    private lateinit var context: Context
    private val preferences get() = context.getSharedPreferences("sounds", Context.MODE_PRIVATE)
    private val changeCount = MutableStateFlow(0)
    val changes: StateFlow<Int> = changeCount

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun soundsDir() = File(context.filesDir, "sounds")

    fun getSounds(): List<Sound> {
        val bundled = R.raw::class.java.fields.filter { it.name.startsWith("sound_") }
            .map { AssetSound(it.name.removePrefix("sound_").replace('_', ' '), it.getInt(null)) }
        val files = soundsDir().listFiles().orEmpty().sortedBy { it.name }.map { FileSound(it) }
        val order = preferences.getString("order", "")!!.split("\n")
        // Sounds not in the saved order keep their place after the ordered ones.
        return (bundled + files).sortedBy { order.indexOf(it.createId()).takeIf { i -> i >= 0 } ?: Int.MAX_VALUE }
    }

    fun updateSoundOrder(sounds: List<Sound>) {
        preferences.edit().putString("order", sounds.joinToString("\n") { it.createId() }).apply()
        changeCount.value++
    }

    fun removeSound(sound: Sound) {
        if (sound is FileSound) {
            sound.file.delete()
        }
        changeCount.value++
    }
}
