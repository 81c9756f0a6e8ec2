/*
 * Shows an interstitial ad by loading an AdManView and placing it inside a Dialog over an
 * Activity. A caller constructs the page with an Activity context, calls setData to create the
 * view and wrap its listener, then calls request. request checks context, data, foreground state,
 * network and AdSharedManager's call check before the view loads. When the view reports status
 * "200", the JSON payload is stored and drawAdArea builds a popup-sized or full-screen dialog.
 * downloadStatus, isShow, dialog and jsonDataString are shared across these paths, and destroy
 * resets them. Every listener callback is relayed from a new thread onto the main-looper handler.
 */
package com.velviria.man.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.velviria.common.MZDisplayUtil;
import com.velviria.common.MZUtils;
import com.velviria.common.MzLog;
import com.velviria.common.api.AdSharedManager;
import com.velviria.man.AdConfig;
import com.velviria.man.AdListener;
import com.velviria.man.data.AdData;

import org.json.JSONObject;

/**
 * 전면형 페이지 클래스<br>
 * context는 Activity로 사용되기 때문에 null check해야 함.<br>
 * 팝업/전체화면 타입은 adData의 isPopup 값에 따라 결정된다.<br>
 */
public class AdManPage {
    // private variables
    private Context context = null;
    /**
     * Created anew on each setData call and set to null by destroy when the view is removed; every
     * other method checks it for null first.
     */
    private AdManView adManView;
    /**
     * Bound to the main looper, so each relayed AdListener callback runs on the UI thread whatever
     * thread reported it.
     */
    private Handler eventHandler = null; // in order to give event to activity
    /**
     * Holds the JSON from the last status-200 success; drawAdArea reads bg_color and click_url
     * from it. Fail, error and view-removing destroy clear it back to "".
     */
    private String jsonDataString = "";
    private AdListener adListener;
    private AdData adData = null;
    /**
     * Lets drawAdArea build at most one dialog per loaded ad; it turns true when drawing starts
     * and is reset by setData, fail, error and view-removing destroy.
     */
    private boolean isShow = false;
    /**
     * drawAdArea proceeds only at "1" and immediately sets it back to "-1", so a second draw call
     * does nothing until the next success arrives.
     */
    private String downloadStatus = "-1";
    /**
     * The cancel and dismiss listeners null this only when it still points to their own dialog, so
     * an older dialog closing late leaves a newer one in place.
     */
    private Dialog dialog = null;
    /**
     * Passed to the AdManView in setData and to MZUtils.isAppIsInBackground on each request, so a
     * change only reaches the view through a later setData.
     */
    private String isUsedBackgroundCheck = "1";
    /**
     * With "1", a click event destroys the page and removes the view; any other value keeps the
     * view and dialog.
     */
    private String autoFinish = "1";
    /**
     * Requested orientation saved when the dialog shows and restored when it is dismissed.
     */
    int orientation;

    /**
     * A null context is logged and kept as null; setData then builds no view and request reports
     * "Context is null" with status 499. The handler is created here whatever the context, so
     * eventHandler is set for the life of the object.
     */
    public AdManPage(Context objContext) {

        if (objContext != null) {
            this.context = objContext;
        } else {
            Log.e("MZ_", "AdManPage Context is null");
        }

        // initialize variable
        isShow = false;
        this.isUsedBackgroundCheck = "1";
        this.downloadStatus = "-1";
        this.jsonDataString = "";
        this.eventHandler = new Handler(Looper.getMainLooper()); // in order to give event to activity

    }

    /**
     * Converts dp to whole pixels with the display density; for example, 160 dp at density 2.0
     * gives 320 px. Any exception, such as a null context, returns 0.
     */
    public int dpToPx(Context c, float dp) {

        try {

            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
        } catch (Exception e) {
            MzLog.e("AdManPage.dpToPx : " + Log.getStackTraceString(e));
            return 0;
        }

    }

