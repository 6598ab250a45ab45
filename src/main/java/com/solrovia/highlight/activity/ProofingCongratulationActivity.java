/*
 * Final screen of a normal selection: it shows the client's congratulation text and a button
 * labelled with the back-to-feed text.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;

/**
 * The selection is complete: the congratulation text and a button back to the gallery.
 */
public class ProofingCongratulationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proofing_congratulation, false);
        setTextOfView(R.id.txtCongratulation, WZApplication.userInfo.txtCongratulation);
        Button btnBack = findViewById(R.id.txtBackToImageFeed);
        btnBack.setText(WZApplication.userInfo.txtBackToImageFeed);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen, so the screen beneath it in the back stack comes back.
                // No new gallery is started.
                finish();
            }
        });
    }
}
