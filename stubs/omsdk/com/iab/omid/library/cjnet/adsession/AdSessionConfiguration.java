/*
 * Stand-in for the OM (Open Measurement) SDK: an ad session's creative type, impression type and
 * who (the app's native code or nobody) sends impressions and media events.
 */
package com.iab.omid.library.cjnet.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;
    final ImpressionType impressionType;
    final Owner impressionOwner;
    final Owner mediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null
                || mediaEventsOwner == null) {
            throw new IllegalArgumentException("Configuration values are required");
        }
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner);
    }
}