    /**
     * 광고 영역 보이기 <br>
     * 화면에 나온다.
     */
    private void drawAdArea() {

        try {

            // All three must hold: a view exists, nothing is shown yet, and a success has set the
            // status to "1".
            if (adManView != null && !isShow && "1".equals(downloadStatus)) {
                isShow = true;
                downloadStatus = "-1";


                // BackgroundColor 가져오기
                String bgcolor = "";
                String clickUrl = "";
                // A parse failure is only logged, leaving bgcolor empty, so the dialog falls back
                // to a transparent background.
                if (this.jsonDataString != null && !"".equals(this.jsonDataString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(this.jsonDataString);

                        if (jsonObject.has("bg_color")) {
                            bgcolor = jsonObject.getString("bg_color");
                        }

                        if (jsonObject.has("click_url")) {
                            clickUrl = jsonObject.getString("click_url");
                        }

                    } catch (Exception e) {
                        MzLog.e("AdManPage onAdSuccessCode : " + Log.getStackTraceString(e));
                    }
                }


                if (adManView != null) {

                    // A view can have only one parent, so it is detached from any earlier
                    // container before addContentView, which would otherwise throw.
                    if (adManView.getParent() != null) {
                        ((ViewGroup) adManView.getParent()).removeView(adManView);
                    }

                    // These stay 0 if the size calculation below throws.
                    int w = 0;
                    int h = 0;

                    try {

                        float width = MZDisplayUtil.getScreenWidthInDPs(context);
                        float height = MZDisplayUtil.getScreenHeightInDPs(context);

                        // Popup size is worked out on the shorter screen side as width, with
                        // height fixed at 1.5 times width. For example, a width of 320 dp gives a
                        // height of 480 dp; if that exceeds the long side, height is taken from
                        // the long side instead and width becomes height / 1.5.
                        if ("1".equals(adData.isPopup())) {
                            float tempW = width;
                            float tempH = height;

                            // 가로가 더 긴 경우 세로 기준으로 맞춘다.
                            if (tempW <= tempH) {
                                width = tempW;
                                height = tempH;
                            } else {
                                width = tempH;
                                height = tempW;
                            }

                            w = MZUtils.nearSize(160, width);
                            h = (int) (1.5 * w);

                            if (h > height) {

                                h = MZUtils.nearSize(240, height);
                                w = (int) (h / 1.5);
                            }
                        } else {


                            // 세로/가로 비율이 1.5보다 작으면 가로를 줄인다.
                            if ((height / width) < 1.5) {
                                width = (int) (height / 1.5);
                            }

                            w = (int) width;
                            h = (int) height;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The popup dialog gets an explicit pixel size from the dp values above. The
                    // other branch fills the window with MATCH_PARENT.
                    if ("1".equals(adData.isPopup())) {

                        dialog = new Dialog(context);

                        double scale = 1;
                        // Math.round returns a long. With scale = 1 the size is unchanged.
                        int reW = Integer.parseInt(String.valueOf(Math.round(w * scale)));
                        int reH = Integer.parseInt(String.valueOf(Math.round(h * scale)));


                        dialog.addContentView(adManView, new ViewGroup.LayoutParams(dpToPx(context, reW), dpToPx(context, reH)));

                    } else {

                        dialog = new Dialog(context, 1);

                        dialog.addContentView(adManView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    }

                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. An unparsable
                    // value throws into the outer catch, and by then isShow is already true and
                    // downloadStatus is "-1".
                    if (!"".equals(bgcolor)) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(bgcolor)));
                    } else {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    }

                    // Cancelling, for example with the back key, destroys the view's content and
                    // forgets the dialog. The dismiss listener below also runs after a cancel.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (adManView != null) {
                                adManView.destroy("dialog setOnCancelListener()", true);
                            }

                            if (AdManPage.this.dialog == dialog) AdManPage.this.dialog = null;
                        }
                    });

