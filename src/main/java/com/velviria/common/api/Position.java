package com.velviria.common.api;

/**
 * The device location that the host app sets. 0 means not known.
 */
public class Position {
	public static double lat = 0.0;
	public static double lon = 0.0;
}
