package com.velviria.man.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id and the limit-ad-tracking flag from Google Play services'
 * advertising-ID service through its binder. Call it off the main thread.
 */
public class AdidClient {

	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String PACKAGE = "com.google.android.gms";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final int TRANSACTION_GET_ID = 1;
	private static final int TRANSACTION_IS_LIMIT_AD_TRACKING = 2;

	public static final class AdInfo {
		private final String advertisingId;
		private final boolean limitAdTrackingEnabled;

		AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
			this.advertisingId = advertisingId;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return advertisingId;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}

	/**
	 * Throws when called on the main thread, when the service is not there or does not answer.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		if(Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException("Cannot be called from the main thread");

		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if(service != null) binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(ACTION);
		intent.setPackage(PACKAGE);
		if(!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
			throw new IllegalStateException("Advertising id service is not available");
		try {
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if(binder == null)
				throw new IllegalStateException("Advertising id service did not connect");
			Parcel reply = transact(binder, TRANSACTION_GET_ID, false);
			String id = reply.readString();
			reply.recycle();
			reply = transact(binder, TRANSACTION_IS_LIMIT_AD_TRACKING, true);
			boolean isLimit = reply.readInt() != 0;
			reply.recycle();
			return new AdInfo(id, isLimit);
		} finally {
			context.unbindService(connection);
		}
	}

	/**
	 * Returns the reply positioned at the answer, for the caller to recycle; the flag transaction
	 * sends "true" as its argument.
	 */
	private static Parcel transact(IBinder binder, int code, boolean sendTrue) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if(sendTrue) data.writeInt(1);
			binder.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} finally {
			data.recycle();
		}
	}
}
