// Plain stand-in for the ad SDK's consent library: no network. One instance per app; it answers an
// update at once with the status it holds, UNKNOWN until a test sets another.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(status);
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    /** Whether the request counts as one from the consent area: always here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
