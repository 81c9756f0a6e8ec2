/*
 * Stand-in for the OM (Open Measurement) SDK: why a view over the ad is allowed.
 */
package com.iab.omid.library.cjnet.adsession;

public enum FriendlyObstructionPurpose {
    OTHER
}
