/*
 * Builds the OM SDK session for an HTML ad shown in a WebView. The session context wraps the
 * WebView itself, not the stored verification resources; the verification and OM SDK scripts go
 * into the page through OMCommon.onLoadInWebview. Any other view type, or an exception during
 * creation, gives a null session.
 */
package com.velviria.common.om;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.velviria.common.MzLog;

/**
 * Viewable 기준이 webview , html 광고
 */
public class OMBanner_Webview extends OMCommon {

    /**
     * Html 의 경우
     */
    @Override
    protected AdSession getAdSession(View v) {
        MzLog.d(TAG + " getAdSession");

        AdSession as = null;

        try {
            Partner part = Partner.createPartner("Cjnet", "3.0.0");
            AdSessionContext adSessionContext = null;
            AdSessionConfiguration mAdSessionConfiguration = null;

            // For a view that is not a WebView, both context and configuration stay null, so the
            // null check below skips session creation.
            if(v instanceof WebView) {
                adSessionContext = AdSessionContext.createHtmlAdSessionContext(part, (WebView) v, "", "");
                mAdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);
            }

            if(adSessionContext != null && mAdSessionConfiguration != null){
                as = AdSession.createAdSession(mAdSessionConfiguration,  adSessionContext);
            }

            MzLog.d(TAG + "  adSessionContext: "+adSessionContext);
            MzLog.d(TAG + "  adSessionConfiguration: "+mAdSessionConfiguration);
            MzLog.d(TAG + "  session : "+as);
        } catch (Exception e) {
            if (MzLog.ISLOG) {
                e.printStackTrace();
            }
        }

        return as;
    }

    public OMBanner_Webview(Context ctx) {
        super(ctx);
        // Assigned after super returns, so the constructor's own logs in OMCommon still print the
        // base tag.
        TAG = "MZ_OMBanner_Webview";
    }
}
