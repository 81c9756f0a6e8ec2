package com.velviria.man.adid;

/**
 * Called once per request. The id is empty when the lookup failed.
 */
public interface AdidListener {
	public void onAdid(String adid, boolean isLimit);
}
