package media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import sounds.robin.com.soundsfw3.model.Sound
import java.io.File
import java.io.IOException

/**
 * Puts sounds where other apps can use them: MediaStore rows for ringtones and notification
 * sounds, and content Uris for sharing.
 */
class SoundUriStore(private val context: Context) {

    fun create(sound: Sound) = ContentValues().apply {
        put(MediaStore.MediaColumns.TITLE, sound.name)
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName(sound))
        put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav")
        if (Build.VERSION.SDK_INT >= 29) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES)
        }
    }

    fun attach(uri: Uri, sound: Sound) {
        context.contentResolver.openOutputStream(uri)!!.use { output ->
            sound.openInputStream(context).use { it.copyTo(output) }
        }
    }

    /** SDK 28 and below: the file goes to shared storage and the row points at its path. */
    fun store(sound: Sound, block: (ContentValues) -> Unit): Uri? {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
        val file = copy(sound, dir)
        val values = create(sound).apply { put(MediaStore.MediaColumns.DATA, file.absolutePath) }
        block(values)
        return context.contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)!!, values)
    }

    /** A content Uri of a copy in the cache, or null when the sound can't be read. */
    fun get(sound: Sound): Uri? = try {
        val file = copy(sound, File(context.cacheDir, "shared"))
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    } catch (e: IOException) {
        null
    }

    private fun copy(sound: Sound, dir: File): File {
        dir.mkdirs()
        val file = File(dir, fileName(sound))
        sound.openInputStream(context).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private fun fileName(sound: Sound) = sound.name + ".wav"
}
