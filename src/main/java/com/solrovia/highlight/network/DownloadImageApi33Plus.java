/*
 * Downloads a list of image URLs one after another inside doInBackground. Each file is saved to
 * the path GlobalFunc.getDownloadFilePath gives for its URL, and each finished path is handed to
 * the inserter. doInBackground records the failure count and returns an empty JSONObject;
 * sendResult then tells the listener whether any download failed. Unlike DownloadTask, an existing
 * file is deleted and fetched again.
 */
package com.solrovia.highlight.network;

import android.content.Context;

import androidx.core.util.Consumer;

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

public class DownloadImageApi33Plus extends RequestTask {

    public interface DownloadImageApi33PlusListener {
        void onComplete(boolean withFailures);
    }

    DownloadImageApi33PlusListener listener = null;
    /**
     * Written by doInBackground and read by sendResult, so it only has meaning after the download
     * loop has finished.
     */
    int mFailedCnt = 0;
    List<String> mImageUrls = new ArrayList<String>();
    String storeDirectory = "";
    /**
     * Holds the path of the file being written. It is overwritten for each URL and ends up holding
     * the last one attempted.
     */
    String downloadFile = "";
    /**
     * Called from inside doInBackground with each file's absolute path, right after that file is
     * fully written and closed.
     */
    private Consumer<String> inserter;

    public DownloadImageApi33Plus(Context mCtx, boolean bShowProgress, List<String> imageUrls, DownloadImageApi33PlusListener listener, Consumer<String> inserter) {
        super(mCtx, null, bShowProgress);
        mContext = mCtx;

        this.inserter = inserter;
        this.listener = listener;

        this.mImageUrls = imageUrls;
    }

    @Override
    protected JSONObject doInBackground(Boolean... booleans) {

        // The whole list is processed before the result is built, and a failure on one URL does
        // not stop the rest.
        mFailedCnt = downloadImages(mImageUrls);

        return new JSONObject();
    }

    private ArrayList<String> getStack(JSONObject response) throws JSONException {
        ArrayList<String> items = new ArrayList();
        JSONArray array = response.getJSONObject("result").getJSONArray("path");
        for (int i = 0; i < array.length(); i++) {
            String value = array.getString(i);
            items.add(value);
        }
        return items;
    }

    /**
     * Returns how many URLs failed. For example, with three URLs where the second times out, the
     * result is 1, and the first and third still reach the inserter.
     */
    private int downloadImages(List<String> values) {
        int failedCounter = 0;

        for (int j = 0; j < values.size(); j++) {

            String _url = values.get(j);
            File imageFile = new File(GlobalFunc.getDownloadFilePath(_url));
            downloadFile = imageFile.getAbsolutePath();
            storeDirectory = imageFile.getParent();
            // Any earlier copy is removed first because the stream below opens in append mode.
            // Without the delete, new bytes would be added after the old file's contents.
            if (imageFile.exists()) {
                imageFile.delete();
            }

            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(_url);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.getContentLength();
                inputStream = conn.getInputStream();
                byte[] buffer = new byte[16384];
                int bufferLength = 0;

                fos = new FileOutputStream(imageFile, true);

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }

                inputStream.close();
                fos.close();
                conn.disconnect();

                // The inserter runs only after both streams are closed, so it sees the complete
                // file.
                inserter.accept(downloadFile);
            } catch (IOException ex) {
                ex.printStackTrace();
                closeQuietly(inputStream, fos);
                failedCounter++;
            }
        }
        return failedCounter;
    }

    @Override
    void sendResult(boolean result, JSONObject response) {

        // withFailures is true when at least one URL failed. The response argument is not read.
        if (listener != null)
            listener.onComplete(mFailedCnt > 0);
    }
}
