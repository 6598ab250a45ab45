/*
 * Fetches the privacy policy text in the device language and passes it to a listener. sendResult
 * reads "privacyPolicyContent" from the first object in the "det" array.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPrivacyPolicyTask extends RequestTask {
    public interface OnCompletedListener {
        public void callback(String privacyPolicy);
    }
    OnCompletedListener listener = null;
    public GetPrivacyPolicyTask(Context context, OnCompletedListener listener) {
        super(context, null, true);
        this.mContext = context;
        this.strUrl = String.format(ServerInfo.GET_PRIVACY_POLICY, "YOUR_PHOTOGRAPHER_GUID", Locale.getDefault().getLanguage());
        this.listener = listener;
    }
    @Override
    void sendResult(boolean result, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                JSONArray jsonArr = jsonObject.optJSONArray("det");
                // A missing response, an absent or empty "det", or a parse error returns without
                // calling the listener at all, so the caller gets no callback in those cases.
                if (jsonArr == null || jsonArr.length() == 0) {
                    return;
                }
                for (int i = 0; i < jsonArr.length(); i++) {
                    // Every pass reads index 0, and the first pass returns as soon as a listener
                    // exists. Only the first element is ever used.
                    JSONObject jsonObj = jsonArr.getJSONObject(0);
                    // optString yields an empty string when the key is missing, so the listener
                    // can receive "".
                    String privacyPolicyContent = jsonObj.optString("privacyPolicyContent");
                    if (listener != null) {
                        listener.callback(privacyPolicyContent);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
