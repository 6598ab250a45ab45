/*
 * Lists the logged-in client's moodboards as cards. Each card is inflated into a linear container
 * with its name, description and cover. Tapping a card runs CompleteProductTask with that
 * moodboard's id, marks the gallery done, closes this screen and checks whether the congratulation
 * screen should open.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.databinding.ItemMoodboardBinding;
import com.solrovia.highlight.entity.MoodboardInfo;
import com.solrovia.highlight.network.CompleteProductTask;
import com.solrovia.highlight.utils.PicassoLoader;

/**
 * The client's moodboards as cards; choosing one finishes the selection with it.
 */
public class MoodboardActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MoodboardActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moodboard);
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        LinearLayout container = findViewById(R.id.lv_moodboards);
        for (final MoodboardInfo moodboard : WZApplication.userInfo.moodboards) {
            // With attachToParent set to true, each card is added to the container immediately, so
            // the cards appear in list order.
            ItemMoodboardBinding binding = ItemMoodboardBinding.inflate(getLayoutInflater(), container, true);
            // Moodboards flagged to hide their title show an empty heading but keep their
            // description and cover.
            binding.moodboardItemBigText.setText(moodboard.isHideTitle() ? "" : moodboard.name);
            binding.moodboardItemSmallText.setText(moodboard.description);
            PicassoLoader.loadImage(this, binding.moodboardItemImageView, moodboard.cover);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CompleteProductTask(getActivity(), true, moodboard.id).execute();
                    WZApplication.userInfo.setDoneGallery(true);
                    // The screen is finished before the congratulation check, so Back from that
                    // screen does not return to the moodboards.
                    finish();
                    startSuccessfulFinishSelectionDialog();
                }
            });
        }
    }
}
