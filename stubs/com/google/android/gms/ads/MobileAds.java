// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't run here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
