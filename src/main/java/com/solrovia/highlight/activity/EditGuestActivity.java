/*
 * Edits one guest from values passed as intent extras: name, phone, status, and the counts coming
 * for sure and maybe. init copies the extras into fields and fills the views, using localized text
 * from WZApplication.photographerInfo. Status is a code from 0 to 3 that matches the four labels
 * in the same order in init and onSelectStatus. Saving and deleting each start a network task, and
 * the screen closes only when that task calls its listener.
 */
package com.solrovia.highlight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.network.DeleteGuestTask;
import com.solrovia.highlight.network.SaveGuestTask;
import com.solrovia.highlight.view.EditableText;
import com.solrovia.highlight.view.TopNavigationBar;

public class EditGuestActivity extends BaseActivity {
    EditableText mEdtName;
    EditableText mEdtPhone;
    EditableText mEdtComming;
    EditableText mEdtMaybe;

    TextView txtComming;
    TextView txtMaybe;
    /**
     * All of these default to 0. init overwrites them from the extras, which also give 0 for any
     * missing number.
     */
    long id = 0;
    long comming = 0;
    long maybe = 0;
    String name;
    String phone;
    int mStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quest);

        init();
    }

    public void init() {
        id = getIntent().getExtras().getLong("id");
        name = getIntent().getExtras().getString("name");
        phone = getIntent().getExtras().getString("phone");
        // The status arrives as a long and is narrowed to int for the comparisons below.
        mStatus = (int) getIntent().getExtras().getLong("status");
        comming = getIntent().getExtras().getLong("comming");
        maybe = getIntent().getExtras().getLong("maybe");

        mEdtName = findViewById(R.id.tv_name);
        mEdtName.setText(name);
        mEdtPhone = findViewById(R.id.tv_phone);
        mEdtPhone.setText(phone);
        mEdtComming = findViewById(R.id.tv_comming);
        mEdtComming.setText(String.format("%d", comming));
        mEdtMaybe = findViewById(R.id.tv_maybe);
        mEdtMaybe.setText(String.format("%d", maybe));
        txtComming = findViewById(R.id.tv_comming_for_sure);
        txtMaybe = findViewById(R.id.tv_comming_not_for_sure);

        TopNavigationBar topNavigationBar = findViewById(R.id.top_nav_bar);
        PhotographerInfo p = WZApplication.photographerInfo;
        topNavigationBar.setTitle(p.txtEditTitle);
        topNavigationBar.setLeftImage(R.drawable.back_arrow);
        txtComming.setText(p.txtCommingSure);
        txtMaybe.setText(p.txtCommingMaybe);
        setTextOfView(R.id.tv_delete_guest, p.txtDeleteGuest);
        // A code outside 0 to 3 leaves the status label with whatever text the layout gives it.
        if (mStatus == 0) {
            setTextOfView(R.id.tv_status, p.txtToInvite);
        } else if (mStatus == 1) {
            setTextOfView(R.id.tv_status, p.txtResponded);
        } else if (mStatus == 2) {
            setTextOfView(R.id.tv_status, p.txtWaitingForResponse);
        } else if (mStatus == 3) {
            setTextOfView(R.id.tv_status, p.txtNotComing);
        }
        setTextOfView(R.id.tv_save, p.txtSaveChanges);
    }

    @Override
    public void onTopLeftClick(View view) {
        finish();
    }

    public void onSaveChanges(View v) {
        name = mEdtName.getText();
        phone = mEdtPhone.getText();
        // Empty or non-numeric text keeps the screen open, before any request is made.
        try {
            // Text above the int range also throws NumberFormatException and returns here. Both
            // counts are then widened into the long fields.
            comming = Integer.parseInt(mEdtComming.getText());
            maybe = Integer.parseInt(mEdtMaybe.getText());
        } catch (NumberFormatException e) {
            return;
        }

        // The request carries the status as last chosen, which is either the one from the intent
        // or the one picked in onSelectStatus.
        SaveGuestTask saveGuestTask = new SaveGuestTask(this, mStatus, id, name, phone, maybe, comming, true, new SaveGuestTask.OnSaveGuestListner() {
            @Override
            public void OnSaveGuest() {
                finish();
            }
        });
        saveGuestTask.execute();
    }

    public void onDeleteGuest(View v) {
        // The guest is deleted straight away, with no confirmation dialog.
        DeleteGuestTask deleteGuestTask = new DeleteGuestTask(this, id, true, new DeleteGuestTask.OnDeleteGuestListner() {
            @Override
            public void OnDeleteGuest() {
                finish();
            }
        });
        deleteGuestTask.execute();
    }

    public void onSelectStatus(View v) {
        final PhotographerInfo p = WZApplication.photographerInfo;
        // The order of this array is the status encoding: the tapped index becomes mStatus, so "to
        // invite" is 0 and "not coming" is 3.
        final CharSequence[] items = {p.txtToInvite, p.txtResponded, p.txtWaitingForResponse, p.txtNotComing};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Only the field and the label change here; the new status reaches the server when
                // onSaveChanges runs.
                mStatus = item;

                if (mStatus == 0) {
                    setTextOfView(R.id.tv_status, p.txtToInvite);
                } else if (mStatus == 1) {
                    setTextOfView(R.id.tv_status, p.txtResponded);
                } else if (mStatus == 2) {
                    setTextOfView(R.id.tv_status, p.txtWaitingForResponse);
                } else if (mStatus == 3) {
                    setTextOfView(R.id.tv_status, p.txtNotComing);
                }
            }
        });
        builder.show();
    }
}
