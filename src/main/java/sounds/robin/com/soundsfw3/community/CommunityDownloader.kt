package sounds.robin.com.soundsfw3.community

import android.util.Log
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

object CommunityDownloader {

    fun downloadSound(url: String, outputFile: File) = flow<Float> {
        val token = Firebase.analytics.firebaseInstanceId

        val request = Request.Builder()
                .url(url)
                .addHeader("X-Auth-ID", token)
                .build()
        Log.d("CommunityDownloader", "Downloading sound from $url to $outputFile")

        // execute() blocks, and it runs in whatever context collects this flow.
        val response = OkHttpClient().newCall(request).execute()
        val responseBody = response.body

        // A non-2xx status or missing body closes the response and throws here, before outputFile
        // is opened, so no file is created.
        if (!response.isSuccessful || responseBody == null) {
            response.close()
            throw Exception("Failed to download file")
        }

        val totalBytes = responseBody.contentLength()
        var bytesRead = 0L
        val byteStream = responseBody.byteStream()
        val outputStream = FileOutputStream(outputFile)
        val buffer = ByteArray(8 * 1024)
        var count: Int

        try {
            while (true) {
                count = byteStream.read(buffer)
                if (count == -1) break
                outputStream.write(buffer, 0, count)
                bytesRead += count
                // Emit download progress as a fraction of the total size, when the size is known
                if (totalBytes > 0) emit(bytesRead.toFloat() / totalBytes)
            }
            outputStream.flush()
        } finally {
            outputStream.close()
            byteStream.close()
        }

        Log.d("CommunityDownloader", "Downloaded sound from $url to $outputFile")
    }

}
