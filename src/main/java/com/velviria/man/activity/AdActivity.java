/*
 * Shows one ad in a full-screen activity. onCreate unpacks an AdData and an AdActivityData from
 * the intent's "bundle" extra and builds three layers: root, a full-size background, and a
 * centered popup. It then hands the popup layer to an AdManView, which requests the ad. In popup
 * mode the popup size comes from AdActivityData; otherwise the screen gets a background color,
 * taps outside the ad open the click URL through BrowserUtl, and the ad area is narrowed on wide
 * screens. A "close" ad event finishes the activity, onDestroy releases the AdManView, and
 * transition animations are turned off on resume, pause and destroy.
 */
package com.velviria.man.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velviria.common.BrowserUtl;
import com.velviria.common.MzConfig;
import com.velviria.common.MzLog;
import com.velviria.man.AdListener;
import com.velviria.man.data.AdActivityData;
import com.velviria.man.data.AdData;
import com.velviria.man.view.AdManView;

public class AdActivity extends Activity {

	private RelativeLayout rootLayout;
	private RelativeLayout backgroundLayout;
	private RelativeLayout popupLayout;
	private AdData adData;
	private AdActivityData adActivityData;
	private AdManView adManView;
	
	/**
	 * Reset to null at the start of each layout build and then assigned in both branches before it
	 * is used.
	 */
	RelativeLayout.LayoutParams popupParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MzLog.d("adactivity : oncreate");
		MzLog.devLog("adactivity : oncreate");
		
		// The launching intent must carry a Bundle under "bundle" holding both parcelables; a
		// missing bundle or adActivityData throws here or at the toString below.
		Bundle b = getIntent().getBundleExtra("bundle");
		adData = b.getParcelable("addata");
		adActivityData = b.getParcelable("adActivityData");

		MzLog.d(adActivityData.toString());

		// The layout must exist before setAdManView runs, because that method adds the ad view
		// into popupLayout.
		makeDefaultLayout();
		setContentView(rootLayout);

