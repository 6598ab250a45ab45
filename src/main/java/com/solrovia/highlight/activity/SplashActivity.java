/*
 * Keeps the launcher on screen until GetPhotographerTask returns. The result is stored on the
 * application before any other screen opens, because later screens read
 * WZApplication.photographerInfo. The welcome preference chooses the next screen. The splash then
 * finishes itself so back does not return to it.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.entity.PhotographerInfo;
import com.solrovia.highlight.network.GetPhotographerTask;
import com.solrovia.highlight.utils.PrefManager;

/**
 * Launcher: loads the photographer, then opens the welcome pages on the first run and login after
 * that. A failed load stays here with a message; a tap tries again.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Shown only after a failed load, and it doubles as the retry button.
     */
    TextView tvError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash, false);
        tvError = findViewById(R.id.tv_error);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhotographer();
            }
        });
        loadPhotographer();
    }

    void loadPhotographer() {
        // Hidden before every attempt, so a retry does not leave the old message up while loading.
        tvError.setVisibility(View.GONE);
        new GetPhotographerTask(this, new GetPhotographerTask.onGetInfoListener() {
            @Override
            public void onGetInfo(PhotographerInfo info) {
                if (info == null) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                application.setPhotographerInfo(info);
                // Once the welcome flag is saved as shown, every later launch goes straight to
                // login.
                Class<?> next = PrefManager.getHasShowWelcome(SplashActivity.this) ? LoginActivity.class : WelcomeActivity.class;
                startActivity(new Intent(SplashActivity.this, next));
                finish();
            }
        }).execute();
    }
}
