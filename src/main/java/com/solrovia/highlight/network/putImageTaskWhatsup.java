/*
 * Sets only the endpoint and two parameters and has no sendResult override, so nothing handles the
 * reply here.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.WZApplication;

/**
 * Reports, without any UI, that the user shared through the app named appLabel.
 */
public class putImageTaskWhatsup extends RequestTask {

    public putImageTaskWhatsup(Context context, String appLabel) {
        super(context, null, false);
        strUrl = ServerInfo.PUT_IMAGEWHATSUP;
        // WZApplication.userInfo must already be set when this is constructed.
        params.putString("uguid", WZApplication.userInfo.GUID);
        params.putString("app", appLabel);
    }
}
