/*
 * Receives the dismissal callback of the privacy options form MainActivity opens, and keeps the
 * consent information it was constructed with.
 */
package sounds.robin.com.soundsfw3

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

class ConsentFormListener(
    private val consentInformation: ConsentInformation
) : ConsentForm.OnConsentFormDismissedListener {
    // Nothing to do once the privacy options form is closed.
    override fun onConsentFormDismissed(error: FormError?) {
    }
}
