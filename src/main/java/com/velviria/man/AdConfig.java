/*
 * Holds the SDK's fixed string codes (version fields, ad-kind codes, module and mode names, use
 * flags) and one logging helper, showVersion. showVersion writes a single diagnostic line about
 * the host app and an ad request. It looks up the app's label and package name, turns the "0"/"1"
 * switches and the ad-kind code into words, and sends the same text to both MzLog.e and
 * MzLog.devLog. Each lookup keeps its own default value when it throws, so one failed step does
 * not stop the rest.
 */
package com.velviria.man;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velviria.common.MzLog;
import com.velviria.man.data.AdData;

public class AdConfig {
    public static final String SDK_VERSION        = "200";
    public static final String SDK_RELEASEDATE    = "20220811";
    public static final String SDK_MINSDK         = "23";
    public static final String SDK_TARTGETSDK     = "33";

    public static final String API_BANNER         = "1";
    public static final String API_INTER          = "2";
    public static final String API_ENDING         = "3";
    public static final String API_MOVIE          = "4";

    public static final String API_SSP            = "ssp";
    public static final String API_BASE           = "base";

    public static final String TYPE_HTML          = "0";
    public static final String TYPE_IMAGE         = "1";

    public static final String REAL_MODE          = "real";
    public static final String DEV_MODE           = "dev";


    public static final String NONE               = "-1";
    public static final String USED               = "1";
    public static final String NOT_USED           = "0";

    /**
     * isBack and autoFinish are string flags where only "0" switches to the off wording; any other
     * value, null included, keeps "check" or "on". adData may be null, which changes the path
     * through the try blocks below.
     */
    public static void showVersion(Context context, String msg, AdData adData, String isBack, String autoFinish) {

        MzLog.DESTROY();

        String app_label = 	"app";
        String packagename = 	"app";
        String _isBack = "check";
        String _autoFinish = "on";
        String adtype="none";

        try {
            packagename = context.getPackageName();
            // If this lookup throws NameNotFoundException, packagename already holds the real name
            // from the line above, while app_label stays "app".
            app_label = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES));
        } catch(PackageManager.NameNotFoundException e) {
            if(MzLog.ISLOG) e.printStackTrace();
        }
        try {
            if("0".equals(isBack)) {_isBack="uncheck";}
            if("0".equals(autoFinish)) {_autoFinish="off";}
            // Maps the api-mode code to a word, for example "2" gives "inter", matching API_BANNER
            // through API_MOVIE. A null adData throws here, and the empty catch leaves adtype as
            // "none" while keeping the two flag words already set.
            if("1".equals(adData.getApiMode())) {adtype="banner";}
            else if("2".equals(adData.getApiMode())) {adtype="inter";}
            else if("3".equals(adData.getApiMode())) {adtype="ending";}
            else if("4".equals(adData.getApiMode())) {adtype="movie";}
            else {adtype="none";}
        }
        catch(Exception e){
        }


        try {
            int publisher=0;
            int media=0;
            int section=0;
            // The ids stay 0 when adData is null, but the log line below still calls
            // adData.getApiModule(), so a null adData ends up in the catch block.
            if(adData != null) {
                publisher =adData.getPublisher();
                media = adData.getMedia();
                section = adData.getSection();
            }


            MzLog.e(msg+" / "+app_label+" / "+packagename+" / "+SDK_VERSION+" / "+SDK_RELEASEDATE+" / "+SDK_MINSDK+" / "+SDK_TARTGETSDK+" / apimodule "+adData.getApiModule()+" / adtype "+adData.getApiMode()+" "+adtype+" / back "+_isBack+" / autofinish "+_autoFinish+" / "+publisher+" "+media+" "+section);
            MzLog.devLog(msg+" / "+app_label+" / "+packagename+" / "+SDK_VERSION+" / "+SDK_RELEASEDATE+" / "+SDK_MINSDK+" / "+SDK_TARTGETSDK+" / apimodule "+adData.getApiModule()+" / adtype "+adData.getApiMode()+" "+adtype+" / back "+_isBack+" / autofinish "+_autoFinish+" / "+publisher+" "+media+" "+section);
        } catch (Exception e) {
            // The fallback line leaves out the api module and the three ids. apiMode is read again
            // with a null guard so that this line does not throw on a null adData, where it prints
            // "adtype null none".
            String apiMode = adData != null ? adData.getApiMode() : null;
            MzLog.e(msg+" / "+app_label+" / "+packagename+" / "+SDK_VERSION+" / "+SDK_RELEASEDATE+" / "+SDK_MINSDK+" / "+SDK_TARTGETSDK+" / back "+_isBack+" / adtype "+apiMode+" "+adtype);
            MzLog.devLog(msg+" / "+app_label+" / "+packagename+" / "+SDK_VERSION+" / "+SDK_RELEASEDATE+" / "+SDK_MINSDK+" / "+SDK_TARTGETSDK+" / back "+_isBack+" / adtype "+apiMode+" "+adtype);
        }
    }
}
