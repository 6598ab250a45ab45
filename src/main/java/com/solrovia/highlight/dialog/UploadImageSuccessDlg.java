/*
 * Reports a finished upload, with its texts taken from WZApplication.userInfo. When its button is
 * pressed, it dismisses itself and then runs an optional callback given at construction.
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

public class UploadImageSuccessDlg extends BaseDialog {
    Context context;

    /**
     * May be null. It runs only from the button, so closing the dialog with a touch outside skips
     * it.
     */
    private final Runnable runnableIfOk;

    public UploadImageSuccessDlg(Context context, Runnable runnableIfOk) {
        super(context);
        this.context = context;
        this.runnableIfOk = runnableIfOk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_upload_image_sucess);
        ResolutionSet._instance.iterateChild(findViewById(R.id.rootView));
        setCanceledOnTouchOutside(true);
        initLayout();
    }

    public void initLayout() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(WZApplication.userInfo.txtCongratulation);

        TextView tv_description = findViewById(R.id.tv_description);
        tv_description.setText(WZApplication.userInfo.txtImagesUploaded);

        Button btn_go_back = findViewById(R.id.btn_go_back);
        btn_go_back.setText(WZApplication.userInfo.txtBackToImageFeed);
        btn_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback is called after dismiss() and only when one was supplied, so
                // passing null simply makes the button close the dialog.
                if(UploadImageSuccessDlg.this.runnableIfOk != null)
                    UploadImageSuccessDlg.this.runnableIfOk.run();
            }
        });
    }
}
