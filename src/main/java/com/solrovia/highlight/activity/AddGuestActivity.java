/*
 * Presents a form for adding a guest, with name and phone fields whose hints and the save label
 * come from photographerInfo. Saving hands both values to AddGuestTask, and the screen closes once
 * the task reports through its listener.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.view.View;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.network.AddGuestTask;
import com.solrovia.highlight.view.EditableText;
import com.solrovia.highlight.view.TopNavigationBar;

public class AddGuestActivity extends BaseActivity {
	EditableText mEdtName;
	EditableText mEdtPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_quest);

		loadResources();
		init();
	}

	public void loadResources() {
		TopNavigationBar topNavigationBar = findViewById(R.id.top_nav_bar);
		topNavigationBar.setTitle(WZApplication.photographerInfo.txtaddguest);
		topNavigationBar.setLeftImage(R.drawable.back_arrow);
		mEdtName = findViewById(R.id.tv_name);
		mEdtPhone = findViewById(R.id.tv_phone);
		mEdtName.setHintText(WZApplication.photographerInfo.TxtDefaultName);
		mEdtPhone.setHintText(WZApplication.photographerInfo.TxtDefaultPhone);

		setTextOfView(R.id.tv_save, WZApplication.photographerInfo.txtSave);
	}

	/**
	 * The left nav button shows a back arrow, so it simply closes this screen.
	 */
	@Override
	public void onTopLeftClick(View v) {
		finish();
	}

	public void init() {
	}

	/**
	 * Passes the text of both fields unchanged; finish runs only from onAddGuest, so the form
	 * stays open until the task calls it.
	 */
	public void onSaveGuest(View view) {
		String name = mEdtName.getText();
		String phone = mEdtPhone.getText();
		new AddGuestTask(this, name, phone, true, new AddGuestTask.OnAddGuestListner() {
			@Override
			public void onAddGuest() {
				finish();
			}
		}).execute();
	}


}
