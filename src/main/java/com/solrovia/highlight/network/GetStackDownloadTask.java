/*
 * Downloads a list of image URLs to local files, skipping any already on disk, and reports how
 * many failed. doInBackground does only the downloads and stores the failure count in mFailedCnt.
 * sendResult then passes the URL list, the last file path and directory visited, and that count to
 * the listener. Each file's location comes from GlobalFunc.getDownloadFilePath.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import com.solrovia.highlight.utils.GlobalFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStackDownloadTask extends RequestTask{
    OnGetStackDownloadListner listener = null;
    List<String> mImageUrls = new ArrayList<>();
    int mFailedCnt = 0;
    /**
     * These are set on each loop pass, so after the run they describe the last URL in the list,
     * whether it was downloaded, skipped or failed. Both stay empty for an empty list.
     */
    String storeDirectory = "";
    String downloadFile = "";
    public GetStackDownloadTask(Context context, boolean showprogress, List<String> paths, OnGetStackDownloadListner listner){
        super(context, null, showprogress);
        mContext = context;
        this.listener = listner;
        mImageUrls = paths;
    }
    @Override
    protected JSONObject doInBackground(Boolean... params) {
        // The empty JSONObject carries nothing. The results travel through mFailedCnt and the path
        // fields instead.
        mFailedCnt = downloadImages(mImageUrls);
        return new JSONObject();
    }
    private ArrayList<String> getStack(JSONObject json) throws JSONException {
        ArrayList<String> urls = new ArrayList<>();
        JSONObject results = json.getJSONObject("result");
        JSONArray array = results.getJSONArray("path");
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        return urls;
    }

    private int downloadImages(List<String> urls) {
        int failedCnt = 0;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            File imageFile = new File(GlobalFunc.getDownloadFilePath(url));
            downloadFile = imageFile.getAbsolutePath();
            storeDirectory = imageFile.getParent();
            // A file already at the path counts as done and is not counted as a failure; a
            // failed download deletes its partial file below, so only complete files stay.
            if (imageFile.exists())
                continue;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL imgUrl = new URL(url);
                HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();
                // Connecting may take up to 5 seconds and each read may block up to 10 seconds. A
                // timeout raises an IOException, which counts as a failure.
                con.setConnectTimeout(5000);
                con.setReadTimeout(10000);
                con.getContentLength();
                is = con.getInputStream();
                byte[] bytes = new byte[16 * 1024];
                // The file did not exist before this point, so append mode starts from an empty
                // file. Bytes are copied in 16 KB chunks until read stops returning data.
                fos = new FileOutputStream(imageFile, true);
                int cnt;
                while ((cnt = is.read(bytes)) > 0) {
                    fos.write(bytes, 0, cnt);
                }
                is.close();
                fos.close();
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(is, fos);
                imageFile.delete();
                failedCnt++;
            }
        }
        return failedCnt;
    }

    @Override
    void sendResult(boolean success, JSONObject json) {
        if(listener != null)
            listener.onComplete(mImageUrls, downloadFile, storeDirectory, mFailedCnt);
    }
    public interface OnGetStackDownloadListner{
        public void onComplete(List<String> paths, String downloadFilePath, String downloadDir, int failedCnt);
    }
}
