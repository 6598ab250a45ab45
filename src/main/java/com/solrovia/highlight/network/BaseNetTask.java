/*
 * Base for AsyncTask subclasses that produce a JSONObject. It holds the context and a flag that
 * decides whether error and result messages appear as an alert dialog with a single OK button.
 */
package com.solrovia.highlight.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

public abstract class BaseNetTask extends AsyncTask<Boolean, Long, JSONObject> {
    /**
     * Defaults to true. When it is false, showResultMsg shows nothing, and neither do the two
     * helpers that call it.
     */
    boolean bShowDlg = true;
    Context mContext = null;
    public BaseNetTask(Context context){
        mContext = context;
    }

    public void showNetworkError(Context context){
        showResultMsg(context, "Network Connection Error");
    }

    public void showUnknownFormat(Context context){
        showResultMsg(context, "Invalid Server Response");
    }

    public void showResultMsg(Context context, String strMsg){
        if(bShowDlg){
            // Passing null as the button listener means OK only closes the dialog.
            Dialog dlg = new AlertDialog.Builder(context).setMessage(strMsg).setPositiveButton("OK", null).create();
            dlg.show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
