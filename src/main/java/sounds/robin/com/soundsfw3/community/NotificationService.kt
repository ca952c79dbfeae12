/*
 * Registers this device's Firebase Cloud Messaging token with the community backend and asks for
 * the notification permission. registerDeviceToken builds the API service on every call and sends
 * the board, token and default time zone ID; its exceptions reach the caller. registerCurrentToken
 * is fire-and-forget on Dispatchers.IO and records any failure to Crashlytics instead of throwing.
 */
package sounds.robin.com.soundsfw3.community

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import network.CommunityNetwork
import sounds.robin.com.soundsfw3.MainActivity
import java.util.TimeZone

object NotificationService {
    private var registeredApp: Application? = null

    /** Asks for the notification permission; registers the token once per run of the app. */
    fun registerIfNeeded(activity: MainActivity) {
        ensureNotificationPermission(activity)
        if (registeredApp === activity.application) return
        registeredApp = activity.application
        registerCurrentToken()
    }

    suspend fun registerDeviceToken(board: String, token: String) {
        val api = CommunityNetwork.client().create(CommunityApiService::class.java)
        // The zone ID string, for example "Europe/Paris", is sent alongside the token.
        val tz = TimeZone.getDefault().id
        api.registerDevice(board, token, tz)
        Log.d("NotificationService", "Registered device token $token with board $board")
    }

    fun registerCurrentToken() {
        // The scope is created on each call and not kept, so the job cannot be cancelled by
        // callers.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // await suspends until the Firebase task completes and throws if the task fails,
                // which sends the error to Crashlytics.
                val token = FirebaseMessaging.getInstance().token.await()
                registerDeviceToken("dolphin", token)
                Log.d(
                    "NotificationService",
                    "Registered device token $token with board dolphin"
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun askForNotificationPermission(activity: MainActivity) {
        // POST_NOTIFICATIONS exists only from API 33, so older devices return without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // No notifications permission when the API level is lesser than 33
            return
        }
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                // Declined permissions in the past: may want to show the user a dialog
                // with an explanation on why we need the notification permission
            } else {
                // Permission not granted yet, launch permissionRequest
                activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    fun ensureNotificationPermission(activity: MainActivity) {
        askForNotificationPermission(activity)
    }
}
