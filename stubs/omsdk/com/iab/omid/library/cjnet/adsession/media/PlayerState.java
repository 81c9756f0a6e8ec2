/*
 * Stand-in for the OM (Open Measurement) SDK: the size state of a video player.
 */
package com.iab.omid.library.cjnet.adsession.media;

public enum PlayerState {
    MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN
}
