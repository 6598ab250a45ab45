/*
 * Warns that too few images are selected for a quick album and shows how many are selected against
 * the required minimum; its button or a touch outside dismisses it.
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

public class WarningNotEnoughImageToCreateQuickAlbumDlg extends BaseDialog {
    /**
     * The number of images picked so far, supplied by the caller and shown as the left side of the
     * count.
     */
    private int selectedImageSize;

    public WarningNotEnoughImageToCreateQuickAlbumDlg(Context context, int selectedImageSize) {
        super(context);
        this.selectedImageSize = selectedImageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_warning_not_enough_image_to_quick_album);
        View rootView = findViewById(R.id.rootView);
        ResolutionSet._instance.iterateChild(rootView);
        setCanceledOnTouchOutside(true);
        initLayout();
    }

    public void initLayout() {
        String text = WZApplication.photographerInfo.txtSelectinNotFinished + "\n";
        // With 12 selected and a minimum of 20 this adds "12/20", so the text reads the
        // not-finished message, a line break, "12/20" and a trailing line break.
        text += selectedImageSize + "/" + WZApplication.userInfo.quickAlbumButtonMin + "\n";

        TextView tv_description = findViewById(R.id.tv_description);
        tv_description.setText(text);

        Button btn_continue_selecting = findViewById(R.id.btn_continue_selecting);
        btn_continue_selecting.setText(WZApplication.photographerInfo.txtContinueSelecting);
        btn_continue_selecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
