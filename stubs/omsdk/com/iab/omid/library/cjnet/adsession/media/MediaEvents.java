/*
 * Stand-in for the OM (Open Measurement) SDK: the video playback events of one session, measured
 * only while the session runs.
 */
package com.iab.omid.library.cjnet.adsession.media;

import com.iab.omid.library.cjnet.adsession.AdSession;

public final class MediaEvents {
    private final AdSession session;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    /**
     * Without a session there are no events to send, so null is returned.
     */
    public static MediaEvents createMediaEvents(AdSession session) {
        return session == null ? null : new MediaEvents(session);
    }

    /**
     * A duration of -1 stands for an unknown length.
     */
    public void start(float duration, float volume) {
        if (duration <= 0 && duration != -1) {
            throw new IllegalArgumentException("Invalid duration " + duration);
        }
        checkVolume(volume);
        session.measure("start duration=" + duration + " volume=" + volume);
    }

    public void firstQuartile() {
        session.measure("firstQuartile");
    }

    public void midpoint() {
        session.measure("midpoint");
    }

    public void thirdQuartile() {
        session.measure("thirdQuartile");
    }

    public void complete() {
        session.measure("complete");
    }

    public void pause() {
        session.measure("pause");
    }

    public void resume() {
        session.measure("resume");
    }

    public void bufferStart() {
        session.measure("bufferStart");
    }

    public void bufferFinish() {
        session.measure("bufferFinish");
    }

    public void skipped() {
        session.measure("skipped");
    }

    public void volumeChange(float volume) {
        checkVolume(volume);
        session.measure("volumeChange " + volume);
    }

    public void playerStateChange(PlayerState state) {
        if (state == null) {
            throw new IllegalArgumentException("PlayerState is null");
        }
        session.measure("playerStateChange " + state);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Volume " + volume + " is outside 0..1");
        }
    }
}
