/*
 * Composes one message for several guests and sends it through SendSMSTask, asking for SEND_SMS
 * first when needed. The type extra picks the title and is also passed to the task. The phone and
 * url lists are handed over from the starting intent as they are.
 */
package com.solrovia.highlight.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.network.SendSMSTask;
import com.solrovia.highlight.view.TopNavigationBar;

/**
 * Message sent by SMS to the "phones" extra, each followed by its "urls" link when not empty; "type"
 * is 1 re-invite, 2 remind, 3 thanks. Closes once the task is done.
 */
public class ThanksActivity extends BaseActivity {
    EditText mEdtMessage;
    int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        // A missing type defaults to 1, the re-invite title. Any value other than 1 or 2 shows the
        // thanks title.
        mType = getIntent().getIntExtra("type", 1);
        PhotographerInfo p = WZApplication.photographerInfo;
        ((TopNavigationBar) findViewById(R.id.top_nav_bar)).setTitle(mType == 1 ? p.txtReInvite : mType == 2 ? p.txtRemind : p.txtThanks);
        ((TopNavigationBar) findViewById(R.id.top_nav_bar)).setLeftImage(R.drawable.back_arrow);
        mEdtMessage = findViewById(R.id.edt_message);
    }

    @Override
    public void onTopLeftClick(View v) {
        finish();
    }

    public void onSend(View v) {
        // With permission already granted the SMS goes at once. Otherwise the system dialog is
        // shown and sending waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
            sendSms();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since SEND_SMS is the single permission asked for. A
        // denial does nothing, and tapping send asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            sendSms();
    }

    void sendSms() {
        // The message is read at send time, so text typed while the permission dialog was open is
        // included.
        new SendSMSTask(this, mType, getIntent().getStringArrayListExtra("phones"), getIntent().getStringArrayListExtra("urls"),
                mEdtMessage.getText().toString(), false, new SendSMSTask.OnSendSmsListner() {
            @Override
            public void onDone() {
                finish();
            }
        }).execute();
    }
}
