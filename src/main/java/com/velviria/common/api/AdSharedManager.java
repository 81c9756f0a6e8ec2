/*
 * Keeps device and placement state for ad calls. A random UUID is written once to an app-private
 * file and cached in a static field, giving an id that stays the same for this installation.
 * setAdCallNextTime fetches init info on a worker thread and stores now plus the returned
 * interval, in seconds, under a key built from publisher, media and section. checkAdCall compares
 * the clock with that stored time and sends 1 to the given Handler when the time has come, 0 when
 * it has not. Two id strings, DID and SID, sit in the same preferences file.
 */
package com.velviria.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.velviria.common.MzLog;
import com.velviria.common.api.schedule.ScheduleRequestInitInfo;
import com.velviria.man.data.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.UUID;

/**
 * 애드플러스 정보 관련 설정 클래스
 *
 */
public class AdSharedManager {
    /**
     * Holds both the per-placement next-call times and the DID and SID strings.
     */
    private static final String fileName = "AdManData";
    private static final String DID = "did";
    private static final String SID = "sid";

    /**
     * Static, so every instance and thread shares one cached id; access goes through the
     * synchronized id().
     */
    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static String id(Context context) {

        MzLog.d("context.getFilesDir()     "+ context.getFilesDir());


        // Only the first call touches the file; later calls return the cached value even if the
        // file changes.
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // File errors surface as an unchecked RuntimeException instead of a null id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation)
            throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file; the 36-character UUID fits easily in the int-sized buffer.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the default charset, matching getBytes in writeInstallationFile; a UUID
        // string is plain ASCII, so it round-trips.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation)
            throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            // A fresh random UUID, written only when no file exists yet.
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }

    /**
     * adData 정보를 통한 현재 광고 정보 고유 식별자로 생성한다.
     *
     * @param adData AdData 광고정보 model
     * @return String 광고정보의 고유 식별자
     */
    public String getAdId(AdData adData) {
        // This string is also the preference key for the next call time. Changing how it is built
        // orphans the times already stored. The three ids are joined, not added, so that placements
        // such as 1/2/3 and 3/2/1 keep keys of their own.
        return adData.getPublisher() + "_" + adData.getMedia() + "_" + adData.getSection();
    }

    /**
     * 해당 광고 정보 및 다음 광고 호출 시간을 SharedPreferences 에 저장한다.
     *
     * @param context mContext
     * @param adData    AdData 광고정보
     */
    public void setAdCallNextTime(final Context context, final AdData adData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The interval is read from data right after loadInitInfoData returns.
                ScheduleRequestInitInfo mServiceRequest = new ScheduleRequestInitInfo();
                mServiceRequest.init(context, adData);
                mServiceRequest.loadInitInfoData();
                // Stays 0 when data is missing, empty or not a number, so the next time equals now
                // and the next check passes at once.
                long interval = 0;
                try {
                    if(mServiceRequest.data != null && mServiceRequest.data.getAb_interval() != null && !"".equals(mServiceRequest.data.getAb_interval()))
                        interval = Long.parseLong(mServiceRequest.data.getAb_interval());
                } catch (Exception e) {
                    interval = 0;
                    MzLog.e("AdSharedManager setAdCallNextTime: " + Log.getStackTraceString(e));
                }
                SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                if (pref == null)
                    ;
                else {
                    SharedPreferences.Editor editor = pref.edit();
                    if (editor == null)
                        ;
                    else {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // The interval counts seconds: "30" at a current time of 1,000,000 ms
                        // gives 1,030,000.
                        long nextTime = currentTime + (interval * 1000);
                        String id = getAdId(adData);
                        MzLog.d("setAdCallTime id : " + id);
                        MzLog.d("setAdCallTime nextTime: " + nextTime);
                        // Replaces any earlier time stored for the same placement.
                        editor.putLong(id, nextTime);
                        editor.commit();
                    }
                }
            }
        }).start();
    }

    /**
     * 해당 광고 정보 다음 호출 시간을 SharedPreferences 에서 가져온다.
     *
     * @param context mContext
     * @param adData AdData 광고정보 model
     * @return Long 광고 호출 시간
     */
    public Long getAdCallNextTime(Context context, AdData adData) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (pref == null)
            return 0L;
        else {
            String id = getAdId(adData);
            MzLog.d("getAdCallNextTime id : " + id);
            // 0 when no time is stored, so a placement seen for the first time is always due.
            long nextTime = pref.getLong(id, 0);
            MzLog.d("getAdCallNextTime nextTime : " + nextTime);
            return nextTime;
        }
    }

    /**
     * 해당 광고 정보 다음 호출 시간을 확인 후 광고 호출 여부를 결정한다.
     *
     * @param context mContext
     * @param adData AdData 광고정보 model
     * @param handler 반환 받을 handler
     */
    public void checkAdCall(final Context context, final AdData adData, final Handler handler) {
        // Without context or adData the check is skipped and 1 is sent at once on the calling
        // thread; handler itself must not be null.
        if(context == null || adData == null){
            MzLog.d("c is null & adData is null but checkAdCall go");
            handler.sendEmptyMessage(1);
        } else {
            // The preference read runs off the caller's thread; the answer arrives only through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    long checkTime = getAdCallNextTime(context, adData);
                    MzLog.d("checkAdCall id : " + getAdId(adData));
                    MzLog.d("checkAdCall currentTime : " + currentTime);
                    MzLog.d("checkAdCall checkTime : " + checkTime);
                    // With >=, reaching the stored time exactly counts as due; e.g. stored
                    // 1,030,000 and now 1,030,000 sends 1.
                    if (currentTime >= checkTime) {
                        MzLog.d("checkAdCall go");
                        handler.sendEmptyMessage(1);
                    } else {
                        MzLog.d("checkAdCall stop");
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();

        }
    }

    /**
     * A static synchronized method, so it shares the class lock with id(); both strings go in one
     * commit.
     */
    public synchronized static void setDeviceInfo(Context context, String dId, String sId) {
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (pref == null)
            ;
        else {
            SharedPreferences.Editor editor = pref.edit();
            if (editor == null)
                ;
            else {
                editor.putString(DID, dId);
                editor.putString(SID, sId);
                editor.commit();
            }
        }
    }

    public String getDId(Context context){
        try {
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (pref == null)
                return "";
            else {
                MzLog.d("getInitInfo : "+DID);
                // An empty string when DID was never set or reading fails.
                return pref.getString(DID, "");
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.getInitInfo : " + Log.getStackTraceString(e));
        }
        return "";
    }

    public String getSId(Context context){
        try {
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (pref == null)
                return "";
            else {
                MzLog.d("getInitInfo : "+SID);
                // An empty string when SID was never set or reading fails.
                return pref.getString(SID, "");
            }
        } catch (Exception e) {
            MzLog.e("AdInitInfoSharedManager.getInitInfo : " + Log.getStackTraceString(e));
        }
        return "";
    }
}
