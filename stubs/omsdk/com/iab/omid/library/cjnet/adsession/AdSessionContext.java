/*
 * Stand-in for the OM (Open Measurement) SDK: what an ad session measures, either an HTML ad in a
 * WebView or a native ad with the measurement script and the vendors' verification scripts.
 */
package com.iab.omid.library.cjnet.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final WebView webView;
    final List<VerificationScriptResource> resources;

    private AdSessionContext(Partner partner, WebView webView, List<VerificationScriptResource> resources) {
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        this.partner = partner;
        this.webView = webView;
        this.resources = resources;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (webView == null) {
            throw new IllegalArgumentException("WebView is null");
        }
        return new AdSessionContext(partner, webView, new ArrayList<VerificationScriptResource>());
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String script,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("Measurement script is empty");
        }
        if (resources == null) {
            throw new IllegalArgumentException("Verification resources are null");
        }
        return new AdSessionContext(partner, null, new ArrayList<VerificationScriptResource>(resources));
    }
}
