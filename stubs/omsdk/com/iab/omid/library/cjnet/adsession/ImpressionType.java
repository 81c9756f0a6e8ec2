/*
 * Stand-in for the OM (Open Measurement) SDK: when an impression counts.
 */
package com.iab.omid.library.cjnet.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
