/*
 * Sets up the SDK player once in onCreate, then drives it from the activity lifecycle: onResume
 * starts playback, onPause pauses it and onDestroy stops it. The video therefore plays only while
 * this screen is in front.
 */
package com.eldazo.videojj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixnorel.ixnorel.R;

import cn.com.oblenex.venvy.param.JjMediaContoller;
import cn.com.oblenex.venvy.param.JjVideoView;

/**
 * Full-screen player of the app: plays the URL given as the "vid" extra in the video SDK's
 * JjVideoView, which asks the SDK's server about it (platform 0: the video, its qualities and its
 * tags; the layout gives the app key and page name). Tags show over it. Back closes it.
 */
public class VideoViewActivity extends Activity {
    private JjVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videojj);
        videoView = (JjVideoView) findViewById(R.id.jj_video_view);
        videoView.setMediaBufferingView(findViewById(R.id.jj_video_loading));
        videoView.setMediaController(new JjMediaContoller(this));
        Intent source = new Intent();
        // The SDK takes its source as an Intent whose data is the parsed "vid" string. The intent
        // carries nothing else.
        source.setData(Uri.parse(getIntent().getStringExtra("vid")));
        videoView.setResourceVideo(source);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows the first onCreate. So start() is called when the screen is first
        // shown, as well as after every onPause.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