                    //viewability 를 위함
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {

                            if (adManView != null) {
                                adManView.reqeustViewability();
                            }


                            // The context must be an Activity here, as it must for
                            // setOwnerActivity and the dismiss listener.
                            orientation = ((Activity) context).getRequestedOrientation();

                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        }
                    });


                    dialog.setOwnerActivity((Activity) context);

                    // 팝업 이외 영역 touch시 dialog 닫기를 막기 위함
                    dialog.setCanceledOnTouchOutside(false);


                    // Destroys the view's content and restores the orientation saved in onShow,
                    // whatever closed the dialog.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            if (adManView != null) {
                                adManView.destroy("dialog setOnDismissListener()", true);
                            }

                            if (AdManPage.this.dialog == dialog) AdManPage.this.dialog = null;
                            ((Activity) context).setRequestedOrientation(orientation);
                        }
                    });

                    dialog.show();

                }
            }
        } catch (Exception e) {
            // Any failure is logged only; the status flags already changed above stay changed.
            MzLog.devLog("admanpage activity is null");
            if (MzLog.ISLOG) {
                e.printStackTrace();
            }
            MzLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 광고 객체를 호출된 view에 보이도록 한다.
     */
    public void drawAd() {

        // Draws nothing when the API module is "1"; otherwise it needs a live, non-finishing
        // Activity. adData is dereferenced, so setData must have run and no view-removing destroy
        // since. Because of drawAdArea's guard, this only shows something after a success that has
        // not been drawn yet.
        if (!"1".equals(adData.getApiModule())) {
            try {

                if (context != null) {

                    if (!((Activity) context).isFinishing()) {
                        drawAdArea();
                    } else {
                        MzLog.devLog("admanpage activity is null 1");
                    }

                } else {
                    MzLog.devLog("admanpage activity is null 2");
                }
            } catch (Exception e) {
                MzLog.devLog("admanpage activity is null 3");
                if (MzLog.ISLOG) {
                    e.printStackTrace();
                }
                MzLog.e(Log.getStackTraceString(e));
            }
        }

    }

    /**
     * 광고 다운로드 상태 반환
     *
     * @return 다운로드 상태 -1:None / 0:요청 중 / 1:success / 2:fail
     */
    public String getDownloadStatus() {

        // Returns the current status string; request sets "0" at its start, and the early-failure
        // branches in request leave it there.
        return downloadStatus;

    }

    /**
     * 광고 설정
     * 공통필드를 제외한 광고데이터를 설정한다.
     */
    public void setData(AdData data, AdListener listener) {

        // Each call resets the show state and builds a fresh AdManView with a wrapping listener.
        // Call it before request, since request needs adData and an AdManView.
        try {

            this.adData = data;
            this.adListener = listener;

            isShow = false;
            downloadStatus = "-1"; // 데이터 설정할 때 -1로 초기화 한다.

            if (context != null) {

                jsonDataString = "";

                // create adManView
                adManView = new AdManView(context);
                adManView.isUsedBackgroundCheck(this.isUsedBackgroundCheck);
                adManView.setData(adData, new AdListener() {
                    @Override
                    public void onAdSuccessCode(Object obj, String id, String type, String status, String jsdata) {

                        // Any success callback marks the download done, but only status "200"
                        // stores the payload, relays success and draws.
                        downloadStatus = "1";

                        if (status != null && !"".equals(status) && "200".equals(status)) {
                            jsonDataString = jsdata;
                            mAdSuccessCode(obj, data, type, status, jsonDataString);

                            // The same API-module gate as drawAd. With "1", neither this path nor
                            // drawAd ever calls drawAdArea, so the caller gets only the success
                            // callback.
                            if (!"1".equals(data.getApiModule())) {
                                try {

                                    if (context != null) {

                                        if (!((Activity) context).isFinishing()) {
                                            drawAdArea();
                                        } else {
                                            MzLog.devLog("admanpage activity is null 1");
                                        }

                                    } else {
                                        MzLog.devLog("admanpage activity is null 2");
                                    }
                                } catch (Exception e) {
                                    MzLog.devLog("admanpage activity is null 3");
                                    if (MzLog.ISLOG) {
                                        e.printStackTrace();
                                    }
                                    MzLog.e(Log.getStackTraceString(e));
                                }
                            }

                        }

                    }

                    @Override
                    public void onAdFailCode(Object obj, String id, String type, String status, String jsonDataString) {
                        isShow = false;
                        downloadStatus = "2";
                        AdManPage.this.jsonDataString = "";
                        mAdFailCode(obj, data, type, status, jsonDataString);
                    }

                    @Override
                    public void onAdErrorCode(Object obj, String id, String type, String status, String failingUrl) {

                        isShow = false;
                        downloadStatus = "2";
                        // Here the parameter is named failingUrl, so the bare name refers to the
                        // field.
                        jsonDataString = "";
                        mAdErrorCode(obj, data, type, status, failingUrl);

                    }

                    @Override
                    public void onAdEvent(Object obj, String id, String type, String status, String jsonDataString) {
                        mAdEvent(obj, data, type, status, jsonDataString);

                        if (type != null && !"".equals(type)) {

                            if ("close".equals(type)) {

                                destroy("onadevent close event", true);

                            }

                            if ("click".equals(type)) {

                                if ("1".equals(autoFinish)) {
                                    destroy("onadevent click event autoFinish on", true);
                                } else {
                                    // With false, destroy only passes the flag to the view; the
                                    // dialog, data and status fields are kept.
                                    destroy("onadevent click event autoFinish off", false);

                                }
                            }
                        }
                    }


                    @Override
                    public void onPermissionSetting(Object obj, String id) {
                        mPermissionSetting(obj, id);
                    }

                });

            } else {
                Log.e("MZ_", "AdManPage Context is null");
            }

        } catch (Exception e) {

            MzLog.e("AdManPage.setData : " + Log.getStackTraceString(e));

        }
    }

    /**
     * Affects the AdManView only if set before setData; request reads the current value on every
     * call.
     */
    public void isUsedBackgroundCheck(String isused) {

        this.isUsedBackgroundCheck = isused;
    }

    /**
     * Forwards Activity lifecycle pauses to the current view, if any.
     */
    public void onPause() {

        if (adManView != null) {
            adManView.onPause();
        }
    }

    /**
     * Forwards Activity lifecycle resumes to the current view, if any.
     */
    public void onResume() {

        if (adManView != null) {
            adManView.onResume();
        }
    }

    /**
     * 광고 요청
     *
     * @param handler adManView의 광고 요청에 전달되는 핸들러
     */
    public void request(Handler handler) {


        // Fail codes reported here are 499 for errors, 1000 when offline, 3000 when the call check
        // refuses, 4000 when the screen is off and 5000 when the app is in the background. They
        // all go through mAdFailCode, which only relays the failure and does not change
        // downloadStatus.
        try {


            //버전체크
            AdConfig.showVersion(context, "admanpage call request", adData, isUsedBackgroundCheck, autoFinish);

            // 데이터 다운로드를 시도 중이다를 -> 0
            downloadStatus = "0";

            if (context != null) {

                if (adData != null) {

                    // A dialog still open from an earlier ad is dismissed first, so at most one
                    // interstitial dialog belongs to this page.
                    if (dialog != null) {
                        MzLog.d("inter banner only one so dialog finish");
                        MzLog.devLog("inter banner only one so dialog finish");
                        dialog.dismiss();
                    }

                    // 화면 켜짐 체크는 하지 않으므로 항상 true
                    boolean isScreenOn = true;

                    if (isScreenOn) {

                        registerScreenOff();

                        // 데이터 요청시점에 백으로 나갔는지 여부 체크
                        boolean isBack = MZUtils.isAppIsInBackground(context, this.isUsedBackgroundCheck);

                        if (!isBack) {
                            MzLog.d("AdManPage app foreground");

                            // 네트워크 체크
                            boolean isOnline = MZUtils.isOnline(context);

                            // This branch's log text says background, but it is reached when
                            // MZUtils.isOnline returns false, and it reports code 1000.
                            if (isOnline) {


                                AdSharedManager adSharedManager = new AdSharedManager();
                                // The no-argument Handler binds to the calling thread's Looper, so
                                // request must be called from a thread that has one. msg.what of 1
                                // lets the view request the ad with the caller's handler.
                                adSharedManager.checkAdCall(context, adData, new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {

                                        super.handleMessage(msg);

                                        int isSuccess = msg.what;

                                        // 데이터 요청시점에 백으로 나갔는지 여부 체크
                                        boolean isBack = MZUtils.isAppIsInBackground(context, isUsedBackgroundCheck);

                                        if (!isBack) {

                                            if (isSuccess == 1) {

                                                // 여기서 순수 광고클래스의 광고콜을 호출한다.
                                                if (adManView != null) {
                                                    adManView.request(handler);
                                                } else {
                                                    mAdFailCode(AdManPage.this, adData, "error", "499", "adManView is null");
                                                }

                                            } else {
                                                mAdFailCode(AdManPage.this, adData, "device_ad_interval", "3000", "");
                                            }
                                        } else {
                                            mAdFailCode(AdManPage.this, adData, "app_lifecycle_back", "5000", "");
                                        }

                                    }
                                });

                            } else {

                                MzLog.d("AdManPage app background");
                                mAdFailCode(this, adData, "devicenetworkerror", "1000", "");

                            }

                        } else {
                            mAdFailCode(this, adData, "app_lifecycle_back", "5000", "");
                        }
                    } else {
                        mAdFailCode(this, adData, "device_screen_off", "4000", "");
                    }
                } else {
                    mAdFailCode(this, null, "error", "499", "adData is null");
                }
            } else {
                mAdFailCode(this, adData, "error", "499", "Context is null");
            }
        } catch (Exception e) {
            // Any exception becomes a 499 failure, with the stack trace as the payload.
            mAdFailCode(this, adData, "error", "499", Log.getStackTraceString(e));
            MzLog.e("AdManPage.request : " + Log.getStackTraceString(e));
        }

    }

    /**
     * Full teardown for the host Activity's onDestroy: it removes the view and dialog and clears
     * all load state.
     */
    public void onDestroy() {
        try {
            MzLog.d("admanpage ondestroy");
            MzLog.devLog("admanpage ondestroy");

            destroy("ondestroy()", true);
        } catch (Exception e) {
            MzLog.e("admanpage.ondestroy : " + Log.getStackTraceString(e));
        }
    }

    //자동 닫기 설정
    public void setAutoFinish(String autoFinish) {
        this.autoFinish = autoFinish;
    }

    /**
     * With isViewRemove false, only the view is told to destroy without removal. With true, the
     * dialog is dismissed and the fields are reset, so setData must run again before drawAd or
     * request. adManView is nulled before dismiss, so the dismiss listener skips its own destroy
     * call and only restores orientation.
     */
    private void destroy(String log, boolean isViewRemove) {

        try {

            MzLog.devLog("admanpage destroy -> " + log);
            MzLog.d("admanpage destroy -> " + log);

            if (adData != null) {
                MzLog.d("admanpage id : " + adData.getId());
            }

            unRegisterScreenOff();

            // 광고 화면 내리기 요청
            if (adManView != null) {
                adManView.destroy("admanpage->destroy()", isViewRemove);
            }

            if (isViewRemove) {
                // clear 모든 필드
                adManView = null;

                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;

                jsonDataString = "";
                downloadStatus = "-1";
                adData = null;

                isShow = false;
            }

        } catch (Exception e) {

            MzLog.e("admanpage.destroy : " + Log.getStackTraceString(e));

        }


    }


    /**
     * The listener is called asynchronously: a new thread posts to the main-looper handler, so the
     * callback runs on the UI thread after the current call returns. The adData parameter hides
     * the field and is captured at call time, so a later destroy cannot null it before delivery.
     * When adData is null the fixed id "mezzointer" is sent.
     */
    private void mAdFailCode(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {

        MzLog.d("onadfailcode type " + type + " status " + status + " jsondatastring " + jsonDataString);

        if (eventHandler != null) {

            if (adListener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        eventHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdFailCode(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdFailCode(obj, "mezzointer", type, status, jsonDataString);
                                }
                            }
                        });

                    }

                }).start();

            } else {
                MzLog.d("mzwebview : adlistener미적용");
                MzLog.devLog("admanpage  adlistener미적용");
            }

        } else {

            MzLog.d("mzwebview : eventhandler is null");
            MzLog.devLog("admanpage  eventhandler is null");
        }

    }


    /**
     * Same delivery path as mAdFailCode; it is only reached from the status-200 success, before
     * drawing begins.
     */
    private void mAdSuccessCode(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {

        MzLog.d("onadsuccesscode type " + type + " status " + status + " jsondatastring " + jsonDataString);

        if (eventHandler != null) {

            if (adListener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        eventHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdSuccessCode(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdSuccessCode(obj, "mezzointer", type, status, jsonDataString);
                                }
                            }
                        });

                    }

                }).start();

            } else {
                MzLog.d("mzwebview : adlistener미적용");
                MzLog.devLog("admanpage  adlistener미적용");
            }

        } else {

            MzLog.d("mzwebview : eventhandler is null");
            MzLog.devLog("admanpage  eventhandler is null");
        }

    }

    /**
     * Same thread-and-post delivery as the other relays, but it passes the id unchanged with no
     * fallback.
     */
    private void mPermissionSetting(final Object obj, final String id) {

        MzLog.d("admanpage mpermissionsetting : id " + id);

        if (eventHandler != null) {

            if (adListener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        eventHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                adListener.onPermissionSetting(obj, id);
                            }
                        });

                    }

                }).start();

            } else {
                MzLog.d("mzwebview : adlistener미적용");
                MzLog.devLog("admanpage  adlistener미적용");
            }

        } else {

            MzLog.d("mzwebview : eventhandler is null");
            MzLog.devLog("admanpage  eventhandler is null");
        }

    }


    /**
     * Same delivery path as mAdFailCode. Because the post is asynchronous, a close or click event
     * reaches the listener after setData's handler has already called destroy.
     */
    private void mAdEvent(final Object obj, final AdData adData, final String type, final String status, final String jsonDataString) {

        MzLog.d("onadevent type " + type + " status " + status + " jsondatastring " + jsonDataString);

        if (eventHandler != null) {

            if (adListener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        eventHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdEvent(obj, adData.getId(), type, status, jsonDataString);
                                } else {
                                    adListener.onAdEvent(obj, "mezzointer", type, status, jsonDataString);
                                }
                            }
                        });

                    }

                }).start();

            } else {
                MzLog.d("mzwebview : adlistener미적용");
                MzLog.devLog("admanpage  adlistener미적용");
            }

        } else {

            MzLog.d("mzwebview : eventhandler is null");
            MzLog.devLog("admanpage  eventhandler is null");
        }

    }

    /**
     * Same delivery path as mAdFailCode, forwarding the failing URL in place of a JSON payload.
     */
    private void mAdErrorCode(final Object obj, final AdData adData, final String type, final String status, final String failingUrl) {

        MzLog.d("maderrorcode type " + type + " status " + status + " failingurl " + failingUrl);

        if (eventHandler != null) {

            if (adListener != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        eventHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (adData != null) {
                                    adListener.onAdErrorCode(obj, adData.getId(), type, status, failingUrl);
                                } else {
                                    adListener.onAdErrorCode(obj, "mezzointer", type, status, failingUrl);
                                }
                            }
                        });

                    }

                }).start();

            } else {
                MzLog.d("mzwebview : adlistener미적용");
                MzLog.devLog("admanpage  adlistener미적용");
            }

        } else {

            MzLog.d("mzwebview : eventhandler is null");
            MzLog.devLog("admanpage  eventhandler is null");
        }

    }

    private void registerScreenOff() {
    }

    private void unRegisterScreenOff() {
    }
}
