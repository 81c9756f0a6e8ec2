/*
 * Stand-in for the OM (Open Measurement) SDK: the kind of error reported on a session.
 */
package com.iab.omid.library.cjnet.adsession;

public enum ErrorType {
    GENERIC
}
