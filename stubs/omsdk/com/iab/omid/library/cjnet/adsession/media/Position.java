/*
 * Stand-in for the OM (Open Measurement) SDK: where a video ad plays against the content.
 */
package com.iab.omid.library.cjnet.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
