/*
 * Shows how far the current proofing product's photo selection has gone and lets the user either
 * keep selecting or finish. The product and all texts come from the shared WZApplication.userInfo
 * and photographerInfo, which must already be filled before onCreate runs. Finishing calls
 * requestTaskProofing, which sends the user GUID and product id through GetProofingTask and reads
 * nextAlbumKeyProof from the answer to choose the next screen. A value of -1 leads to a follow-up
 * feature screen; any other value opens ProofingStartActivity for the next product via
 * makeProofingIntent. Both branches close this activity before starting the next one.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ProductInfo;
import com.solrovia.highlight.network.GetProofingTask;

import org.json.JSONObject;

public class ProofingContinueActivity extends BaseActivity {

    TextView txtFinishSelection;

    Button txtYesContinueSelecting;

    /**
     * Product being proofed, taken once in onCreate from WZApplication.userInfo.ProofingProduct();
     * its id is the key sent when the selection is finished.
     */
    ProductInfo productInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proofing_continue,false);


        String  txtSelectinNotFinished = WZApplication.photographerInfo.txtSelectinNotFinished;
        productInfo = WZApplication.userInfo.ProofingProduct();

        String product=productInfo.name;
        int img_size = productInfo.images.size();
        int limit = productInfo.limit;

        TextView txtSelectinNotFinishedT = findViewById(R.id.txtSelectinNotFinished);
        // Example: a product named "Album" with 12 chosen images and a limit of 30 shows the
        // not-finished text, then "Album - 12/30" on its own line.
        txtSelectinNotFinishedT.setText(txtSelectinNotFinished + "\n" + product + " - " + img_size + "/" + limit+"\n");
        txtYesContinueSelecting = findViewById(R.id.txtYesContinueSelecting);
        txtFinishSelection = findViewById(R.id.txtFinishSelection);
            txtFinishSelection.setText(WZApplication.photographerInfo.txtFinishSelection);
     txtYesContinueSelecting.setText(Html.fromHtml("<u>"+WZApplication.photographerInfo.txtYesContinueSelecting+"</u>"));
        // The finish button is made visible only once at least one image is chosen; with an empty
        // selection it keeps whatever visibility the layout gives it.
        if(productInfo.images.size()>0){
            txtFinishSelection.setVisibility(View.VISIBLE);
        }
        txtFinishSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTaskProofing(WZApplication.userInfo.GUID, String.valueOf(productInfo.id));

            }
        });
        txtYesContinueSelecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing just closes this screen, returning to the activity beneath it in the
                // stack.
                finish();
            }
        });
    }

    /**
     * Posts the selection for productAlbumKey and routes on the server's answer; a null response
     * or any parse error leaves the user on this screen with only a printed stack trace.
     */
    public void requestTaskProofing(String UGUID, String productAlbumKey) {
        new GetProofingTask(ProofingContinueActivity.this, UGUID, productAlbumKey, true, new GetProofingTask.OnCompletedListener() {
            @Override
            public void onReceived(JSONObject jObj) {
                if (jObj != null) {
                    try {
                        Log.e("TAG_RESULT", jObj.toString());
                        JSONObject jsonObject = new JSONObject(jObj.toString());
                        // getString throws if nextAlbumKeyProof is absent, and Integer.parseInt
                        // throws on non-numeric text; both land in the catch below.
                        String nextAlbumKey = jsonObject.getString("nextAlbumKeyProof");

                        // The parsed key is stored on the shared userInfo so later screens can
                        // read which album proofing continues with.
                        WZApplication.userInfo.nextAlbumKeyProof = Integer.parseInt(nextAlbumKey);
                        Log.d("nextAlbumKeyProof2", String.valueOf(WZApplication.userInfo.nextAlbumKeyProof));
                        Log.e("TAG_ALBUM", nextAlbumKey);

                        // -1 means no product is left to proof: the first enabled feature in the
                        // order mood board, normal selection, quick album decides the next screen,
                        // and if none is enabled the user only sees this screen close.
                        if (WZApplication.userInfo.nextAlbumKeyProof == -1) {
                            finish();
                            if (WZApplication.userInfo.isFeatureMoodBoardEnable()) {
                                startActivity(CreateDesignAlbumActivity.newIntent(getActivity()));
                            } else if (WZApplication.userInfo.isFeatureNormalSelectionEnable()) {
                                Intent intent = new Intent(getActivity(), ProofingCongratulationActivity.class);
                                startActivity(intent);
                            } else if (WZApplication.userInfo.isFeatureQuickAlbumEnable()) {
                                startActivity(QuickAlbumSlideShowActivity.newIntent(getActivity()));
                            }
                        } else {
                            finish();
                            // Any other value is looked up as the next product, whose name, counts
                            // and id are handed to ProofingStartActivity.
                            ProductInfo proofingProduct = WZApplication.userInfo.getNextProofingProduct(WZApplication.userInfo.nextAlbumKeyProof);
                            Intent intentStart = makeProofingIntent(proofingProduct);
                            startActivity(intentStart);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();

    }

    /**
     * Packs the product into string extras, including the image count and limit, which
     * ProofingStartActivity reads back with getStringExtra.
     */
    private Intent makeProofingIntent(ProductInfo info) {
        Intent intent = new Intent(getActivity(), ProofingStartActivity.class);
        intent.putExtra("product_name", info.name);
        intent.putExtra("product_img_size", String.valueOf(info.images.size()));
        intent.putExtra("product_limit", String.valueOf(info.limit));
        intent.putExtra("product_alb_key", String.valueOf(info.id));
        Log.d("AlbKey", String.valueOf(info.id));
        return intent;
    }

}
