/*
 * Stand-in for the OM (Open Measurement) SDK: who sends a session's impressions or media events.
 */
package com.iab.omid.library.cjnet.adsession;

public enum Owner {
    NATIVE, NONE
}
