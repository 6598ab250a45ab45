/*
 * Shows the order-complete message and a button back to the gallery, both worded from the
 * photographer profile; the button closes the screen without a transition animation.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;

public class OrderSuccessActivity  extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Facebook SDK is initialized with the application context before super.onCreate, so
		// it is ready before the base class sets anything up.
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success, false);
		
		TextView tvOrderSuccessful = findViewById(R.id.tv_order_successful);
		tvOrderSuccessful.setText(WZApplication.photographerInfo.txtOrderComplete);
		
		Button btnBackToGallery = findViewById(R.id.btn_back_to_gallery);
		btnBackToGallery.setText(WZApplication.photographerInfo.txtBackToGallery);
		btnBackToGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Passing 0 and 0 turns off the transition animation as this screen closes.
				overridePendingTransition(0, 0);
			}
		});
	}	
}
