// Stand-in for Google's User Messaging Platform: consent is REQUIRED until a consent form was
// shown in this app, OBTAINED after. The update always succeeds, on the next main-loop turn.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public @interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getBoolean("form_shown", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    void formShown() {
        preferences.edit().putBoolean("form_shown", true).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }
}
