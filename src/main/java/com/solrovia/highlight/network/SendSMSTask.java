/*
 * Sends text messages from the device itself to up to ten recipients, then reports the batch to
 * the server. The constructor trims the lists and fills the form parameters. doInBackground sends
 * each recipient the message and then that recipient's link, and only after that runs the base
 * request. sendResult shows the server's "message" and calls onDone.
 */
package com.solrovia.highlight.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.solrovia.highlight.WZApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public class SendSMSTask extends RequestTask{

    ProgressDialog progress;

    public interface OnSendSmsListner{
        void onDone();
    }
    OnSendSmsListner  listener = null;
    ArrayList<String> phones = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    String message = "";
    public SendSMSTask(Context context, int type, ArrayList<String> phoneList, ArrayList<String> urlList, String _message, boolean showProgress, OnSendSmsListner listener) {
        super(context, null, true);
        mContext = context;
        message = _message;
        // At most the first 10 recipients are handled
        if(phoneList.size()>10){
            this.phones.addAll(phoneList.subList(0,10));
            // urlList is cut at the same index as phoneList, so it must be at least as long.
            // doInBackground pairs each phone with the URL at the same position through
            // urls.get(i).
            this.urls.addAll(urlList.subList(0,10));
        }else {
            this.phones.addAll(phoneList);
            this.urls.addAll(urlList);
        }
        this.listener = listener;

        strUrl = ServerInfo.SMS_SEND_BULK;
        String strPhones = "";
        // Builds a comma list with a trailing comma: phones "a" and "b" become "a,b,". Because the
        // loop is bounded by this.phones, at most the ten kept entries are included.
        for (int i=0; i<this.phones.size(); i++){
            strPhones += phoneList.get(i);
            strPhones += ",";
        }

        // type and user_id go out as decimal strings. For example, type 2 becomes "2".
        params.putString("type", String.format("%d", type));
        params.putString("phones", strPhones);
        params.putString("user_id", String.format("%d", WZApplication.userInfo.id));

    }

    @Override
    protected JSONObject doInBackground(Boolean... booleans) {

        SmsManager smsManager = SmsManager.getDefault();

        // Recipients are handled one at a time. An empty message or an empty link skips that send,
        // and every actual send is followed by a one-second pause.
        for (int i=0; i<phones.size(); i++) {
            String phone = phones.get(i);
            String linkUrl = urls.get(i);
            try {
                if(!message.equals("")) {
                    // A message longer than one SMS goes out in as many parts as it needs.
                    smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(message), null, null);
                    Thread.sleep(1000);
                }
                if(!linkUrl.equals("")) {
                    smsManager.sendTextMessage(phone, null, linkUrl, null, null);
                    Thread.sleep(1000);
                }
            }
            catch (InterruptedException ex){
                ex.printStackTrace();
            }
        }

        // The server request runs only after every SMS has been attempted, so sendResult fires
        // after the whole batch.
        return super.doInBackground();
    }

    @Override
    void sendResult(boolean bSuccess, JSONObject json) {

        // A missing response or a missing "message" only skips the toast; onDone is called either
        // way.
        if ( json != null ) {
            try {
                String msgValue = json.getString("message");
                Toast.makeText(mContext , msgValue , Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(listener != null){
            listener.onDone();
        }
    }
}