		setAdManView();
	}

	private void makeDefaultLayout() {

		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		
		backgroundLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backgroundLayout.setLayoutParams(backgroundParams);
		try {
			// Popup-mode background color from AdData. A bad or null color string is only logged,
			// and the layer stays uncolored; the non-popup branch overwrites this color.
			backgroundLayout.setBackgroundColor(Color.parseColor(adData.getPopupBackgroundColor()));
		} catch(Exception e) {
			MzLog.e("AdActivity makeDefaultLayout: "+Log.getStackTraceString(e));
		}
		rootLayout.addView(backgroundLayout);

		popupParams = null;
		
		getApplicationContext().getResources().getDisplayMetrics();

		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

		// Only "1" selects popup mode, and in that mode no click listeners are set on the root or
		// background layers.
		if("1".equals(adData.isPopup())) {

			int w = width;
			int h = height;

			// Zero or negative sizes fall back to the screen size, so a default AdActivityData (0,
			// 0) gives a full-screen popup.
			if(adActivityData.getW() > 0) {
				w = adActivityData.getW();
			}
			if(adActivityData.getH() > 0) {
				h = adActivityData.getH();
			}
			popupParams = new RelativeLayout.LayoutParams(w, h);
			
		} else {

			// An empty color selects AdData's default color instead. A null color is not equal to
			// "", so it reaches parseColor and is only logged.
			if(!"".equals(adActivityData.getBackgroundColor())) {
				try {
					backgroundLayout.setBackgroundColor(Color.parseColor(adActivityData.getBackgroundColor()));
					rootLayout.setBackgroundColor(Color.parseColor(adActivityData.getBackgroundColor()));
				} catch(Exception e) {
					MzLog.e("AdActivity makeDefaultLayout1 : "+Log.getStackTraceString(e));
				}
			} else {
				try {
					backgroundLayout.setBackgroundColor(Color.parseColor(adData.getDefaultBackgroundColor()));
					rootLayout.setBackgroundColor(Color.parseColor(adData.getDefaultBackgroundColor()));
				} catch(Exception e) {
					MzLog.e("AdActivity makeDefaultLayout2 : "+Log.getStackTraceString(e));
				}
			}

			rootLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// browserSelect runs first so the BrowserUtl list is cleared, and filled for
					// click action "3", before the browser is called.
					if (!"".equals(adActivityData.getClickUrl())) {
						browserSelect();
						BrowserUtl.callBrowser(AdActivity.this, adActivityData.getClickUrl());
					} else {
						MzLog.d("adActivityData.getClickUrl() is empty");
					}
				}
			});

			backgroundLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!"".equals(adActivityData.getClickUrl())) {
						browserSelect();
						BrowserUtl.callBrowser(AdActivity.this, adActivityData.getClickUrl());
					} else {
						MzLog.d("adActivityData.getClickUrl() is empty");
					}
				}
			});

			// keep the popup no wider than a 1:1.5 aspect ratio
			if((double) height/width < 1.5) {
				// Example: a 1920x1080 landscape screen gives 1080/1920 = 0.5625, which is below
				// 1.5, so width becomes 1080/1.5 = 720. A 1080x1920 portrait screen gives 1.78 and
				// keeps its width.
				width = (int)(height/1.5);
			}

			popupParams = new RelativeLayout.LayoutParams(width, height);
		}
		
		popupLayout = new RelativeLayout(this);
		// Centering keeps a narrowed or fixed-size popup in the middle, with the background layer
		// visible around it.
		popupParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		popupLayout.setLayoutParams(popupParams);
		rootLayout.addView(popupLayout);
	}


	private void browserSelect() {
		try {
			Log.v("MZ_", "c_a_t "+adActivityData.getClick_action_type());
			// Only type "3" loads a browser list. Every other value, null included, just clears
			// it.
			if ("3".equals(adActivityData.getClick_action_type())) {
				try {
					// 1. 광고정보에서 추출. 2. 하드코딩된 설정.
					String[] browserArray = new String[0];

					if (BrowserUtl.TEMP_BROWSERINFO != null && !"".equals(BrowserUtl.TEMP_BROWSERINFO)) {
						browserArray = BrowserUtl.TEMP_BROWSERINFO.split(";");  //package_a;package_b 형식임.

					} else {
						browserArray = MzConfig.BROWSER_DEFAULT;  //기본값.
					}

					//이전 이력 삭제.
					browserReset();

					// Entries are added after the reset, in the order they are listed.
					for (int i = 0; i < browserArray.length; i++) {
						BrowserUtl.add(browserArray[i]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//이전 이력 삭제.
				browserReset();
			}
		} catch (Exception e) { }
	}

	private void browserReset() {
		BrowserUtl.removeAll();
	}

	/**
	 * Puts the ad in popupLayout and requests it. Its close event finishes the activity.
	 */
	private void setAdManView() {
		adManView = new AdManView(this);
		adManView.setData(adData, new AdListener() {
			@Override
			public void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString) {
			}

			@Override
			public void onAdFailCode(Object v, String id, String type, String status, String jsonDataString) {
			}

			@Override
			public void onAdErrorCode(Object v, String id, String type, String status, String failingUrl) {
			}

			@Override
			public void onAdEvent(Object v, String id, String type, String status, String jsonDataString) {
				// Only a "close" event ends the activity; the success, fail and error callbacks do
				// nothing here.
				if("close".equals(type)) finish();
			}

			@Override
			public void onPermissionSetting(Object v, String id) {
			}
		});
		adManView.addBannerView(popupLayout);
		// The view is attached to popupLayout before the request. The Handler is bound to the main
		// looper, so work posted through it runs on the UI thread.
		adManView.request(new Handler(Looper.getMainLooper()));
	}
	
	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		MzLog.d("AdActivity : onResume");
		
		// Passing 0, 0 turns off the enter and exit animations for this transition.
		overridePendingTransition(0, 0);
		
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {

		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// adManView is only assigned once setAdManView has run, hence the null check.
		if(adManView != null) adManView.onDestroy();
		overridePendingTransition(0, 0);
		super.onDestroy();
	}
}
