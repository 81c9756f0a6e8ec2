/*
 * Stand-in for the OM (Open Measurement) SDK: the ad events (loaded, impression) of one session.
 */
package com.iab.omid.library.cjnet.adsession;

import com.iab.omid.library.cjnet.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    /**
     * Without a session there are no events to send, so null is returned.
     */
    public static AdEvents createAdEvents(AdSession session) {
        return session == null ? null : new AdEvents(session);
    }

    public void impressionOccurred() {
        if (session.impressed) {
            throw new IllegalStateException("Impression already recorded");
        }
        session.measure("impressionOccurred");
        session.impressed = true;
    }

    public void loaded() {
        session.measure("loaded");
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        session.measure("loaded " + vastProperties);
    }
}
