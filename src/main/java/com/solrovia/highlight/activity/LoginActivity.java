/*
 * Reads the username and password and rejects empty input locally. Otherwise it runs
 * GetUserInfoTask. A logged-in result is stored in the application's shared static state before
 * the gallery opens and this screen finishes; any other result shows a failure toast and stays.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.UserInfo;
import com.solrovia.highlight.network.GetUserInfoTask;
import com.solrovia.highlight.utils.PicassoLoader;

/**
 * Username and password; a good login opens the client's gallery and closes this screen.
 */
public class LoginActivity extends BaseActivity {
    EditText edtUsername;
    EditText edtPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PicassoLoader.loadImage(this, (ImageView) findViewById(R.id.iv_logo), WZApplication.photographerInfo.logo, R.drawable.ic_logo);
        edtUsername = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // Only the username is trimmed, so a username of spaces alone counts as empty. The
        // password is used exactly as typed, including any surrounding spaces.
        String username = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        new GetUserInfoTask(this, username, password, true, new GetUserInfoTask.OnCompletedListener() {
            @Override
            public void onReceived(UserInfo userInfo) {
                // A null result and a user that is not logged in both get the same toast, and the
                // screen stays open for another attempt.
                if (userInfo == null || !userInfo.isLogined()) {
                    Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the gallery starts, because later screens check
                // WZApplication.userInfo and restart from the splash screen when it is missing or
                // not logged in.
                application.setUserInfo(userInfo);
                WZApplication.token = userInfo.token;
                WZApplication.username = username;
                WZApplication.password = password;
                startActivity(new Intent(LoginActivity.this, UserGalleryActivity.class));
                finish();
            }
        }).execute();
    }
}
