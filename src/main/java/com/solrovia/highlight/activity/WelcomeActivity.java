/*
 * Runs a full-screen onboarding pager whose slides come from
 * WZApplication.photographerInfo.welcomImages. A row of dot indicators tracks the current page,
 * with the selected dot black and the rest white. The logo is loaded with Picasso. The join button
 * stores the welcome-shown preference and moves to LoginActivity. The about button is shown only
 * when isbussinessCard == 0 and moves to MainActivity. Both buttons finish this activity. The dots
 * array, the adapter count and the slides all come from the same list, so the page positions
 * passed to the listener line up with dot indices.
 */
package com.solrovia.highlight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.utils.PrefManager;
import com.solrovia.highlight.utils.Utils;

public class WelcomeActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private Button btnJoinTheGallery;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Button btnGoToPhotographerPortfolio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These layout flags let content draw behind the status bar. changeStatusBarColor then
        // makes that bar transparent, so the slides show through it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_welcome, false);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layout_dots);
        btnJoinTheGallery = findViewById(R.id.btn_join_the_gallery);
        btnJoinTheGallery.setText(WZApplication.photographerInfo.txtJoinTheGallery);
        btnGoToPhotographerPortfolio = findViewById(R.id.btn_go_to_photographer_portfolio);
        btnGoToPhotographerPortfolio.setText(WZApplication.photographerInfo.txtPhotographerAboutTitle);
        btnJoinTheGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is saved before LoginActivity starts, so it is stored even though
                // this activity finishes right after.
                PrefManager.saveHasShowWelcome(WelcomeActivity.this, true);
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        });
        View overlayView = findViewById(R.id.overlay_layout);
        // This is an exact, case-sensitive match. Only "#ffffff" picks the black overlay;
        // "#FFFFFF", any other colour, or null picks the coloured one. The literal is on the left,
        // so a null backgroundColor does not throw.
        if("#ffffff".equals(WZApplication.photographerInfo.backgroundColor))
            overlayView.setBackgroundResource(R.drawable.black_color_welcome_overlay);
        else
            overlayView.setBackgroundResource(R.drawable.color_welcome_overlay);
        // The dots must exist before the page-change listener is added, because onPageSelected
        // indexes into the dots array.
        addBottomDots();
        changeStatusBarColor();
        myViewPagerAdapter = new MyViewPagerAdapter(this);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        ImageView imgLogo = findViewById(R.id.iv_logo);
        Picasso.get()
                .load(WZApplication.photographerInfo.logowatermark)
                .fit().centerInside()
                .into(imgLogo);
        // The about button is shown only when bussinessCard == 0
        if (WZApplication.photographerInfo.isbussinessCard == 0) {
            btnGoToPhotographerPortfolio.setVisibility(View.VISIBLE);
            btnGoToPhotographerPortfolio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            });
        }else{
            btnGoToPhotographerPortfolio.setVisibility(View.GONE);
            LinearLayout.LayoutParams myParam = (LinearLayout.LayoutParams)imgLogo.getLayoutParams();
        }
    }

    private void addBottomDots() {
        // There is one dot per welcome image, the same count getCount returns, so each page
        // position has a dot.
        dots = new TextView[WZApplication.photographerInfo.welcomImages.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText("\u25CF");
            dots[i].setTextAppearance(this, android.R.style.TextAppearance_Medium);
            dots[i].setTextColor(Color.WHITE);
            dots[i].setPadding(10, 0, 10, 0);
            dotsLayout.addView(dots[i]);
        }
        Log.e("WelcomeActivity", "WelcomeImages size = " + dots.length);
        // This guard avoids indexing an empty array when there are no welcome images. Otherwise
        // page 0 starts highlighted, because onPageSelected does not fire for the first page.
        if (dots.length != 0) {
            dots[0].setTextColor(Color.BLACK);
        }
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A status-bar colour only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
        // which is why the flag is added first.
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Every dot is repainted on each selection. For example, with 3 dots and pos = 1, dot
            // 1 turns black and dots 0 and 2 turn white.
            for (int i = 0; i < dots.length; i++) {
                if (i == pos)
                    dots[pos].setTextColor(Color.BLACK);
                else
                    dots[i].setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Holds the slide ImageView from the most recent instantiateItem call. ViewPager also builds
     * neighbouring offscreen pages, so this is not necessarily the page on screen.
     */
    ImageView imageView;

    /**
     * Supplies one full-screen slide per welcome image. Each page's view is its own key object for
     * the pager.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private final Context context;
        private final Point realScreenSize;

        public MyViewPagerAdapter(Context c) {
            this.context = c;
            layoutInflater = LayoutInflater.from(context);
            // The real screen size is read once here, and every slide that loads successfully is
            // stretched to it.
            realScreenSize = Utils.getRealScreenSize(WelcomeActivity.this);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching, then added to the container by hand. The
            // PagerAdapter contract needs instantiateItem to add the page itself and return its
            // key.
            final View view = layoutInflater.inflate(R.layout.layout_welcome_template, container, false);

            final ImageView slideView = view.findViewById(R.id.iv_slide);
            imageView = slideView;
            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            Picasso.get()
                    .load(WZApplication.photographerInfo.welcomImages.get(position))
                    .fit().centerCrop()
                    .into(slideView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // On success the spinner is hidden, the placeholder background is
                            // cleared, and the slide is sized to the full screen.
                            progressBar.setVisibility(View.GONE);
                            slideView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            ViewGroup.LayoutParams lp = slideView.getLayoutParams();
                            lp.width = realScreenSize.x;
                            lp.height = realScreenSize.y;
                            slideView.setLayoutParams(lp);
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure the spinner is hidden and the slide stays grey, so an
                            // empty page is still visible.
                            progressBar.setVisibility(View.GONE);
                            slideView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    });
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return WZApplication.photographerInfo.welcomImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The inflated view itself is the key returned by instantiateItem, so identity
            // comparison is enough.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, when the pager drops that
            // position.
            container.removeView((View) object);
        }
    }
}
