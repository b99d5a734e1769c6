// Plain stand-in for the ad SDK: no network, only what WattenActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
