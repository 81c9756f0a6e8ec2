/*
 * Stores a server init-info JSON string, the time it was requested and a refresh flag in one
 * private SharedPreferences file, and reads them back. Every method opens the file afresh, writes
 * with a synchronous commit and catches each Exception, logging it; reads then fall back to 0, an
 * empty string or REFRESH_NONE, so callers get a default instead of an exception. setInitInfo
 * writes the data and its time together, while setRequestTime changes only the time.
 * removeInitInfo drops those two keys but keeps the refresh flag, and removeAll clears all three.
 */
package com.velviria.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velviria.common.MzLog;
import com.velviria.man.data.AdData;

/**
 * 애드플러스 정보 관련 설정 클래스
 *
 */
public class AdInitInfoSharedManager {

    /**
     * AdSharedManager uses a different file name, so keys here never meet keys there.
     */
    private static final String SHAREDFILENAME = "AdInitInfoManData";
    private static final String INITINFOREQUESTTIME = "initInfoRequestTime";
    private static final String INITINFODATA = "initInfo";
    private static final String BRIDGEREFRESH = "bridgeRefresh";
    /**
     * The two values kept under BRIDGEREFRESH; isRefresh returns REFRESH_NONE when nothing is
     * stored.
     */
    public static final String REFRESH = "1";
    public static final String REFRESH_NONE = "0";
    /**
     * 해당 광고 정보를 SharedPreferences 에 저장한다.
     *
     * @param context mContext
     * @param initinfo AdInitInfo 광고정보 JSON Data
     * @param requestTime long 광고 정보 요청 시간
     */
    public static void setInitInfo(Context context, String initinfo, long requestTime) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                ;
            else {
                SharedPreferences.Editor editor = pref.edit();
                if (editor == null)
                    ;
                else {
                    MzLog.d("setInitInfo : " + INITINFOREQUESTTIME);
                    MzLog.d("setInitInfo curTime: " + requestTime);
                    MzLog.d("setInitInfo : " + INITINFODATA);
                    MzLog.d("setInitInfo value: " + initinfo);
                    // Both keys go through one editor and one commit, so they are written
                    // together.
                    editor.putLong(INITINFOREQUESTTIME, requestTime);
                    editor.putString(INITINFODATA, initinfo);
                    // commit() writes to storage before returning, so the calling thread waits for
                    // the write.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.setInitInfo : " + Log.getStackTraceString(e));
        }
    }

    public static void setRequestTime(Context context, long requestTime) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                ;
            else {
                SharedPreferences.Editor editor = pref.edit();
                if (editor == null)
                    ;
                else {
                    MzLog.d("setInitInfo : " + INITINFOREQUESTTIME);
                    MzLog.d("setInitInfo curTime: " + requestTime);
                    // Only the time changes; the stored JSON keeps its older value, so the time
                    // may no longer be when that JSON was fetched.
                    editor.putLong(INITINFOREQUESTTIME, requestTime);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.setRequestTime : " + Log.getStackTraceString(e));
        }
    }

    /**
     * 해당 광고 정보를 SharedPreferences 에서 지운다.
     *
     * @param context mContext
     * @param initinfo AdInitInfo 광고정보 JSON Data
     * @param requestTime long 광고 정보 요청 시간
     */
    public static void removeInitInfo(Context context, AdData adData, String initinfo, long requestTime) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                ;
            else {
                SharedPreferences.Editor editor = pref.edit();
                if (editor == null)
                    ;
                else {
                    MzLog.d("InitInfo : " + INITINFOREQUESTTIME);
                    MzLog.d("InitInfo curTime: " + requestTime);
                    MzLog.d("InitInfo : " + INITINFODATA);
                    MzLog.d("InitInfo value: " + initinfo);
                    // Only these two keys go; BRIDGEREFRESH survives, unlike in removeAll.
                    editor.remove(INITINFOREQUESTTIME);
                    editor.remove(INITINFODATA);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.removeInitInfo : " + Log.getStackTraceString(e));
        }
    }

    /**
     * 해당 광고 정보를 SharedPreferences 에서 전체 지운다.
     *
     * @param context mContext
     */
    public static void removeAll(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                ;
            else {
                SharedPreferences.Editor editor = pref.edit();
                if (editor == null)
                    ;
                else {
                    // clear() drops every key in this file, the refresh flag included.
                    editor.clear();
                    editor.commit();
                }
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.removeAll : " + Log.getStackTraceString(e));
        }
    }

    /**
     * 해당 광고 정보 요청 시간을 SharedPreferences 에서 가져온다.
     *
     * @param context mContext
     * @return Long 광고 정보 요청 시간
     */

    public static Long getinitInfoRequestTime(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                return 0L;
            else {
                MzLog.d("getinitInfoRequestTime : " + INITINFOREQUESTTIME);
                // 0 when nothing was ever stored, the same value returned on failure, so callers
                // cannot tell the two apart.
                return pref.getLong(INITINFOREQUESTTIME, 0);
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.getinitInfoRequestTime : " + Log.getStackTraceString(e));
            return 0L;
        }
    }

    /**
     * 해당 광고 정보를 SharedPreferences 가져온다.
     *
     * @param context mContext
     * @return String 광고 정보 JSON DATA
     */
    public static String getInitInfo(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                return "";
            else {
                MzLog.d("getInitInfo : "+INITINFODATA);
                // An empty string both when the key is missing and when reading fails.
                return pref.getString(INITINFODATA, "");
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.getInitInfo : " + Log.getStackTraceString(e));
        }
        // Reached only after a caught exception, since the try block returns on every other path.
        return "";
    }

    /**
     * 브릿지에서 설정 값 가져오기
     *
     * @param context mContext
     * @return String 새로고침 여부 (REFRESH / REFRESH_NONE)
     */
    public static String isRefresh(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                return REFRESH_NONE;
            else {
                MzLog.d("isRefresh : "+BRIDGEREFRESH);
                // Any stored string is passed back as is, even one that is neither REFRESH nor
                // REFRESH_NONE.
                return pref.getString(BRIDGEREFRESH, REFRESH_NONE);
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.isRefresh : " + Log.getStackTraceString(e));
        }
        return REFRESH_NONE;
    }

    /**
     * 브릿지에서 설정 값 저장하기
     *
     * @param context mContext
     * @param isrefresh 새로고침 여부 (REFRESH / REFRESH_NONE)
     */
    public static void setRefresh(Context context, String isrefresh) {
        try {
            SharedPreferences pref = context.getSharedPreferences(SHAREDFILENAME, Context.MODE_PRIVATE);
            if (pref == null)
                ;
            else {
                SharedPreferences.Editor editor = pref.edit();
                if (editor == null)
                    ;
                else {
                    MzLog.e("adwebview : setRefresh : "+BRIDGEREFRESH);
                    MzLog.e("adwebview : isrefresh: " + isrefresh);
                    // Putting null here acts as a remove, after which isRefresh returns
                    // REFRESH_NONE.
                    editor.putString(BRIDGEREFRESH, isrefresh);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.setRefresh : " + Log.getStackTraceString(e));
        }
    }
}
