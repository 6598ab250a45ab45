/*
 * Fetches album style options for the user's GUID with progress shown. Each element of the
 * facebookImages array is mapped through Gson into an AlbumStyleInfo, and the list goes to the
 * listener.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.google.gson.Gson;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.AlbumStyleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAlbumStyleTask extends RequestTask {

    OnGetAlbumsInfoListner listener = null;

    public GetAlbumStyleTask(Context context, OnGetAlbumsInfoListner _listener) {
        // The progress flag is fixed to true here, so callers cannot turn it off.
        super(context, null, true);
        strUrl = "https://photoapp.example//api/getAlbumStyle.php?g="+WZApplication.userInfo.GUID;
        listener = _listener;
    }


    @Override
    void sendResult(boolean result, JSONObject response) {
        ArrayList<AlbumStyleInfo> ret = new ArrayList<AlbumStyleInfo>();
        try{
            // A null response, a missing facebookImages key or a bad element all land in the
            // catch, which shows the invalid-response dialog.
            JSONArray arrTemp = response.getJSONArray("facebookImages");
            if(arrTemp!=null){
                for(int i = 0; i<arrTemp.length(); i++){
                    // Each element is turned back into a string and parsed by Gson into
                    // AlbumStyleInfo.
                    AlbumStyleInfo _info = new Gson().fromJson(arrTemp.getJSONObject(i).toString(), AlbumStyleInfo.class);
                    ret.add(_info);
                }
            }
        }
        catch (Exception e){
            showUnknownFormat(context);
            e.printStackTrace();
        }

        // The listener gets whatever was parsed before an error. If the third element fails, for
        // example, the first two are still delivered.
        if(listener != null)
            listener.OnGetAlbumsInfo(ret);
    }

    public interface OnGetAlbumsInfoListner {
        void OnGetAlbumsInfo(ArrayList<AlbumStyleInfo> info);
    }
}
