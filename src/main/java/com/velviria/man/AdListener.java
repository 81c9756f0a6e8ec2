package com.velviria.man;

/**
 * The host app's ad callbacks. id is the AdData id of the placement.
 */
public interface AdListener {
	public void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString);

	public void onAdFailCode(Object v, String id, String type, String status, String jsonDataString);

	public void onAdErrorCode(Object v, String id, String type, String status, String failingUrl);

	public void onAdEvent(Object v, String id, String type, String status, String jsonDataString);

	public void onPermissionSetting(Object v, String id);
}
