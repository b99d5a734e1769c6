// Plain stand-in for the ad SDK's consent library: no network, only what WattenActivity calls.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();

    public abstract void onConsentFormClosed(ConsentStatus status, Boolean openStore);

    public abstract void onConsentFormError(String errorDescription);
}
