/*
 * Builds the OM SDK session for a native, non-web ad view. A session is made only when
 * verification script resources are stored, and the downloaded OM SDK script is passed as its
 * service content. Any exception during creation is swallowed and gives a null session, which
 * OMCommon.createOmObject treats as no measurement.
 */
package com.velviria.common.om;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.velviria.common.MzLog;

/**
 * Viewable 기준이 native 광고
 */
public class OMBanner_Native extends OMCommon {


    /**
     * Native 의 경우 
     */
    @Override
    protected AdSession getAdSession(View v) {
        MzLog.d(TAG + " getAdSession");

        AdSession as = null;

        // Without at least one resource from setVerification no session is made and null is
        // returned, so setVerification must run before createOmObject.
        if(getVerificationScriptResource()){
            try {
                Partner part = Partner.createPartner("Cjnet", "3.0.0");
                AdSessionContext adSessionContext = null;
                AdSessionConfiguration mAdSessionConfiguration = null;

                adSessionContext = AdSessionContext.createNativeAdSessionContext(part, OMID_JS_SERVICE_CONTENT, verificationScriptResources, "", "");
                // Native display creative, impression counted at begin-to-render, impressions
                // owned by native code, no media-event owner, verification scripts not isolated.
                mAdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.NATIVE_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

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
        }

        return as;
    }

    public OMBanner_Native(Context ctx) {
        super(ctx);

    }
}
