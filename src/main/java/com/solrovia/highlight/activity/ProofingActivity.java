/*
 * Shown when the current proofing product's selection has hit its limit. The message names the
 * product, its selected-image count and its limit, all read from the starting intent's string
 * extras. Finish Selection sends the product's album key to GetProofingTask and stores the
 * returned next key on the shared userInfo. It then opens the next proofing product's start
 * screen. When the key is -1 it opens instead the first enabled feature: mood board, then the
 * normal-selection congratulation, then quick album. The change link only closes the screen and
 * returns to whatever started it.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.network.GetProofingTask;

import org.json.JSONObject;

/**
 * The proofing product reached its limit (string extras of UserSlideShowActivity): finish it and
 * go on as ProofingContinueActivity does, or go back to change the selection.
 */
public class ProofingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proofing, false);
        final Intent intent = getIntent();
        // The second line reads like "name - 12/20", meaning 12 selected images over a limit of
        // 20. All three parts arrive as strings.
        setTextOfView(R.id.txtYouReachedTheMaxNumberSelected, WZApplication.userInfo.txtYouReachedTheMaxNumberSelected + "\n"
                + intent.getStringExtra("product_name") + " - " + intent.getStringExtra("product_img_size") + "/" + intent.getStringExtra("product_limit"));
        Button txtFinishSelection = findViewById(R.id.txtFinishSelection);
        txtFinishSelection.setText(WZApplication.photographerInfo.txtFinishSelection);
        txtFinishSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album key is read from the intent at click time, so it is always the product
                // this screen was started for.
                new GetProofingTask(getActivity(), WZApplication.userInfo.GUID, intent.getStringExtra("product_alb_key"), true, new GetProofingTask.OnCompletedListener() {
                    @Override
                    public void onReceived(JSONObject json) {
                        // No reply or a non-numeric key leaves this screen open (the task catches).
                        WZApplication.userInfo.nextAlbumKeyProof = Integer.parseInt(json.optString("nextAlbumKeyProof"));
                        // finish() only marks this screen to close; the startActivity calls below
                        // still run from it, so the next screen takes this one's place instead of
                        // stacking above it.
                        finish();
                        // -1 means no proofing product remains. The features are then tried in a
                        // fixed order and at most one screen opens. With none enabled, this screen
                        // just closes.
                        if (WZApplication.userInfo.nextAlbumKeyProof != -1) {
                            // The extras repeat this screen's own string format, so the next
                            // product's image count, limit and id are converted with
                            // String.valueOf.
                            ProductInfo next = WZApplication.userInfo.getNextProofingProduct(WZApplication.userInfo.nextAlbumKeyProof);
                            startActivity(new Intent(getActivity(), ProofingStartActivity.class)
                                    .putExtra("product_name", next.name)
                                    .putExtra("product_img_size", String.valueOf(next.images.size()))
                                    .putExtra("product_limit", String.valueOf(next.limit))
                                    .putExtra("product_alb_key", String.valueOf(next.id)));
                        } else if (WZApplication.userInfo.isFeatureMoodBoardEnable()) {
                            startActivity(CreateDesignAlbumActivity.newIntent(getActivity()));
                        } else if (WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
                            startActivity(new Intent(getActivity(), ProofingCongratulationActivity.class));
                        } else if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                            startActivity(QuickAlbumSlideShowActivity.newIntent(getActivity()));
                        }
                    }
                }).execute();
            }
        });
        TextView txtChange = findViewById(R.id.txtIWantToChangeSomething);
        // The client text is wrapped in <u> and parsed with Html.fromHtml so it renders underlined
        // like a link. Any markup inside the text itself is interpreted too.
        txtChange.setText(Html.fromHtml("<u>" + WZApplication.userInfo.txtIWantToChangeSomething + "</u>"));
        txtChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
