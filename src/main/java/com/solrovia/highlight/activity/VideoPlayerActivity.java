/*
 * Plays one video chosen by intent extras. A "direct" type streams the URL in a VideoView, while
 * "youtube" and "vimeo" load an embed iframe for the given id into a WebView. Only the view in use
 * is made visible. Playback stops on pause, and again on destroy, when the WebView is also given
 * an empty iframe.
 */
package com.solrovia.highlight.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.dialog.LoadingDialog;

public class VideoPlayerActivity extends BaseActivity {

    VideoView videoView;
    LoadingDialog loadingDlg;
    WebView webview;
    boolean isUserVideo = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // A user video is always treated as direct, so only VideoURL matters and the id is left
        // empty.
        isUserVideo = getIntent().getBooleanExtra("is_user_video",false);
        String videoUrl;
        String type;
        String id;

        if(isUserVideo){
            videoUrl = getIntent().getStringExtra("VideoURL");
            type ="direct";
            id= "";
        }else {
            videoUrl = getIntent().getStringExtra("VideoURL");
            type = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id");
        }

        videoView = findViewById(R.id.video_view);
        webview = findViewById(R.id.web_view);

        // For any other type neither branch runs: both views keep their layout visibility and
        // nothing plays.
        if(type.equals("direct")) {

            videoView.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            playVideoByUrl(videoUrl);
        } else if(type.equals("youtube")) {

            videoView.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            playVideoYoutube(id);
        } else if(type.equals("vimeo")) {

            videoView.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            playVideoVimeo(id);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDlg != null)
            loadingDlg.dismiss();
        videoView.stopPlayback();
        // The empty iframe replaces any embed still loaded, so its player stops.
        endWebView();
    }

    public void playVideoByUrl(String videoUrl) {

        // The loading dialog stays up until the media is prepared or fails, or the screen closes.
        loadingDlg = new LoadingDialog(this);
        loadingDlg.show();
        MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(videoView); videoView.setMediaController(mediaController);

        videoView.setVideoURI(Uri.parse(videoUrl));
        // Playback is requested at once; the dialog closes when the media is prepared or fails.
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDlg.dismiss();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingDlg.dismiss();
                // Returning false leaves VideoView to carry on with its own error handling after
                // the dialog closes.
                return false;
            }
        });
    }

    public void playVideoYoutube(String id) {

        // Script is turned on and a chrome client is installed so the embedded player page can
        // run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {});

        String html = getYoutubeHtml(id);
        // The page is loaded from a string with an empty base URL; the iframe fetches the player
        // from its own https address.
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

    }

    public String getYoutubeHtml(String id) {

        String html = "<iframe class=\"youtube-player\" style=\"background-color:rgb(0, 0, 0);border: 0; width: 100%; height:95%; padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" " +
                "src=\"https://www.youtube.com/embed/" + id+ "?fs=0\" frameborder=\"0\">\n" + "</iframe>\n";
        return html;

    }

    public void playVideoVimeo(String id) {

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {});

        String html = getVimeoHtml(id);
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

    }

    public String getVimeoHtml(String id) {

        String html = "<iframe width=\"100%\" height=\"95%\" frameborder=\"0\" src=\"https://player.vimeo.com/video/" + id + "?portrait=0\" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>";
        return html;

    }

    public void endWebView() {

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {});

        String html = "<iframe></iframe>";
        webview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

    }

    @Override
    public void onPause(){
        super.onPause();
        // stopPlayback ends the VideoView's player rather than pausing it, while the WebView is
        // only paused.
        videoView.stopPlayback();
        webview.onPause();
    }

}
