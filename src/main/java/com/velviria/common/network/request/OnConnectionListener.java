/*
 * Callback pair for request outcomes. onConnection receives a RequestNTCommon.CONNECTION status;
 * onInternetNotSupport has none. Both receive the request and its Message.
 */
package com.velviria.common.network.request;

import android.content.Context;
import android.os.Message;

public interface OnConnectionListener {
	
	public abstract void onConnection(Context context, RequestNTCommon.CONNECTION status, RequestNTCommon request, Message msg);
	
	public abstract void onInternetNotSupport(Context context, RequestNTCommon request, Message msg);

}
