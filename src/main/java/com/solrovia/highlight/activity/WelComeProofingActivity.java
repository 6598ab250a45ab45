/*
 * Shows a welcome screen for proofing, with every label and the button text taken from the shared
 * WZApplication.userInfo. It also builds one label from the names of userInfo.products. Pressing
 * the start button sets alreadyShownWelcomeProofingScreen on that same shared object and closes
 * the activity. Nothing in this class writes the flag anywhere else, so it only lasts as long as
 * userInfo does.
 */
package com.solrovia.highlight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;

public class WelComeProofingActivity extends BaseActivity {

    TextView txtalbname;
    /**
     * productNames collects the label text across the loop. productName holds one name at a time,
     * with its separator added when one is needed.
     */
    String productNames,productName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_gallery, false);

        TextView txtWelcomeToYourGallery = findViewById(R.id.txtWelcomeToYourGallery);
        TextView txtWelcomeDesc = findViewById(R.id.txtWelcomeDesc);
        TextView txtWelcomeSelectPhotosFor = findViewById(R.id.txtWelcomeSelectPhotosFor);
        TextView txtWelcomeHaveAGood = findViewById(R.id.txtWelcomeHaveAGood);
        TextView txtWelcomePerson = findViewById(R.id.txtWelcomePerson);

        Button btnNext = findViewById(R.id.txtStart);
        btnNext.setText(WZApplication.userInfo.txtStart);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish(), so code that reads userInfo after this screen
                // closes already sees it as shown.
                WZApplication.userInfo.alreadyShownWelcomeProofingScreen = true;
                finish();
            }
        });

        txtalbname = findViewById(R.id.txtalbname);
        // With exactly one product the loop runs once and the label is just that name with no
        // separator, for example [Portraits] gives "Portraits".
        if(WZApplication.userInfo.products.size()==1){
            int productCount = WZApplication.userInfo.products.size();
            for (int i=0;i < productCount; i++) {
                productName = WZApplication.userInfo.products.get(i).name;
                if (productNames != null)
                    productNames = productNames + productName;
                else
                    productNames = productName;
            }
        }else {
            // With no products the loop never runs, so productNames stays null when it is passed to
            // setText.
            int productCount = WZApplication.userInfo.products.size();
            for (int i=0;i < productCount; i++) {
                    productName = WZApplication.userInfo.products.get(i).name;
                // Every name except the last gets ", " appended, so [A, B, C] gives "A, " then "A,
                // B, " then "A, B, C", with no trailing comma.
                if (i < productCount - 1) {
                    productName = productName+", ";
                }
                if (productNames != null)
                    productNames = productNames + productName;
                else
                    productNames = productName;
            }
        }
            // The label is set after both branches, so it shows whichever string the branch that
            // ran built.
            txtalbname.setText(productNames);

        txtWelcomeToYourGallery.setText(WZApplication.userInfo.txtWelcomeToYourGallery);
        txtWelcomeDesc.setText(WZApplication.userInfo.txtWelcomeDesc);
        txtWelcomeSelectPhotosFor.setText(WZApplication.userInfo.txtWelcomeSelectPhotosFor);
        txtWelcomeHaveAGood.setText(WZApplication.userInfo.txtWelcomeHaveAGood);
        txtWelcomePerson.setText(WZApplication.userInfo.txtWelcomePerson);
    }

}
