// Plain stand-in for the ad SDK's consent form: no network and no one to ask. Loading tells the
// listener it has loaded; showing tells it the form opened, then closes at once with the held
// status, no store.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** Loads the form. */
    public void load() {
        listener.onConsentFormLoaded();
    }

    /** Shows the form. */
    public void show() {
        listener.onConsentFormOpened();
        listener.onConsentFormClosed(ConsentInformation.getInstance(context).status, false);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** A form option; nothing to offer here. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** A form option; nothing to offer here. */
        public Builder withAdFreeOption() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
