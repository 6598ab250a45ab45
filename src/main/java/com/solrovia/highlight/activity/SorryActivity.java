/*
 * Limit-reached notice. The explanation text goes through Html.fromHtml so its markup shows as
 * formatting, while the other texts go through setTextOfView. Tapping the got-it view closes the
 * screen.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.UserInfo;

/**
 * The proofing product's limit is reached: the client's texts, and "got it" closes this screen.
 */
public class SorryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorry, false);
        UserInfo u = WZApplication.userInfo;
        setTextOfView(R.id.txtSorry, u.txtSorry);
        setTextOfView(R.id.txtYouReachedTheMaxNumberSelected, u.txtYouReachedTheMaxNumberSelected);
        ((TextView) findViewById(R.id.txtForchangingYourPreferredPhoto)).setText(Html.fromHtml(u.txtForchangingYourPreferredPhoto));
        setTextOfView(R.id.txtGotIT, u.txtGotIT);
        findViewById(R.id.txtGotIT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only removes this screen; nothing about the selection is changed here.
                finish();
            }
        });
    }
}
