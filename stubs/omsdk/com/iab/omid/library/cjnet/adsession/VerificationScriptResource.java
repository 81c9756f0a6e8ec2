/*
 * Stand-in for the OM (Open Measurement) SDK: one verification vendor's script (vendor key,
 * script URL and parameters) for a native ad session.
 */
package com.iab.omid.library.cjnet.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    final String vendorKey;
    final URL url;

    private VerificationScriptResource(String vendorKey, URL url) {
        this.vendorKey = vendorKey;
        this.url = url;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(
            String vendorKey, URL url, String parameters) {
        if (vendorKey == null || vendorKey.isEmpty() || url == null
                || parameters == null || parameters.isEmpty()) {
            throw new IllegalArgumentException("Vendor key, URL and parameters are required");
        }
        return new VerificationScriptResource(vendorKey, url);
    }
}
