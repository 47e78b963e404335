// Stand-in for Google Mobile Ads, which is not served here and whose ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here. The library starts its ads service.
     */
    public static void initialize(Context context, String appId) {
    }
}
