// Plain stand-in for the ad SDK: no network, only what WattenActivity calls.
package com.google.android.gms.ads;

public class AdSize {
    final int width;
    final int height;

    /** Width and height in dp. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
