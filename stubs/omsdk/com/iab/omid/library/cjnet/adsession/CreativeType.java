/*
 * Stand-in for the OM (Open Measurement) SDK: the kind of ad creative measured.
 */
package com.iab.omid.library.cjnet.adsession;

public enum CreativeType {
    HTML_DISPLAY, NATIVE_DISPLAY, VIDEO
}
