package settings

import android.content.Context

class AppSettings private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** Whether file sounds offer sharing to the community; on unless turned off. */
    val isShareEnabled: Boolean
        get() = preferences.getBoolean("share_enabled", true)

    companion object {
        fun getInstance(context: Context) = AppSettings(context.applicationContext)
    }
}
