/*
 * Downloads one remote file to the path GlobalFunc.getDownloadFilePath gives for it, with a
 * LoadingDialog shown from onPreExecute until the task ends. doInBackground returns true when the
 * file is already present or fully copied, and false on any error or cancel. The listener gets
 * onComplete with the URL and that flag. When a cancel takes effect, AsyncTask runs onCancelled
 * instead, and the listener gets onCancel. cancelTask both clears isRunning, which the copy loop
 * polls, and asks AsyncTask to cancel.
 */
package com.solrovia.highlight.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solrovia.highlight.dialog.LoadingDialog;
import com.solrovia.highlight.utils.GlobalFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Long, Boolean> {

    /**
     * Created in onPreExecute, so it exists only once execute has been called; the null checks in
     * the callbacks rely on that.
     */
    LoadingDialog dlgLoading;
    public interface onDownloadListener{
        void onComplete(String remotePath, boolean success);
        void onCancel(String remotePath);
    }
    onDownloadListener listener;
    Context context;
    String remoteURL;
    /**
     * Starts true and is only ever set to false, by cancelTask.
     */
    boolean isRunning = true;

    public DownloadTask(Context _context, String _remoteURL, onDownloadListener _listener){
        context = _context;
        remoteURL = _remoteURL;
        listener = _listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dlgLoading = new LoadingDialog(context);
        dlgLoading.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        try {
            // The URL comes from the constructor; the strings passed to execute are not read.
            File fileTemp = new File(GlobalFunc.getDownloadFilePath(remoteURL));
            // An existing file counts as success and is not downloaded again; a broken-off or
            // cancelled download deletes its partial file below, so only complete files stay.
            if(fileTemp.exists())
                return true;

            URL url = new URL(remoteURL);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.getContentLength();
            InputStream inputStream = conn.getInputStream();
            byte[] buffer = new byte[16384];
            int bufferLength = 0;

            FileOutputStream fos = null;

            try {

                fos = new FileOutputStream(fileTemp, true);

                // isRunning is checked before each read, so cancelTask stops the copy between
                // chunks; the partial file is then deleted.
                while (isRunning && (bufferLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }

                inputStream.close();
                fos.close();
                conn.disconnect();
                // Returning false here does not reach onPostExecute if cancel(true) also took
                // effect, because AsyncTask then calls onCancelled instead.
                if (!isRunning) {
                    fileTemp.delete();
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                RequestTask.closeQuietly(inputStream, fos);
                conn.disconnect();
                fileTemp.delete();
                return false;
            }
        }
        catch (Exception es){
            es.printStackTrace();
            return false;
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void cancelTask(){
        Log.d("STOP PDF","Trying to cancel..");
        isRunning = false;
        // cancel(true) allows AsyncTask to interrupt the worker thread. It returns false if the
        // task has already completed, and the log records which case happened.
        boolean isCanceled = this.cancel(true);
        Log.d("STOP PDF","Result = "+isCanceled);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if(dlgLoading!=null)
            dlgLoading.dismiss();

        // result is the Boolean from doInBackground: true for a file that already existed or was
        // fully downloaded.
        if(listener!=null)
            listener.onComplete(remoteURL, result);
    }

    @Override
    protected void onCancelled() {
        if(dlgLoading!=null)
            dlgLoading.dismiss();

        // Runs in place of onPostExecute once a cancel has been accepted, so the listener gets
        // either onComplete or onCancel, not both.
        if(listener!=null)
            listener.onCancel(remoteURL);
    }
}
