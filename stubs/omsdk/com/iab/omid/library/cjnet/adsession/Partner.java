/*
 * Stand-in for the OM (Open Measurement) SDK: the integration partner (name and version) that
 * reports the measurement.
 */
package com.iab.omid.library.cjnet.adsession;

public final class Partner {
    final String name;
    final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Partner name and version are required");
        }
        return new Partner(name, version);
    }
}
