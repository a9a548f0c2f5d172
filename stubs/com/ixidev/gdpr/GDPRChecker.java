// Stand-in for the GDPR consent library (not served here): check() shows no consent form.
package com.ixidev.gdpr;

import android.content.Context;

public class GDPRChecker {

    public GDPRChecker withContext(Context context) {
        return this;
    }

    public GDPRChecker withPrivacyUrl(String privacyUrl) {
        return this;
    }

    public Request withPublisherIds(String... publisherIds) {
        return new Request();
    }

    public static class Request {

        public void check() {
        }
    }
}
