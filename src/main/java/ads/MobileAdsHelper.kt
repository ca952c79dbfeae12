package ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

/**
 * The app's ads state, one per app. No billing exists, so premium is never available and ads
 * stay on. Starts are counted to ask once for a review, on the third.
 */
class MobileAdsHelper private constructor(private val context: Context) {
    private val preferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE)

    fun initialize() {
        MobileAds.initialize(context)
        preferences.edit().putInt(STARTS, preferences.getInt(STARTS, 0) + 1).apply()
    }

    fun premiumAvailable(context: Context) = false

    fun adsEnabled() = !premiumAvailable(context)

    fun consentRequired() = adsEnabled()

    fun shouldAskForReview(): Boolean {
        if (preferences.getBoolean(REVIEW_ASKED, false) || preferences.getInt(STARTS, 0) < 3) return false
        preferences.edit().putBoolean(REVIEW_ASKED, true).apply()
        return true
    }

    companion object {
        private const val STARTS = "starts"
        private const val REVIEW_ASKED = "review_asked"
        private var instance: MobileAdsHelper? = null

        fun get(context: Context): MobileAdsHelper {
            val app = context.applicationContext
            return instance?.takeIf { it.context === app } ?: MobileAdsHelper(app).also { instance = it }
        }
    }
}
