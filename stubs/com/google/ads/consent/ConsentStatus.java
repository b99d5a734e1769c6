// Plain stand-in for the ad SDK's consent library: no network, only what WattenActivity calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
