/*
 * Full-screen player screen that reads a video URI from its launching intent and plays it through
 * VenvyPlayerService, which is bound in onStart. For intent platform 0 it asks the API for the
 * video's info. It then requests a parse of the first source link, unless that info already
 * carries a local URL to play directly. The parse result fills five quality lists and the label
 * list shown by the media controller, and picks a default quality from the site code. The chosen
 * list becomes playUrl, either one segment URL or an ffconcat file listing every segment. Tag
 * views open a dialog on click that stops playback, and whether that dialog exists or is showing
 * decides if onResume and onSurfaceCreated restart playback; positions are saved to preferences
 * keyed by the URI string.
 */
package cn.com.oblenex.venvy.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.dialog.DgDialog;
import cn.com.oblenex.venvy.dialog.DialogAnimation;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;
import cn.com.oblenex.venvy.listener.TagClickListener;
import cn.com.oblenex.venvy.loading.LoadingDialog;
import cn.com.oblenex.venvy.net.VideoApi;
import cn.com.oblenex.venvy.service.PlayerCallback;
import cn.com.oblenex.venvy.service.VenvyPlayerService;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.FileUtil;
import cn.com.oblenex.venvy.util.IntentUriParser;
import cn.com.oblenex.venvy.util.MD5Util;
import cn.com.oblenex.venvy.util.PreferenceUtil;
import cn.com.oblenex.venvy.util.ProcessUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.view.TagView;
import cn.com.oblenex.venvy.widget.MediaController;
import cn.com.oblenex.venvy.widget.PlayerScreenControl;
import cn.com.oblenex.venvy.widget.SurfaceListener;
import cn.com.oblenex.venvy.widget.VideoSurfaceView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VenvyVideoActivity extends FragmentActivity implements TagClickListener, PlayerScreenControl, SurfaceListener {
    /**
     * Null until set; nearly every call on it is guarded by a null check or by isInitialized,
     * which also needs onCreate to have completed.
     */
    VenvyPlayerService playerService;
    private MediaController mediaController;
    /**
     * Set true only as the last step of onCreate; it stays false when the app key or bundle id is
     * empty, so onStart, onPause, onResume and onDestroy then do nothing and isInitialized returns
     * false.
     */
    private boolean created = false;
    /**
     * When true, savePosition stores 1.0 as the last relative position instead of current position
     * over duration.
     */
    boolean completed = false;
    /**
     * Flipped by each toggleReceivers call: onCreate registers the three receivers and onDestroy
     * unregisters them.
     */
    private boolean receiversRegistered = false;
    private static final IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
    /**
     * The static block adds ACTION_SCREEN_OFF, so one receiver hears both screen-on and screen-off
     * broadcasts.
     */
    private static final IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);

    private static final IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    private ScreenStateReceiver screenOnReceiver;
    private ScreenUnlockReceiver userPresentReceiver;
    private HeadsetPlugReceiver headsetReceiver;
    boolean wasPlayingBeforeUnplug = false;
    boolean resumeNeeded = false;
    private boolean lockScreen;
    /**
     * Passing this to finishWithResult shows the invalid-address text and delays finishing by 2000
     * ms so the text stays readable; other codes finish at once.
     */
    private static final int RESULT_INVALID_VIDEO = -7;
    View progressBarLayout;
    TextView progressBarText;
    Handler mPlayerHandler;
    private View rootView;
    private ServiceConnection serviceConnection;
    /**
     * Passed unchanged to every surfaceView.updateLayout call.
     */
    private int scaleType = 1;
    /**
     * Set by switchMass; while true, switching to a new quality list saves the position, shows the
     * loading dialog and releases the current player before message 0 is sent.
     */
    private boolean isModeQuality;
    String playUrl;
    /**
     * Taken from the intent extra "sdk_platform", default 0: 0 calls fetchVideos, 1 calls
     * fetchLocalVideos, 2 sends no request and gives the controller restricted controls.
     */
    int mUrlPlatform;
    private String mAppKey;
    private String mBundleID;
    private String mBase64AppKey;
    boolean mFromStart;
    boolean saveUri;
    RelativeLayout mShowTagLayout;
    long tagTime;
    /**
     * Relative start point from the intent, default -1; getStartPosition uses it only when it lies
     * strictly between 0 and 1.
     */
    float startPosition;
    List<TagView> mTags = new ArrayList<TagView>();
    Uri mUri;
    String mDisplayName;
    private DgDialog mDg;
    PlayerCallback playerListener;
    private AtomicBoolean pendingSeek;
    /**
     * The five lists hold segment items per quality tier, but which tier each list stands for
     * depends on mPlatform; for site code 2, m1080P holds the 720 tier and mYq1080p the 1080 tier.
     */
    private List<VideoSDKParseSDItem> mSd;
    private List<VideoSDKParseSDItem> mHd;
    private List<VideoSDKParseSDItem> mSuperHd;
    private List<VideoSDKParseSDItem> m1080P;
    private List<VideoSDKParseSDItem> mYq1080p;
    /**
     * Quality labels for the controller, in the order onParseBeanLoaded found each tier.
     */
    private List<String> mQualityData;
    private String selectedQuality;
    /**
     * Total length in milliseconds summed from segment seconds; when nonzero it replaces the
     * service's duration in getDuration.
     */
    private int mVideoLength;

    /**
     * Site code 0 to 7 chosen from the parse result's site string; both the default quality and
     * the label-to-list mapping switch on it.
     */
    private int mPlatform = 0;
    /**
     * Displayed video size after fitting into the surface in updateVideoLayout; positionTagLayout
     * turns tag fractions into pixels with it.
     */
    int mVideoHeight;
    int mVideoWidth;
    VideoSurfaceView surfaceView;
    LoadingDialog loadingDialog;
    static {
        screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    /**
     * surfaceReady is set on surface creation; serviceBound must be true before onSurfaceCreated
     * will queue message 0.
     */
    boolean surfaceReady = false;
    boolean serviceBound = false;

    /**
     * The quality lists are created once here, and onParseBeanLoaded only appends to them, never
     * clearing them.
     */
    public VenvyVideoActivity() {
        mSd = new ArrayList<VideoSDKParseSDItem>();
        mHd = new ArrayList<VideoSDKParseSDItem>();
        mSuperHd = new ArrayList<VideoSDKParseSDItem>();
        m1080P = new ArrayList<VideoSDKParseSDItem>();
        mYq1080p = new ArrayList<VideoSDKParseSDItem>();
        mQualityData = new ArrayList<String>();
        mPlayerHandler = new ActivityHandler(this);
        playerListener = new PlayerEventListener(this);

        pendingSeek = new AtomicBoolean(false);
    }

    /**
     * Computes the video size as displayed by dividing both sides by the larger of the two
     * video-to-surface ratios. Example: a 1920x1080 video on a 1280x800 surface gives yScale 1.35
     * and xScale 1.5, so both sides are divided by 1.5, giving 1280x720. Math.ceil rounds each
     * side up, so a fractional result never loses a pixel.
     */
    final void updateVideoLayout() {

        surfaceView.updateLayout(scaleType, playerService.getVideoWidth(), playerService.getVideoHeight(), playerService.getAspectRatio());
        mVideoWidth = playerService.getVideoWidth();
        mVideoHeight = playerService.getVideoHeight();
        float yScale = (float) mVideoHeight / (float) surfaceView.getHeight();
        float xScale = (float) mVideoWidth / (float) surfaceView.getWidth();
        if (yScale > xScale) {
            mVideoHeight = (int) Math.ceil((double) ((float) mVideoHeight / yScale));
            mVideoWidth = (int) Math.ceil((double) ((float) mVideoWidth / yScale));
        } else {
            mVideoHeight = (int) Math.ceil((double) ((float) mVideoHeight / xScale));
            mVideoWidth = (int) Math.ceil((double) ((float) mVideoWidth / xScale));
        }

    }

    /**
     * Builds the result intent with the file path, the position as a fraction of the duration
     * (30000 of 120000 ms gives 0.25) and the duration, then saves the position. Position data is
     * only added when the player is initialized, and message 12 is dropped first so it cannot run
     * while finishing.
     */
    void finishWithResult(int resultCode) {
        mPlayerHandler.removeMessages(12);
        Intent i = new Intent();
        if (mUri != null)
            i.putExtra("filePath", mUri.toString());

        if (isInitialized()) {
            double percentage = (double) playerService.getCurrentPosition() / (double) playerService.getDuration();
            i.putExtra("position", percentage);
            i.putExtra("duration", playerService.getDuration());
            savePosition();
        }
        switch (resultCode) {
            case RESULT_INVALID_VIDEO:
                if (progressBarText != null)
                    progressBarText.setText(getString(ResourceUtils.getStringId(this, "sdk_video_invalid_address_string")));
                break;
        }

        setResult(resultCode, i);
        mPlayerHandler.postDelayed(new FinishRunnable(this), resultCode == RESULT_INVALID_VIDEO ? 2000 : 0);
    }

    /** Places a tag layout at the dot's relative position inside the video area. */
    void positionTagLayout(RelativeLayout layout, VideoSDKTagDot dot) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtil.dip2px(this, 33.0f));
        // Dot coordinates are fractions of the displayed video area: x 0.25 on a 1280 px wide
        // video gives a left margin of 320 px. Height is fixed at 33 dp and width wraps the
        // content.
        int left = (int) (mVideoWidth * Double.valueOf(dot.getX()));
        int top = (int) (mVideoHeight * Double.valueOf(dot.getY()));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = left;
        params.topMargin = top;
        layout.setLayoutParams(params);
    }

    /**
     * Plays only the first item's URL from the list; an empty list makes get(0) throw. The concat
     * file is deleted once playback has moved past zero, so a later concat write starts from a new
     * file.
     */
    private void switchToSegments(List<VideoSDKParseSDItem> infoBean) {
        if (playerService.getCurrentPosition() != 0) {
            File f = new File(FileUtil.getConcatFilePath(this));
            f.delete();
        }
        playUrl = infoBean.get(0).getUrl();
        // Only a user-driven switch (isModeQuality) releases the running player; the first load
        // after parsing goes straight to message 0.
        if(isModeQuality){
            savePosition();
            mFromStart = false;
            showLoading();
            playerService.release();
            playerService.releaseMediaPlayer();
        }
        mPlayerHandler.sendEmptyMessage(0);
    }

    /**
     * The controller is created once and reused, so the restricted controls for intent platform 2
     * are applied only at creation. Anchor, quality labels, file name and selected quality are set
     * again on every call, for example after a configuration change.
     */
    final void attachMediaController() {
        if (mediaController == null) {
            mediaController = new MediaController(this, lockScreen);
            mediaController.lockDirectionButton();
            if (mUrlPlatform == 2) {
                mediaController.showRestrictedControls();
            }
        }
        if (mShowTagLayout == null) {
            mShowTagLayout = (RelativeLayout) mediaController.findViewById(ResourceUtils.getViewId(this, "sdk_ijk_show_tag_layout"));
        }
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(surfaceView.getRootView());
        mediaController.setMassList(mQualityData, mPlatform);
        if (mUri != null) {
            String name;
            // File URIs and URIs without a scheme take the name from the full string via FileUtil,
            // others use the last path segment; a missing name becomes the literal "null".
            // mDisplayName from the intent or parse title takes precedence when already set.
            if (mUri.getScheme() == null || mUri.getScheme().equals("file"))
                name = FileUtil.getName(mUri.toString());
            else
                name = mUri.getLastPathSegment();
            if (name == null)
                name = "null";
            if (mDisplayName == null)
                mDisplayName = name;

            mediaController.setFileName(mDisplayName);
        }
        if (!TextUtils.isEmpty(selectedQuality))
            mediaController.setMassText(selectedQuality);
    }

    /** called when receivers must be registered/unregistered */
    private void toggleReceivers() {
        // Each call switches between registering all three receivers and unregistering them, so
        // calls must alternate.
        if (!receiversRegistered) {
            screenOnReceiver = new ScreenStateReceiver(this);
            registerReceiver(screenOnReceiver, screenOnFilter);

            userPresentReceiver = new ScreenUnlockReceiver(this);
            registerReceiver(userPresentReceiver, userPresentFilter);

            headsetReceiver = new HeadsetPlugReceiver(this);
            registerReceiver(headsetReceiver, headsetPlugFilter);

            receiversRegistered = true;
        } else {
            try {
                if (screenOnReceiver != null)
                    unregisterReceiver(screenOnReceiver);
                if (userPresentReceiver != null)
                    unregisterReceiver(userPresentReceiver);
                if (headsetReceiver != null)
                    unregisterReceiver(headsetReceiver);
            } catch (IllegalArgumentException e) {
                // filters not registered - don't worry
            }
            receiversRegistered = false;
        }
    }

    /**
     * Maps the chosen label to one list, using the same per-platform mapping that
     * onParseBeanLoaded used when filling the lists. writerVideoPath, which can build a concat
     * file from several segments, is used for site codes 2, 4, 5 and 7 and for the 1080 tier of
     * code 0. The other cases use switchToSegments, which plays only the first URL. A label that
     * matches no branch leaves playUrl unchanged and sends nothing.
     */
    private void onQualitySelected(String quality) {
        switch (mPlatform) {
            case 0:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    writerVideoPath(m1080P);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    switchToSegments(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    switchToSegments(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")))) {
                    switchToSegments(mSd);
                }
                break;
            case 1:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    switchToSegments(m1080P);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    switchToSegments(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    switchToSegments(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")))) {
                    switchToSegments(mSd);
                }
                break;
            // For site code 2 the labels shift down one list: 1080 uses mYq1080p, 720 uses m1080P,
            // hd uses mSuperHd, smooth uses mHd and speed uses mSd.
            case 2:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    writerVideoPath(mYq1080p);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_720_string")))) {
                    writerVideoPath(m1080P);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    writerVideoPath(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")))) {
                    writerVideoPath(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_speed_string")))) {
                    writerVideoPath(mSd);
                }
                break;

            case 3:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    switchToSegments(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    switchToSegments(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")))) {
                    switchToSegments(mSd);
                }
                break;
            case 4:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    writerVideoPath(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    writerVideoPath(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")))) {
                    writerVideoPath(mSd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    writerVideoPath(m1080P);
                }
                break;
            case 5:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    writerVideoPath(m1080P);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    writerVideoPath(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    writerVideoPath(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")))) {
                    writerVideoPath(mSd);
                }
                break;
            case 6:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    switchToSegments(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    switchToSegments(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")))) {
                    switchToSegments(mSd);
                }
                break;
            case 7:
                if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")))) {
                    writerVideoPath(m1080P);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")))) {
                    writerVideoPath(mSuperHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")))) {
                    writerVideoPath(mHd);
                } else if (quality.equals(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")))) {
                    writerVideoPath(mSd);
                }
                break;
        }
    }

    /**
     * Only shows the dialog while the progress bar layout is GONE, and resets its percentage to 0
     * before showing it.
     */
    final void showLoading() {
        if (progressBarLayout.getVisibility() == View.GONE) {
            if (!isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.setPercent(String.valueOf(0));
                    loadingDialog.show();
                }
            }
        }
    }

    final void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Returns the relative position to start playback from; 1.1 means from the beginning. */
    float getStartPosition() {
        if (mFromStart)
            return 1.1f;
        // Values from 0 up to the intent default of -1, and values of 1 or more, are ignored; for
        // example, -1 falls through to the stored fraction under the key mUri + ".last".
        if (startPosition > 0.0f && startPosition < 1.0f)
            return startPosition;
        return PreferenceUtil.getFloat(this, mUri + ".last");
    }

    /**
     * The order of checks matters: created and the null test must pass before
     * playerService.isInitialized is called.
     */
    final boolean isInitialized() {
        return created && playerService != null
                && playerService.isInitialized();
    }

    void refreshVideoLayout() {
        if (isInitialized() && surfaceView != null && isInitialized())
            updateVideoLayout();
    }

    /**
     * Fields are only updated when a URI is found; otherwise mUri stays null and onCreate finishes
     * with RESULT_INVALID_VIDEO. Defaults: fromStart true, saveUri true, startPosition -1,
     * sdk_platform 0, tagtime 0.
     */
    private void parseIntent(Intent intent) {
        Uri uri = IntentUriParser.getUriFromIntent(intent);
        if (uri != null) {
            String uriString = uri.toString();

            if (!uriString.equals(uri.toString()))
                uri = Uri.parse(uriString);

            mUri = uri;
            lockScreen = intent.getBooleanExtra("lockScreen", false);
            mDisplayName = intent.getStringExtra("videotitle");
            mFromStart = intent.getBooleanExtra("fromStart", true);
            saveUri = intent.getBooleanExtra("saveUri", true);
            startPosition = intent.getFloatExtra("startPosition", -1);
            mUrlPlatform = intent.getIntExtra("sdk_platform", 0);
            tagTime = intent.getLongExtra("tagtime", 0);
        }
    }

    void startBackgroundThread() {
        new TagPollerThread(this).start();
    }

    /**
     * Writes two entries: a formatted "position / duration" string under the URI string, and a
     * relative position under the URI plus ".last". Adding 0.5 before the int cast rounds the
     * position to the nearest unit. Example: 45000 of 180000 ms stores 0.25, and a completed video
     * stores 1.0.
     */
    private void savePosition() {
        if (playerService != null && mUri != null) {
            String position = CommonUtils.formatDuration((int) (0.5 + playerService.getCurrentPosition())) + " / "
                    + CommonUtils.formatDuration(playerService.getDuration());
            PreferenceUtil.putString(this, mUri.toString(), position);
            if (completed)
                PreferenceUtil.putFloat(this, mUri + ".last", 1.0f);
            else
                PreferenceUtil.putFloat(this, mUri + ".last", (float) ((double) playerService.getCurrentPosition() / (double) playerService.getDuration()));
        }
    }

    boolean isActivityOnTop() {
        return ProcessUtils.isTopActivity(getApplicationContext(), getClass().getName());
    }

    /**
     * Several segments become an ffconcat playlist with a "file" and a "duration" line for each,
     * and playUrl becomes that file's path; a single segment is played from its URL directly.
     * Example: segments of 300, 300 and 120 seconds write six entry lines after the header and
     * give mVideoLength 720000 ms.
     */
    private void writerVideoPath(List<VideoSDKParseSDItem> infoBean) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        // The length is summed only while mVideoLength is still 0, so switching quality later does
        // not add the segments again.
        boolean first = mVideoLength == 0;
        int size = infoBean.size();
        if (size > 1) {
            // When playback has moved past zero, the position is saved and the player released
            // before the old concat file is deleted, because the writer below opens the file in
            // append mode.
            if (playerService.getCurrentPosition() != 0) {
                savePosition();
                playerService.release();
                File f = new File(FileUtil.getConcatFilePath(this));
                f.delete();
            }

            FileUtil.prepareConcatFile(this);
            File file = new File(FileUtil.getConcatFilePath(this));
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (first) {
                        mVideoLength += Long.valueOf(infoBean.get(i).getSeconds()) * 1000;
                    }
                    // An IOException on one segment is printed and the loop goes on with the next,
                    // so the playlist can lack that segment.
                    try {
                        if (fileWriter == null) {
                            fileWriter = new FileWriter(file, true);
                            bufferedWriter = new BufferedWriter(fileWriter);
                            bufferedWriter.write("ffconcat version 1.0");
                            bufferedWriter.newLine();
                        }
                        bufferedWriter.write("file " + infoBean.get(i).getUrl());
                        bufferedWriter.newLine();
                        bufferedWriter.write("duration " + infoBean.get(i).getSeconds());
                        bufferedWriter.newLine();
                        bufferedWriter.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                bufferedWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            playUrl = FileUtil.getConcatFilePath(this);
        } else {
            // In the single-segment case the length is always reset to that segment's seconds
            // times 1000, unlike the summed case.
            playUrl = infoBean.get(0).getUrl();
            mVideoLength = Integer.valueOf(infoBean.get(0).getSeconds()) * 1000;
        }
        if(isModeQuality){
            savePosition();
            mFromStart = false;
            showLoading();
            playerService.release();
            playerService.releaseMediaPlayer();
        }
        mPlayerHandler.sendEmptyMessage(0);
    }

    /**
     * Zooms relative to the current scale, which is the displayed height over the video height;
     * videoRatio - 1 is added to it. The result is capped so neither scaled side reaches 2048 px,
     * and floored at 0.5.
     * Example: a 1280x720 video shown at 720 px with videoRatio 2.0 asks for 2.0, which is capped
     * to 2048 / 1280 = 1.6. Returns the applied scale.
     */
    @Override
    public final float scale(float videoRatio) {

        int videoWidth = playerService.getVideoWidth();
        int videoHeight = playerService.getVideoHeight();
        float aspectRatio = playerService.getAspectRatio();
        float currentScale = ((float) surfaceView.mVideoHeight / (float) videoHeight);

        float appliedScale = currentScale + (videoRatio - 1.0f);

        // The width cap is checked before the height cap, so when both sides are too large the
        // smaller cap wins. The 0.5 floor comes last and overrides a cap only for a side above
        // 4096 px.
        if ((float) videoWidth * appliedScale >= 2048.0f) {
            appliedScale = (2048.0f / (float) videoWidth);
        }
        if ((float) videoHeight * appliedScale >= 2048.0f) {
            appliedScale = (2048.0f / (float) videoHeight);
        }
        if (appliedScale < 0.5f) {
            appliedScale = 0.5f;
        }

        // The new height is stored on the view before updateLayout so the layout uses the zoomed
        // height.
        surfaceView.mVideoHeight = (int) ((float) videoHeight * appliedScale);
        surfaceView.updateLayout(scaleType, videoWidth, videoHeight, aspectRatio);
        return appliedScale;
    }

    @Override
    public final void switchMass(String quality) {
        // playUrl is cleared first so a surface created during the switch cannot queue playback of
        // the old URL; isModeQuality makes the list switch release the running player.
        isModeQuality = true;
        selectedQuality = quality;
        playUrl = null;
        onQualitySelected(quality);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only an initialized player is relaid out and its controller reattached; before that
        // there is no video size to lay out.
        if (isInitialized()) {

                updateVideoLayout();

            attachMediaController();
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Configuration config = getResources().getConfiguration();
        // Portrait start-ups are forced to landscape.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mAppKey = CommonUtils.getAppKey(this);
        mBundleID = CommonUtils.getBundleId(this);
        // Without an app key or bundle id nothing else is set up, not even the content view, and
        // created stays false, so every later lifecycle hook skips its work.
        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mBundleID))
            return;
        mBase64AppKey = Base64.encodeToString(mAppKey.getBytes(), Base64.NO_WRAP);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        serviceConnection = new PlayerServiceConnection(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        parseIntent(getIntent());
        setContentView(ResourceUtils.getLayoutId(this, "venvy_activity_venvy_video"));
        getWindow().setBackgroundDrawable(null);
        loadingDialog = LoadingDialog.create(this);
        rootView = findViewById(ResourceUtils.getViewId(this, "sdk_ijk_video_root"));
        surfaceView = (VideoSurfaceView) findViewById(ResourceUtils.getViewId(this, "sdk_ijk_surfaceView"));
        surfaceView.bindActivity(this, this);
        progressBarLayout = findViewById(ResourceUtils.getViewId(this, "sdk_ijk_progress_bar_layout"));
        progressBarText = (TextView) findViewById(ResourceUtils.getViewId(this, "sdk_ijk_progress_bar_text"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mUri != null) {
            if (mUrlPlatform == 0) {
                // Scheme plus ":" plus the encoded scheme-specific part is the URI without its
                // fragment; it is Base64-encoded without line breaks.
                String url = mUri.getScheme() + ":" + mUri.getEncodedSchemeSpecificPart();
                Map<String, String> params = new HashMap<String, String>();
                String utctime = CommonUtils.getTimestamp();
                String b64url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
                // The token is hashed from the JSON of url then utctime in insertion order, kept
                // by LinkedHashMap; the request params carry the same two values in a HashMap,
                // where order does not matter.
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("url", b64url);
                map.put("utctime", utctime);
                String json = CommonUtils.toJson2(map);
                String token = MD5Util.vvcommontokenencryption(mAppKey, json, mBundleID);

                params.put("url", b64url);
                params.put("utctime", utctime);
                VideoApi.fetchVideos(params, mBase64AppKey, token, mPlayerHandler);

            } else if (mUrlPlatform == 1) {
                String url = mUri.getScheme() + ":" + mUri.getEncodedSchemeSpecificPart();
                Map<String, String> params = new HashMap<String, String>();
                String utctime = CommonUtils.getTimestamp();
                String b64url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("url", b64url);
                map.put("utctime", utctime);
                String json = CommonUtils.toJson2(map);
                String token = MD5Util.vvcommontokenencryption(mAppKey, json, mBundleID);
                params.put("url", b64url);
                params.put("utctime", utctime);
                VideoApi.fetchLocalVideos(params, mBase64AppKey, token, mPlayerHandler);
            } else if (mUrlPlatform == 2) {
            }
        } else {
            // With no URI the activity still registers its receivers and sets created below, so
            // onDestroy's cleanup runs as usual.
            finishWithResult(RESULT_INVALID_VIDEO);
        }

        toggleReceivers();
        created = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds, deletes the concat file and unregisters receivers; the player is released only
        // when it is initialized and not playing.
        if (created) {
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
            File f = new File(FileUtil.getConcatFilePath(this));
            f.delete();

            toggleReceivers();
            if (isInitialized() && !playerService.isPlaying()) {
                playerService.clearDisplay();
                if (playerService != null) {
                    playerService.release();
                    playerService.releaseMediaPlayer();
                    finish();
                }
            }

            if (mediaController != null)
                mediaController.release();
        }
    }

    /**
     * Site platform 0 sends the first source link for parsing, and onParseBeanLoaded later picks
     * the playable lists; any other value plays the local info URL at once through message 0. The
     * tag request by video id is sent in both cases.
     */
    public final void onNewBeanLoaded(VideoSDKNewBean infoBean) {
        if (mUrlPlatform == 0) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            String url = Base64.encodeToString(infoBean.getMsg().getSource().get(0).getLink().getBytes(), Base64.NO_WRAP);
            String utctime = CommonUtils.getTimestamp();
            map.put("url", url);
            map.put("utctime", utctime);
            String json = CommonUtils.toJson2(map);
            String token = MD5Util.vvcommontokenencryption(mAppKey, json, mBundleID);
            // base64_appkey is added after the token is computed, so the token covers only url and
            // utctime; the tag and dialog requests follow the same order.
            map.put("base64_appkey", mBase64AppKey);
            VideoApi.parseVideo(map, token, mPlayerHandler);
        } else {
            playUrl = infoBean.getMsg().getLocalInfo().getUrl();
            mPlayerHandler.sendEmptyMessage(0);
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("utctime", CommonUtils.getTimestamp());
        map.put("v", infoBean.getMsg().getId());
        String tagJson = CommonUtils.toJson2(map);
        String tagToken = MD5Util.vvcommontokenencryption(mAppKey, tagJson, mBundleID);
        map.put("base64_appkey", mBase64AppKey);
        VideoApi.fetchTags(map, tagToken, mPlayerHandler);

    }

    /**
     * The site string picks mPlatform and which segment getters fill which list, and a label is
     * added for each non-null tier. Then a default quality is chosen and played through
     * onQualitySelected. An unknown site leaves mPlatform and the lists as they were.
     */
    public final void onParseBeanLoaded(VideoSDKParseBean parseBean) {
        VideoSDKParseSeg segs = parseBean.getMsg().getSegs();
        String preSite = parseBean.getMsg().getSite();
        if (!TextUtils.isEmpty(parseBean.getMsg().getTitle()))
            mDisplayName = parseBean.getMsg().getTitle();
        //优酷
        if (!TextUtils.isEmpty(preSite) && preSite.equals("youku")) {
            mPlatform = 0;
            if (segs.getmMobileM3u8SD() != null) {
                mSd.addAll(segs.getmMobileM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")));
            }
            if (segs.getmMobileM3u8Mp4HD() != null) {
                mHd.addAll(segs.getmMobileM3u8Mp4HD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmMobileM3u8SuperHD() != null) {
                mSuperHd.addAll(segs.getmMobileM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getM1080P() != null) {
                m1080P.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        }

        //土豆
        else if (!TextUtils.isEmpty(preSite) && preSite.equals("tudou")) {
            mPlatform = 1;
            if (segs.getmMobileM3u8SD() != null) {
                mSd.addAll(segs.getmMobileM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmMobileM3u8HD() != null) {
                mHd.addAll(segs.getmMobileM3u8HD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmMobileM3u8720P() != null) {
                //超清
                mSuperHd.addAll(segs.getmMobileM3u8720P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmMobileM3u8Orignal() != null) {
                //1080P
                m1080P.addAll(segs.getmMobileM3u8Orignal());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        }
        //爱奇艺
        else if (!TextUtils.isEmpty(preSite) && preSite.equals("iqiyi")) {
            mPlatform = 2;
            if (segs.getmSpeede() != null) {
                mSd.addAll(segs.getmSpeede());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_speed_string")));
            }
            if (segs.getmFluency() != null) {
                mHd.addAll(segs.getmFluency());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmHD() != null) {
                //高清
                mSuperHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getM720P() != null) {
                m1080P.addAll(segs.getM720P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_720_string")));
            }
            if (segs.getM1080P() != null) {
                //1080
                mYq1080p.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        }
        //乐视
        else if (!TextUtils.isEmpty(preSite) && preSite.equals("letv")) {
            mPlatform = 3;
            if (segs.getmLetvM3u8SD() != null) {
                //流畅
                mSd.addAll(segs.getmLetvM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmLetvM3u8Mp4HD() != null) {
                //高清
                mHd.addAll(segs.getmLetvM3u8Mp4HD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmLetvM3u8SuperHD() != null) {
                //超清
                mSuperHd.addAll(segs.getmLetvM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
        }

        else if (!TextUtils.isEmpty(preSite) && preSite.equals("qq")) {
            mPlatform = 4;
            if (segs.getmSD() != null) {
                //标清
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")));
            }
            if (segs.getmHD() != null) {
                //高清
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getM720P() != null) {
                //超清
                mSuperHd.addAll(segs.getM720P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getM1080P() != null) {
                m1080P.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(preSite) && preSite.equals("sohu")) {
            mPlatform = 5;
            if (segs.getmSD() != null) {
                //标清
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")));
            }
            if (segs.getmHD() != null) {
                //高清
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmSuperHD() != null) {
                //超清
                mSuperHd.addAll(segs.getmSuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmOrignal() != null) {
                m1080P.addAll(segs.getmOrignal());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        }

        else if (!TextUtils.isEmpty(preSite) && preSite.equals("hunantv")) {
            mPlatform = 6;
            if (segs.getmTvM3u8HD() != null) {
                //高清
                mSd.addAll(segs.getmTvM3u8HD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string")));
            }
            if (segs.getmTvM3u8SuperHD() != null) {
                //超清
                mHd.addAll(segs.getmTvM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmTvM3u8MP41080p() != null) {
                mSuperHd.addAll(segs.getmTvM3u8MP41080p());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
        }
        else if (!TextUtils.isEmpty(preSite) && preSite.equals("pptv")) {
            mPlatform = 7;
            if (segs.getmSD() != null) {
                //流畅
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmHD() != null) {
                //高清
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string")));
            }
            if (segs.getmSuperHD() != null) {
                //超清
                mSuperHd.addAll(segs.getmSuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmBlue() != null) {
                m1080P.addAll(segs.getmBlue());
                mQualityData.add(getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string")));
            }
        }
        // Site codes 0, 1, 4, 5 and 6 default to their highest tier present, and codes 2, 3 and 7
        // to their lowest. Example: code 0 with only SD and HD lists present gets labels [SD, HD]
        // and defaults to HD, which calls switchToSegments(mHd).
        String quality = null;
        switch (mPlatform) {
            case 0:
                if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string"));
                }
                break;
            case 1:
                if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string"));
                }
                break;
            case 2:
                if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_speed_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_720_string"));

                } else if (mYq1080p.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                }
                break;
            case 3:
                if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                }
                break;
            case 4:
                if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string"));
                }
                break;
            case 5:
                if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string"));
                }
                break;
            case 6:
                if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_sd_string"));
                }
                break;
            case 7:
                if (mSd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_smooth_string"));
                } else if (mHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_hd_string"));
                } else if (mSuperHd.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_super_hd_string"));
                } else if (m1080P.size() != 0) {
                    quality = getString(ResourceUtils.getStringId(this, "sdk_video_quality_1080_string"));
                }
                break;
        }
        onQualitySelected(quality);

    }

    /**
     * Needs mDg from onTagClick, which creates the dialog before the dg request is sent.
     */
    public final void onGetDgHttp(VideoSDKDgBean dgBean) {
        mDg.setMessage(dgBean.getMsg(), this);
        mDg.setOnDismissListener(new DismissResumeListener(this));
    }

    /**
     * Only builds one TagView per returned tag and keeps it in mTags; none are added to a layout
     * here.
     */
    public final void onGetTagHttp(VideoSDKTagBean infoBean) {
        int length = infoBean.getMsg().size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                TagView tagView = new TagView(getApplicationContext(), infoBean.getMsg().get(i), this);
                mTags.add(tagView);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position and stops an initialized, playing player whenever the activity leaves
        // the foreground.
        if (created) {
            if (isInitialized()) {
                savePosition();
                if (playerService != null && playerService.isPlaying()) {
                    stopPlayback();
                }
            }
        }
    }

    protected final void startPlayback() {
        // Starts only while the screen receiver reports the screen on and the player is not
        // already playing; the loading dialog is dismissed first.
        if (isInitialized() && screenOnReceiver.screenOn && !playerService.isPlaying()) {
            hideLoading();
            playerService.start();
        }
    }

    protected final void stopPlayback() {
        if (isInitialized())
            playerService.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            if (isInitialized()) {
                // && binds tighter than ||, so playback starts either when the keyguard is not
                // locking input and no tag dialog exists, or when resumeNeeded is set and the
                // existing dialog is not showing.
                if (!((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
                        .inKeyguardRestrictedInputMode() && mDg == null ||
                        resumeNeeded && mDg != null && !(mDg.isShowing()))
                    startPlayback();
            } else if (resumeNeeded && mDg == null || resumeNeeded && mDg != null && !(mDg.isShowing())) {
                Uri uri = mUri;
                String title = mDisplayName;
                if (isInitialized()) {
                    savePosition();
                    playerService.release();
                    playerService.releaseMediaPlayer();
                }
                Intent intent = getIntent();
                if (mediaController != null)
                    intent.putExtra("lockScreen", mediaController.isLocked());
                intent.putExtra("startPosition", PreferenceUtil.getFloat(this, mUri + ".last"));
                intent.putExtra("fromStart", false);
                intent.putExtra("videotitle", title);
                intent.setData(uri);
                parseIntent(intent);
                mUri = uri;
                if (rootView != null)
                    rootView.invalidate();
                if (pendingSeek != null)
                    pendingSeek.set(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding happens on every start, but only after a complete onCreate; onDestroy unbinds
        // when serviceBound is set.
        if (created)
            bindService(new Intent(this, VenvyPlayerService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isInitialized())
            playerService.stop();
    }

    @Override
    public void onTagClick(String viewKey, String text) {
        // Shows the dialog and stops playback before the content is requested, and onGetDgHttp
        // later fills the dialog. The token covers only utctime, because dgID and base64_appkey
        // are added afterwards.
        mDg = DgDialog.create(this);
        mDg.withShortDuration().setAnimation(DialogAnimation.Flipv).show();
        if (isInitialized())
            playerService.stop();
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("utctime", CommonUtils.getTimestamp());
        String json = CommonUtils.toJson2(map);
        String token = MD5Util.vvcommontokenencryption(mAppKey, json, mBundleID);
        map.put("dgID", viewKey);
        map.put("base64_appkey", mBase64AppKey);
        VideoApi.fetchDg(map, token, mPlayerHandler);
    }

    @Override
    public final void onSurfaceChanged() {
        if (playerService != null)
            updateVideoLayout();
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Message 0 is queued only once the service is bound, a playUrl exists and either no tag
        // dialog exists or it is not showing.
        if ((serviceBound && !TextUtils.isEmpty(playUrl) && mDg == null) ||
                (!TextUtils.isEmpty(playUrl) && serviceBound && mDg != null && !(mDg.isShowing())))
            mPlayerHandler.sendEmptyMessage(0);
        if (playerService != null)
            playerService.setDisplay(holder);
    }

    @Override
    public final void onSurfaceDestroyed() {
        // A playing player is stopped and set to state 1 before the display is cleared, and then
        // started again when it reports it is in playback state.
        if (playerService != null && playerService.isInitialized()) {
            if (playerService.isPlaying()) {
                playerService.stop();
                playerService.setState(1);
            }
            playerService.clearDisplay();
            if (playerService.isInPlaybackState())
                playerService.start();
        }
    }

    @Override
    public final void start() {
        if (isInitialized()) {
            playerService.start();
        }
    }

    @Override
    public final void pause() {
        if (isInitialized())
            playerService.stop();
    }

    @Override
    public final long getDuration() {
        // The length summed from segments takes precedence over the service's own duration; both
        // are 0 before initialization.
        return isInitialized() ? (int) (mVideoLength != 0 ? mVideoLength : (int) (playerService.getDuration())) : 0;
    }

    @Override
    public final long getCurrentPosition() {
        return isInitialized() ? (int) playerService.getCurrentPosition() : 0;
    }

    @Override
    public final void seekTo(long i) {
        if (isInitialized()) {
            // Converts milliseconds to a fraction of the service's duration, not of getDuration:
            // 60000 ms of a 240000 ms duration seeks to 0.25.
            playerService.seekTo((float) ((double) i / playerService.getDuration()));
        }
    }

    @Override
    public final boolean isPlaying() {
        return isInitialized() && playerService.isPlaying();
    }

    @Override
    public final int getBufferPercentage() {
        return isInitialized() ? playerService.getBufferPercentage() : 0;
    }

    @Override
    public final void stop() {
        // A stop request from the controller is handled as a back press.
        this.onBackPressed();
    }

}
