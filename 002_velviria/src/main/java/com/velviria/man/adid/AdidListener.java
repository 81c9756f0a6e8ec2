package com.velviria.man.adid;

import com.velviria.man.adid.AdidClient.AdInfo;

/**
 * Called once per request. The argument is null when the lookup failed.
 */
public interface AdidListener {
	public void onAdid(AdInfo adInfo);
}
