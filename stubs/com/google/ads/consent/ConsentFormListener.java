// Plain stand-in for the ad SDK's consent library: no network, only what WattenActivity calls.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form has loaded. */
    public abstract void a();

    /** The form is shown. */
    public abstract void b();

    public abstract void onConsentFormClosed(ConsentStatus status, Boolean openStore);

    public abstract void onConsentFormError(String errorDescription);
}
