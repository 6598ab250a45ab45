/*
 * Shows an upload error with its title, description and button texts taken from
 * WZApplication.userInfo; the button dismisses it, and so does a touch outside.
 */
package com.solrovia.highlight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.ResolutionSet;

public class UploadImageErrorDlg extends BaseDialog {
    Context context;

    public UploadImageErrorDlg(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_upload_image_error);
        // The root view is passed to ResolutionSet after the layout is set and before any text is
        // filled in.
        ResolutionSet._instance.iterateChild(findViewById(R.id.rootView));
        setCanceledOnTouchOutside(true);
        initLayout();
    }

    public void initLayout() {
        TextView tv_title = findViewById(R.id.tv_title);
        // These fields are read when the dialog is created, so userInfo must already hold them by
        // then.
        tv_title.setText(WZApplication.userInfo.txtSorryError);

        TextView tv_description = findViewById(R.id.tv_description);
        tv_description.setText(WZApplication.userInfo.txtSorryErrorDescription);

        Button btn_go_back = findViewById(R.id.btn_go_back);
        btn_go_back.setText(WZApplication.userInfo.txtBackToImageFeed);
        btn_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
