/*
 * Looks up the advertising id on a background thread and reports it once, on the main thread, to
 * an AdidListener. doInBackground catches any lookup exception and returns null, which
 * onPostExecute turns into an empty id with limit tracking false. From Honeycomb on, request
 * starts the task on the shared thread pool, so it runs in parallel with other AsyncTasks.
 */
package com.velviria.man.adid;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.velviria.common.MzLog;
import com.velviria.man.adid.AdidClient.AdInfo;

public class GetAdidTask extends AsyncTask<Void, Integer, AdInfo> {

	private Context context;
	private AdidListener listener;
	
	public GetAdidTask(Context context	, AdidListener l) {
		this.context = context;
		this.listener = l;
	}

	@Override
	protected AdInfo doInBackground(Void... params) {

		AdInfo adInfo = null;
		
		try {
			adInfo = AdidClient.getAdvertisingIdInfo(context);
		} catch(Exception e) {
			MzLog.e("GetAdidTask doInBackground : "+Log.getStackTraceString(e));
		}
		
		return adInfo;
	}

	@Override
	protected void onPostExecute(AdInfo result) {

		super.onPostExecute(result);
		
		if(result == null) listener.onAdid("", false);
		else listener.onAdid(result.getId(), result.isLimitAdTrackingEnabled());
	}

	public void request() {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		} else {

			execute((Void[]) null);
		}
	}
}
