// Stand-in for Google Mobile Ads: a() is called when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }
}
