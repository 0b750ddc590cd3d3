/*
 * Plays a video inside a fragment through a bound player service. setResourceVideo reads the
 * launching intent and sends a signed request to resolve the address. The result methods
 * onNewsResult, onParseResult and onTagResult take the parsed replies. onParseResult sorts stream
 * segments into per-quality lists and picks a default label; switchQuality turns that label into
 * playUrl, either directly or through an ffconcat list file, and then posts message 0 to
 * mPlayerHandler. Lifecycle callbacks save the play position to preferences, pause and resume
 * playback, and register or unregister the broadcast receivers.
 */
package cn.com.oblenex.venvy.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.net.ServerRequest;
import cn.com.oblenex.venvy.net.VideoApi;
import cn.com.oblenex.venvy.base.VenvyFragment;
import cn.com.oblenex.venvy.dialog.DgDialog;
import cn.com.oblenex.venvy.dialog.DialogAnimation;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;
import cn.com.oblenex.venvy.loading.LoadingPopup;
import cn.com.oblenex.venvy.service.VenvyPlayerService;
import cn.com.oblenex.venvy.util.ProcessUtils;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.FileUtil;
import cn.com.oblenex.venvy.util.IntentUriParser;
import cn.com.oblenex.venvy.util.MD5Util;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.PreferenceUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.widget.PlayerScreenControl;
import cn.com.oblenex.venvy.widget.SurfaceListener;
import cn.com.oblenex.venvy.widget.MediaController;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VenvyVideoFragment extends VenvyFragment implements cn.com.oblenex.venvy.listener.TagClickListener, PlayerScreenControl, SurfaceListener {

    /**
     * Receiver filters are shared by every instance; they are built once, in the static block
     * below, before any receiver is registered.
     */
    private static final IntentFilter userPresentFilter;
    private static final IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    private static final IntentFilter headsetPlugFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    static {
        // screenOnFilter carries both SCREEN_ON and SCREEN_OFF, so a single ScreenReceiver sees
        // both transitions.
        screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
    }

    /**
     * Tracks which way the next toggleReceivers call goes. onActivityCreated flips it to
     * registered, and onDestroy flips it back (only when initialized is set).
     */
    private boolean receiversRegistered = false;
    boolean sdkReady = false;
    long tagTime;
    /**
     * Set through setResumeFromDialog. onResume needs it, together with a dismissed mDg, to
     * restart playback after a tag dialog.
     */
    boolean resumeFromDialog = false;
    /**
     * Once set, savePosition stores 1.0 as the last position instead of the current fraction.
     */
    boolean playedToEnd = false;
    /**
     * Quality label last picked through switchMass; initController shows it on the controller when
     * it is non-empty.
     */
    String selectedQuality;
    private ScreenReceiver screenReceiver;
    private UserPresentReceiver userPresentReceiver;
    private HeadsetReceiver headsetReceiver;
    /**
     * Set true by setResourceVideo. onPause, onResume and onDestroy do nothing extra until it is
     * set, and isInitialized also requires it.
     */
    private boolean initialized = false;
    /**
     * tags
     */
    List<cn.com.oblenex.venvy.view.TagView> mTags = new ArrayList<>();
    /**
     * Passed as the first argument to every mSurfaceView.updateLayout call, in scale and in
     * updateVideoSize.
     */
    int scaleMode = 1;

    /**
     * 服务
     */
    private ServiceConnection serviceConnection;
    /**
     * Set in onSurfaceCreated; nothing in the code below reads it.
     */
    boolean surfaceReady = false;
    /**
     * Checked before unbinding in onDestroy and before posting the play message in
     * onSurfaceCreated.
     */
    boolean serviceBound = false;
    VenvyPlayerService player;
    /**
     * Every network request and the playback steps report to this handler. Message 0 is posted
     * each time playUrl becomes ready to play.
     */
    Handler mPlayerHandler = new PlayerHandler(this);
    /**
     * The five segment buckets below are filled by onParseResult. What each one holds depends on
     * mPlatform: for platform 2, m1080P holds the 720P streams and mYq1080p the 1080P ones, and
     * for platform 6 the labels are shifted one step down from the bucket names.
     */
    List<VideoSDKParseSDItem> mSd = new ArrayList<>();
    List<VideoSDKParseSDItem> mHd = new ArrayList<>();
    List<VideoSDKParseSDItem> mSuperHd = new ArrayList<>();
    List<VideoSDKParseSDItem> m1080P = new ArrayList<>();
    List<VideoSDKParseSDItem> mYq1080p = new ArrayList<>();
    /**
     * 可选的清晰度
     */
    List<String> mQualityData = new ArrayList<>();
    /**
     * Created together with the controller in initController, so it stays null until
     * initController first runs.
     */
    LoadingPopup qualityDialog;
    String playUrl;
    /**
     * 平台
     */
    int mPlatform;

    /**
     * Set by switchMass. Once set, writerVideoPath and playSegments save the position and release
     * the current player before posting the play message.
     */
    private boolean isModeQuality;

    /**
     * Created on tag click. While it exists and is showing, onResume and onSurfaceCreated do not
     * start playback.
     */
    DgDialog mDg;

    /**
     * 视频地址
     */
    Uri mUri;
    String mDisplayName;
    boolean mFromStart;
    boolean saveUri;
    /**
     * Fraction of the video from the intent (default -1). getStartPosition uses it only when it
     * lies strictly between 0 and 1.
     */
    float startPosition;
    boolean lockScreen;
    /**
     * 视频地址解析平台
     */
    int mUrlPlatform;
    /**
     * 展示Tag的布局
     */
    RelativeLayout mShowTagLayout;

    cn.com.oblenex.venvy.service.PlayerCallback playerCallback = new PlayerCallbackImpl(this);

    void startBackgroundThread() {
        new BackgroundThread(this).start();
    }

    void setPlayedToEnd() {
        playedToEnd = true;
    }

    /**
     * Compares the top activity with this fragment's own host activity class.
     */
    boolean isTopActivity() {
        return ProcessUtils.isTopActivity(mActivity, mActivity.getClass().getName());
    }

    void setResumeFromDialog() {
        resumeFromDialog = true;
    }

    /**
     * Registers all three receivers when none are registered, and unregisters all of them
     * otherwise. A call order that gets out of step therefore flips the registration the wrong
     * way.
     */
    private void toggleReceivers() {
        if (!receiversRegistered) {
            /*
             * screenReceiver receives broadcasts when the screen is
             * turned off and on.
             */
            screenReceiver = new ScreenReceiver(this);
            mActivity.registerReceiver(screenReceiver, screenOnFilter);
            /*
             * userPresentReceiver receives broadcasts when the user has
             * successfully unlocked the keyguard.
             */
            userPresentReceiver = new UserPresentReceiver(this);
            mActivity.registerReceiver(userPresentReceiver, userPresentFilter);

            headsetReceiver = new HeadsetReceiver(this);
            mActivity.registerReceiver(headsetReceiver, headsetPlugFilter);

            receiversRegistered = true;
        } else {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is swallowed, so the flag below is cleared anyway.
            try {
                if (screenReceiver != null) {
                    mActivity.unregisterReceiver(screenReceiver);
                }
                if (userPresentReceiver != null) {
                    mActivity.unregisterReceiver(userPresentReceiver);
                }
                if (headsetReceiver != null) {
                    mActivity.unregisterReceiver(headsetReceiver);
                }
            } catch (IllegalArgumentException e) {
            }
            receiversRegistered = false;
        }
    }

    /**
     * Places a tag view at a spot given as fractions of the displayed video size computed by
     * updateVideoSize. Example: mVideoWidth 1067 and x "0.5" give a leftMargin of 533. The height
     * is fixed at 33dp. Double.valueOf throws on a coordinate that is not numeric.
     */
    void placeTagLayout(RelativeLayout layout, VideoSDKTagDot dot) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtil.dip2px(mActivity, 33.0F));
        int left = (int) (mVideoWidth * Double.valueOf(dot.getX()));
        int top = (int) (mVideoHeight * Double.valueOf(dot.getY()));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = left;
        params.topMargin = top;
        layout.setLayoutParams(params);
    }

    /**
     * Fills the tag dialog with the fetched message. The dismiss listener is attached here, after
     * the content arrives, not at creation in onTagClick.
     */
    void showDgContent(VideoSDKDgBean bean) {
        mDg.setMessage(bean.getMsg(), mActivity);
        mDg.setOnDismissListener(new DgDismissListener(this));
    }

    /**
     * With mUrlPlatform 0, the first source link is Base64-encoded and sent for parsing. Otherwise
     * the local URL is played at once through message 0. In both cases the tags for the video id
     * are fetched afterwards. get(0) throws when the source list is empty.
     */
    void onNewsResult(VideoSDKNewBean bean) {
        if (mUrlPlatform == 0) {
            Map<String, String> params = new LinkedHashMap<>();
            String b64url = Base64.encodeToString(bean.getMsg().getSource().get(0).getLink()
                    .getBytes(), Base64.NO_WRAP);
            String utctime = CommonUtils.getTimestamp();
            params.put("url", b64url);
            params.put("utctime", utctime);
            // Only url and utctime, in insertion order (hence LinkedHashMap), are signed.
            // base64_appkey is added after the token is computed, so it is sent but not part of
            // the signature.
            String jsonSign = CommonUtils.toJson2(params);
            String token = MD5Util.vvcommontokenencryption(mAppKey, jsonSign, mBundleID);
            params.put("base64_appkey", mBase64AppKey);
            VideoApi.parseVideo(params, token, mPlayerHandler);
        } else {
            playUrl = bean.getMsg().getLocalInfo().getUrl();
            mPlayerHandler.sendEmptyMessage(0);
        }
        // The tag request is signed the same way as the parse request, with utctime and the video
        // id as the signed fields.
        Map<String, String> tagParams = new LinkedHashMap<>();
        tagParams.put("utctime", CommonUtils.getTimestamp());
        tagParams.put("v", bean.getMsg().getId());
        String tagSign = CommonUtils.toJson2(tagParams);
        String tagToken = MD5Util.vvcommontokenencryption(mAppKey, tagSign, mBundleID);
        tagParams.put("base64_appkey", mBase64AppKey);
        VideoApi.fetchTags(tagParams, tagToken, mPlayerHandler);
    }

    /**
     * Maps the site name to mPlatform and copies each non-null segment list into a bucket, adding
     * the matching label. The buckets and labels are appended to, never cleared, so a second call
     * adds to what the first one left. With an unknown or empty site, nothing is added and
     * mPlatform keeps its value.
     */
    void onParseResult(VideoSDKParseBean bean) {
        VideoSDKParseSeg segs = bean.getMsg().getSegs();
        String site = bean.getMsg().getSite();
        mDisplayName = bean.getMsg().getTitle();
        // Platform 0: four buckets in order SD, HD, super HD and 1080.
        if (!TextUtils.isEmpty(site) && site.equals("youku")) {
            mPlatform = 0;
            if (segs.getmMobileM3u8SD() != null) {
                mSd.addAll(segs.getmMobileM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string")));
            }
            if (segs.getmMobileM3u8Mp4HD() != null) {
                mHd.addAll(segs.getmMobileM3u8Mp4HD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmMobileM3u8SuperHD() != null) {
                mSuperHd.addAll(segs.getmMobileM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getM1080P() != null) {
                m1080P.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("tudou")) {
            mPlatform = 1;
            if (segs.getmMobileM3u8SD() != null) {
                mSd.addAll(segs.getmMobileM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmMobileM3u8HD() != null) {
                mHd.addAll(segs.getmMobileM3u8HD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmMobileM3u8720P() != null) {
                mSuperHd.addAll(segs.getmMobileM3u8720P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmMobileM3u8Orignal() != null) {
                m1080P.addAll(segs.getmMobileM3u8Orignal());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("iqiyi")) {
            mPlatform = 2;
            if (segs.getmSpeede() != null) {
                mSd.addAll(segs.getmSpeede());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_speed_string")));
            }
            if (segs.getmFluency() != null) {
                mHd.addAll(segs.getmFluency());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmHD() != null) {
                mSuperHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getM720P() != null) {
                m1080P.addAll(segs.getM720P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_720_string")));
            }
            if (segs.getM1080P() != null) {
                mYq1080p.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("letv")) {
            mPlatform = 3;
            if (segs.getmLetvM3u8SD() != null) {
                mSd.addAll(segs.getmLetvM3u8SD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmLetvM3u8Mp4HD() != null) {
                mHd.addAll(segs.getmLetvM3u8Mp4HD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmLetvM3u8SuperHD() != null) {
                mSuperHd.addAll(segs.getmLetvM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("qq")) {
            mPlatform = 4;
            if (segs.getmSD() != null) {
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string")));
            }
            if (segs.getmHD() != null) {
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getM720P() != null) {
                mSuperHd.addAll(segs.getM720P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getM1080P() != null) {
                m1080P.addAll(segs.getM1080P());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("sohu")) {
            mPlatform = 5;
            if (segs.getmSD() != null) {
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string")));
            }
            if (segs.getmHD() != null) {
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmSuperHD() != null) {
                mSuperHd.addAll(segs.getmSuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmOrignal() != null) {
                m1080P.addAll(segs.getmOrignal());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("hunantv")) {
            // Platform 6 leaves mSd empty, and each bucket gets the label one step lower: mHd is
            // labelled SD, mSuperHd HD, and m1080P super HD.
            mPlatform = 6;
            if (segs.getmTvM3u8HD() != null) {
                mHd.addAll(segs.getmTvM3u8HD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string")));
            }
            if (segs.getmTvM3u8SuperHD() != null) {
                mSuperHd.addAll(segs.getmTvM3u8SuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmTvM3u8MP41080p() != null) {
                m1080P.addAll(segs.getmTvM3u8MP41080p());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
        } else if (!TextUtils.isEmpty(site) && site.equals("pptv")) {
            mPlatform = 7;
            if (segs.getmSD() != null) {
                mSd.addAll(segs.getmSD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string")));
            }
            if (segs.getmHD() != null) {
                mHd.addAll(segs.getmHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string")));
            }
            if (segs.getmSuperHD() != null) {
                mSuperHd.addAll(segs.getmSuperHD());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string")));
            }
            if (segs.getmBlue() != null) {
                m1080P.addAll(segs.getmBlue());
                mQualityData.add(getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string")));
            }
        }
        // 选择默认播放的清晰度
        String quality;
        switch (mPlatform) {
            case 0:
                if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string"));
                else
                    quality = null;
                break;
            case 1:
                if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string"));
                else
                    quality = null;
                break;
            case 2:
                if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_speed_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_720_string"));
                else if (mYq1080p.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string"));
                else
                    quality = null;
                break;
            case 3:
                if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else
                    quality = null;
                break;
            case 4:
            case 5:
                if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string"));
                else
                    quality = null;
                break;
            case 6:
                if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_sd_string"));
                else
                    quality = null;
                break;
            case 7:
                if (mSd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_smooth_string"));
                else if (mHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_hd_string"));
                else if (mSuperHd.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_super_hd_string"));
                else if (m1080P.size() != 0)
                    quality = getString(ResourceUtils.getStringId(mActivity, "sdk_video_quality_1080_string"));
                else
                    quality = null;
                break;
            default:
                quality = null;
                break;
        }
        switchQuality(quality);
    }

    /**
     * Builds one TagView per tag entry and appends it to mTags. Nothing is added to the screen
     * here. An empty list leaves mTags as it was.
     */
    void onTagResult(VideoSDKTagBean bean) {
        int size = bean.getMsg().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                cn.com.oblenex.venvy.view.TagView tagView = new cn.com.oblenex.venvy.view.TagView(mActivity,
                        bean.getMsg().get(i), this);
                mTags.add(tagView);
            }
        }
    }

    /**
     * Maps a label back to its bucket for the current platform and starts loading it. Platforms 2,
     * 4, 5 and 7, and the 1080 label on platform 0, go through writerVideoPath, which concatenates
     * multiple segments. Platforms 1, 3 and 6, and the other platform 0 labels, go through
     * playSegments, which takes only the first segment. A label that matches no branch changes
     * nothing.
     */
    final void switchQuality(String quality) {
        switch (mPlatform) {
            case 0:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    writerVideoPath(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    playSegments(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    playSegments(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_sd_string"))))
                    playSegments(mSd);
                break;

            case 1:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    playSegments(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    playSegments(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    playSegments(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_smooth_string"))))
                    playSegments(mSd);
                break;

            case 2:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    writerVideoPath(mYq1080p);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_720_string"))))
                    writerVideoPath(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    writerVideoPath(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_smooth_string"))))
                    writerVideoPath(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_speed_string"))))
                    writerVideoPath(mSd);
                break;

            case 3:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    playSegments(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    playSegments(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_smooth_string"))))
                    playSegments(mSd);
                break;

            case 4:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    writerVideoPath(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    writerVideoPath(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_sd_string"))))
                    writerVideoPath(mSd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    writerVideoPath(m1080P);
                break;

            case 5:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    writerVideoPath(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    writerVideoPath(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    writerVideoPath(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_sd_string"))))
                    writerVideoPath(mSd);
                break;

            case 6:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    playSegments(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    playSegments(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_sd_string"))))
                    playSegments(mHd);
                break;

            case 7:
                if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_1080_string"))))
                    writerVideoPath(m1080P);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_super_hd_string"))))
                    writerVideoPath(mSuperHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_hd_string"))))
                    writerVideoPath(mHd);
                else if (quality.equals(getString(ResourceUtils.getStringId(this.mActivity, "sdk_video_quality_smooth_string"))))
                    writerVideoPath(mSd);
                break;

            default:
                break;
        }

    }

    /**
     * True only when setResourceVideo has run, the service has supplied a player, and that player
     * reports itself initialized. Most control methods below return a neutral value or do nothing
     * otherwise.
     */
    final boolean isInitialized() {
        return initialized && player != null && player.isInitialized();
    }

    /**
     * Resumes only while the screen is on and the player is not already playing. Any loading popup
     * is dismissed before starting.
     */
    final void resumeIfReady() {
        if (isInitialized() && screenReceiver.screenOn && !player.isPlaying()) {
            dismissQualityDialog();
            player.start();
        }
    }

    /**
     * The player's stop is the pause operation here; start is used later to continue.
     */
    final void pausePlayback() {
        if (isInitialized()) {
            player.stop();
        }
    }

    final void dismissQualityDialog() {
        if (isActivityAlive() && qualityDialog != null)
            qualityDialog.dismiss();
    }

    /**
     * mFromStart gives 1.1, a value outside the 0..1 fraction range used otherwise. Next comes a
     * startPosition strictly inside (0, 1). Otherwise the fraction saved under "<uri>.last" is
     * used. Example: with fromStart false and the default -1, a saved 0.25 is returned.
     */
    float getStartPosition() {
        return mFromStart ? 1.1F
                : !(startPosition <= 0.0F) && !(startPosition >= 1.0F) ? startPosition
                : PreferenceUtil.getFloat(mActivity, mUri + ".last");
    }

    void refreshVideoSize() {
        if (isInitialized() && mSurfaceView != null && isInitialized()) {
            updateVideoSize();
        }
    }

    /**
     * The controller and loading popup are created once. In portrait, the controller is shown as a
     * popup sized to the root view, and mUrlPlatform 2 hides seek controls while other values hide
     * the quality controls. The tag layout, media-player link, quality list, file name and label
     * are refreshed on every call.
     */
    void initController() {
        if (mVideoController == null) {
            mVideoController = new MediaController(mActivity, lockScreen);
            qualityDialog = new LoadingPopup(mActivity);
            mAutoPlay = OrientationUtils.isPortrait(mActivity);
            if (mAutoPlay) {
                mVideoController.showPopupAt(mRootWidth, mRootHeight, mRootView);
                qualityDialog.setLayout(mRootWidth, mRootHeight);
                if (mUrlPlatform == 2) {
                    mVideoController.hideSeekControls();
                } else {
                    mVideoController.hideMassControls();
                }
            }
        }
        if (mShowTagLayout == null) {
            mShowTagLayout = (RelativeLayout) mVideoController.findViewById(ResourceUtils.getViewId(mActivity,
                    "sdk_ijk_show_tag_layout"));
        }
        if (mAutoPlay) {
            mShowTagLayout.setVisibility(View.GONE);
        }
        mVideoController.setMediaPlayer(this);
        mVideoController.setMassList(mQualityData, mPlatform);
        if (mUri != null) {
            String lastPathSegment;
            // For URIs with a non-file scheme, the last path segment is the name; for file or
            // scheme-less URIs, FileUtil extracts it from the whole string. The literal "null" is
            // the fallback so setFileName always gets text.
            if (mUri.getScheme() != null && !mUri.getScheme().equals("file")) {
                lastPathSegment = mUri.getLastPathSegment();
            } else {
                lastPathSegment = FileUtil.getName(mUri.toString());
            }
            if (lastPathSegment == null) {
                lastPathSegment = "null";
            }
            if (mDisplayName == null) {
                mDisplayName = lastPathSegment;
            }
            mVideoController.setFileName(mDisplayName);
        }
        if (!TextUtils.isEmpty(selectedQuality)) {
            mVideoController.setMassText(selectedQuality);
        }
    }

    /**
     * Cancels any pending message 12, saves the position when the player is usable, shows the
     * invalid-address text, and schedules PlayErrorTask two seconds later.
     */
    void onInvalidAddress() {
        mPlayerHandler.removeMessages(12);
        Intent intent = new Intent();
        if (mUri != null) {
            intent.putExtra("filePath", mUri.toString());
        }
        if (isInitialized()) {
            // Position as a fraction of the duration, for example 30000 / 120000 = 0.25.
            intent.putExtra("position", (double) player.getCurrentPosition() / player.getDuration());
            intent.putExtra("duration", player.getDuration());
            savePosition();
        }
        if (!mActivity.isFinishing() && mProgressText != null) {
            mProgressText.setText(getString(ResourceUtils.getStringId(mActivity,
                    "sdk_video_invalid_address_string")));
        }
        mPlayerHandler.postDelayed(new PlayErrorTask(this), 2000L);
    }

    /**
     * With more than one segment, writes an ffconcat list and plays that file; with one segment,
     * plays its URL directly. The player must already be set, because its position is read first.
     * An empty list throws at get(0).
     */
    private void writerVideoPath(List<VideoSDKParseSDItem> data) {
        int mSize = data.size();
        if (mSize > 1) {
            // 多段视频写成 ffconcat 列表文件
            if (player.getCurrentPosition() != 0) {
                File file = new File(FileUtil.getConcatFilePath(mActivity));
                file.delete();
            }
            FileUtil.prepareConcatFile(mActivity);
            File file = new File(FileUtil.getConcatFilePath(mActivity));
            FileWriter fw = null;
            BufferedWriter out = null;
            // 时长未知时由各分段时长累加
            boolean isZero = false;
            // A length of 0 means unknown, so the segment lengths are summed in milliseconds.
            // Example: segments of 300 s and 200 s give mVideoLength 500000.
            if (mVideoLength == 0)
                isZero = true;
            if (mSize > 0) {
                for (int i = 0; i < mSize; i++) {
                    if (isZero)
                        mVideoLength += Long.valueOf(data.get(i).getSeconds()) * 1000;
                    try {
                        // The header line is written once, on the first segment, before any
                        // "file"/"duration" pairs.
                        if (fw == null) {
                            fw = new FileWriter(file, true);
                            out = new BufferedWriter(fw);
                            out.write("ffconcat version 1.0");
                            out.newLine();
                        }
                        out.write("file" + " " + data.get(i).getUrl());
                        out.newLine();
                        out.write("duration" + " " + data.get(i).getSeconds());
                        out.newLine();
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                out.close();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            playUrl = FileUtil.getConcatFilePath(mActivity);
        } else {
            // A single segment replaces mVideoLength with its own length, for example "180" gives
            // 180000 ms.
            playUrl = data.get(0).getUrl();
            mVideoLength = Integer.valueOf(data.get(0).getSeconds()) * 1000;
        }
        // When switching quality, the position is saved and mFromStart cleared before releasing,
        // so the new stream starts from the saved fraction rather than from the beginning.
        if (isModeQuality) {
            savePosition();
            mFromStart = false;
            player.release();
            player.releaseMediaPlayer();
        }
        mPlayerHandler.sendEmptyMessage(0);
    }

    /**
     * 多段视频无法获取视频时长
     */
    private int mVideoLength;


    /**
     * Plays only the first segment's URL, whatever the list size. In quality-switch mode, it also
     * shows the loading panel, which writerVideoPath does not.
     */
    private void playSegments(List<VideoSDKParseSDItem> data) {
        if (player.getCurrentPosition() != 0) {
            File file = new File(FileUtil.getConcatFilePath(mActivity));
            file.delete();
        }
        playUrl = data.get(0).getUrl();
        if (isModeQuality) {
            savePosition();
            showQualityPanel();
            mFromStart = false;
            player.release();
            player.releaseMediaPlayer();

        }
        mPlayerHandler.sendEmptyMessage(0);
    }


    final void showQualityPanel() {
        // The popup is shown only while the progress bar layout is hidden, so two loading
        // indicators never appear at once. Its percent is reset to "0".
        if (mProgressBarLayout.getVisibility() == View.GONE && isActivityAlive() && qualityDialog != null) {
            qualityDialog.setPercent(String.valueOf(0));
            qualityDialog.show();
        }
    }


    final boolean isActivityAlive() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Writes two preferences keyed by the URI: the text "elapsed / total", and under "<uri>.last"
     * the fraction played. Example: 30000 of 120000 ms stores 0.25, and 1.0 once playedToEnd is
     * set.
     */
    final void savePosition() {
        if (player != null && mUri != null) {
            PreferenceUtil.putString(mActivity, mUri.toString(),
                    CommonUtils.formatDuration((int) (0.5 + player.getCurrentPosition())) + " / "
                            + CommonUtils.formatDuration(player.getDuration()));
            if (playedToEnd) {
                PreferenceUtil.putFloat(mActivity, mUri + ".last", 1.0f);
            } else {
                PreferenceUtil.putFloat(mActivity, mUri + ".last", (float)
                        ((double) player.getCurrentPosition() / player.getDuration()));
            }
        }
    }

    /**
     * Combines the requested factor with the current height ratio, then clamps it so neither
     * scaled dimension reaches 2048 px and the factor stays at least 0.5. Example: a 1280x720
     * video, surface height 720, and factor 2.0 give 2.0, and 2560 >= 2048 cuts it to 1.6, so the
     * new height is 1152.
     */
    @Override
    public final float scale(float scaleFactor) {
        int layoutWidth = player.getVideoWidth();
        int layoutHeight = player.getVideoHeight();
        float sar = player.getAspectRatio();
        scaleFactor += (float) mSurfaceView.mVideoHeight / layoutHeight - 1;
        if (layoutWidth * scaleFactor >= 2048)
            scaleFactor = 2048 / (float) layoutWidth;
        if (layoutHeight * scaleFactor >= 2048)
            scaleFactor = 2048 / (float) layoutHeight;
        if (scaleFactor < 0.5f)
            scaleFactor = 0.5f;
        int videoHeight = (int) (layoutHeight * scaleFactor);
        mSurfaceView.mVideoHeight = videoHeight;
        mSurfaceView.updateLayout(scaleMode, layoutWidth, layoutHeight, sar);
        return scaleFactor;
    }

    /**
     * playUrl is cleared and isModeQuality set before switching, so the loader treats this as a
     * change of quality and releases the current player.
     */
    @Override
    public final void switchMass(String quality) {
        isModeQuality = true;
        selectedQuality = quality;
        playUrl = null;
        switchQuality(selectedQuality);
    }

    @Override
    public final void onSurfaceChanged() {
        if (player != null)
            updateVideoSize();
    }

    /**
     * Fits the video inside the surface while keeping its aspect ratio, dividing both sides by the
     * larger of the two ratios. Example: 1920x1080 on a 1280x600 surface gives ratios 1.5 and 1.8,
     * so both sides are divided by 1.8, giving 1067x600. placeTagLayout positions tags against
     * this size.
     */
    final void updateVideoSize() {
        mSurfaceView.updateLayout(scaleMode, player.getVideoWidth(), player.getVideoHeight(), player.getAspectRatio());
        mVideoWidth = player.getVideoWidth();
        mVideoHeight = player.getVideoHeight();
        float heightRatio = (float) mVideoHeight / (float) mSurfaceView.getHeight();
        float widthRatio = (float) mVideoWidth / (float) mSurfaceView.getWidth();
        if (heightRatio > widthRatio) {
            mVideoHeight = (int) Math.ceil(mVideoHeight / heightRatio);
            mVideoWidth = (int) Math.ceil(mVideoWidth / heightRatio);
        } else {
            mVideoHeight = (int) Math.ceil(mVideoHeight / widthRatio);
            mVideoWidth = (int) Math.ceil(mVideoWidth / widthRatio);
        }
    }

    @Override
    public final void pause() {
        if (isInitialized()) {
            player.stop();
        }
    }

    @Override
    public final int getBufferPercentage() {
        // The player reports 0..100.
        return isInitialized() ? player.getBufferPercentage() : 0;
    }

    @Override
    public final long getCurrentPosition() {
        // The position is narrowed to int before being returned as long.
        return isInitialized() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public final long getDuration() {
        // A segment-derived mVideoLength takes priority over the player's reported duration. The
        // result is 0 until the player is usable.
        return isInitialized() ? mVideoLength != 0 ? (long) mVideoLength : (int) player.getDuration() : 0;
    }

    /**
     * If playing, the player is stopped and its state set; then, if it still reports a playback
     * state, it is started again. The order of these calls decides what isInPlaybackState sees.
     */
    @Override
    public final void onSurfaceDestroyed() {
        if (player != null && player.isInitialized()) {
            if (player.isPlaying()) {
                player.stop();
                player.setState(1);
            }
            if (player.isInPlaybackState()) {
                player.start();
            }
        }
    }

    @Override
    public final boolean isPlaying() {
        return isInitialized() ? player.isPlaying() : false;
    }

    /**
     * Binds the player service with BIND_AUTO_CREATE, routes the volume keys to the music stream,
     * and registers the receivers. This is the first toggleReceivers call, so it registers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        serviceConnection = new ServiceConnectionImpl(this);
        Intent playerService = new Intent(mActivity, VenvyPlayerService.class);
        mActivity.bindService(playerService, serviceConnection, Context.BIND_AUTO_CREATE);
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        toggleReceivers();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Portrait returns true. In landscape with an unlocked controller, an open loading popup is
     * dismissed and false returned; otherwise the orientation is toggled and false returned. A
     * locked controller also returns false.
     */
    @Override
    public boolean onBackPressed() {

        if (mAutoPlay) {
            return mAutoPlay;
        } else {
            if (!(mVideoController == null) && !mVideoController.isLocked()) {
                if (!(qualityDialog == null) && qualityDialog.isShowing()) {
                    qualityDialog.dismiss();
                    return false;
                }
                OrientationUtils.toggleOrientation(mActivity);
                return mAutoPlay;
            }
        }

        return mAutoPlay;

    }


    /**
     * Recomputes the portrait flag on rotation and posts message 503 for portrait or 502 for
     * landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mAutoPlay = OrientationUtils.isPortrait(mActivity);
        if (mAutoPlay) {
            mPlayerHandler.sendEmptyMessageAtTime(503, 100);
        } else {
            mPlayerHandler.sendEmptyMessageAtTime(502, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cleanup runs only when setResourceVideo has run. It unbinds the service, deletes the concat
     * file, unregisters the receivers, and releases the player only when it is usable and not
     * playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initialized) {
            if (serviceBound) {
                mActivity.unbindService(serviceConnection);
                serviceBound = false;
            }
            File file = new File(FileUtil.getConcatFilePath(mActivity));
            file.delete();
            toggleReceivers();
            if (isInitialized() && !player.isPlaying()) {
                player.clearDisplay();
                if (!(player == null)) {
                    player.release();
                    player.releaseMediaPlayer();
                }
            }
            if (!(mVideoController == null)) {
                mVideoController.release();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Saves the position before pausing, so getStartPosition can resume from it later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (initialized) {
            if (isInitialized()) {
                savePosition();
                if (!(player == null) && player.isPlaying()) {
                    pausePlayback();
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, playback resumes when the keyguard is not locked and no
     * tag dialog exists, or when returning from a tag dialog that is no longer showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            if (isInitialized()) {
                KeyguardManager km = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
                if (!km.inKeyguardRestrictedInputMode() && (mDg == null)
                        || resumeFromDialog && (mDg != null) && !mDg.isShowing()) {
                    resumeIfReady();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Stops the player whenever the fragment stops, regardless of initialized, as long as
     * isInitialized holds.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isInitialized()) {
            player.stop();
        }
    }

    /**
     * Posts the play message only when the service is bound, playUrl is set, and no tag dialog is
     * showing. The surface is attached to the player whenever a player exists.
     */
    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (serviceBound && !TextUtils.isEmpty(playUrl) && null == mDg || serviceBound && !TextUtils.isEmpty(playUrl) && null != mDg
                && !mDg.isShowing()) {
            mPlayerHandler.sendEmptyMessage(0);
        }
        if (player != null)
            player.setDisplay(holder);
    }


    /**
     * Shows the tag dialog, stops playback, and requests the linked video and a tag report in that
     * order. The fetched content later reaches showDgContent.
     */
    @Override
    public void onTagClick(String url, String tagId) {
        mDg = DgDialog.create(mActivity);
        mDg.withShortDuration().setAnimation(DialogAnimation.Flipv).show();
        if (isInitialized()) {
            player.stop();
        }
        ServerRequest.fetchVideo(url, mAppKey, mBundleID, mBase64AppKey, mPlayerHandler);
        ServerRequest.reportTag(tagId, mAppKey, mBundleID, mBase64AppKey);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSurfaceView.bindActivity(mActivity, this);
        // The service is bound once, in onActivityCreated (which runs after this).

    }

    /**
     * Converts milliseconds into a fraction of the player's duration. Example: 30000 of 120000
     * seeks to 0.25. This uses player.getDuration, not mVideoLength.
     */
    @Override
    public final void seekTo(long i) {
        if (isInitialized()) {
            player.seekTo((float) ((double) i / player.getDuration()));
        }
    }

    @Override
    public final void start() {
        if (isInitialized()) {
            player.start();
        }
    }

    @Override
    public final void stop() {
    }

    /**
     * Must run before the lifecycle methods do any work, since it sets initialized first. The
     * intent defaults are fromStart true, saveUri true, startPosition -1 and platform 0. Without a
     * URI, no request is made.
     */
    public void setResourceVideo(Intent intent) {

        initialized = true;

        Uri uri = IntentUriParser.getUriFromIntent(intent);
        if (null != uri) {
            String play_url = uri.toString();
            mUri = play_url.equals(uri.toString()) ? uri : Uri.parse(play_url);
            lockScreen = intent.getBooleanExtra("lockScreen", false);
            mDisplayName = intent.getStringExtra("videotitle");
            mFromStart = intent.getBooleanExtra("fromStart", true);
            saveUri = intent.getBooleanExtra("saveUri", true);
            startPosition = intent.getFloatExtra("startPosition", -1f);
            mUrlPlatform = intent.getIntExtra("sdk_platform", 0);
            tagTime = intent.getLongExtra("tagtime", 0L);
        }

        if (null != mUri) {
            // Platform 0 asks the server for the videos and platform 1 for local videos. Both sign
            // url and utctime in order, and both pass the Base64 app key separately from the
            // signed parameters. Other platform values send nothing.
            if (mUrlPlatform == 0) {
                String videoUrl = mUri.toString();
                Map<String, String> paramsLocal = new HashMap<>();
                String utctime = CommonUtils.getTimestamp();
                String b64url = Base64.encodeToString(videoUrl.getBytes(), Base64.NO_WRAP);
                Map<String, String> signParams = new LinkedHashMap<>();
                signParams.put("url", b64url);
                signParams.put("utctime", utctime);
                String jsonSign = CommonUtils.toJson2(signParams);
                String token = MD5Util.vvcommontokenencryption(mAppKey, jsonSign, mBundleID);
                paramsLocal.put("url", b64url);
                paramsLocal.put("utctime", utctime);
                VideoApi.fetchVideos(paramsLocal, mBase64AppKey, token, mPlayerHandler);

            } else if (mUrlPlatform == 1) {
                String videoUrl = mUri.toString();
                Map<String, String> paramsLocal = new HashMap<>();
                String utctime = CommonUtils.getTimestamp();
                String b64url = Base64.encodeToString(videoUrl.getBytes(), Base64.NO_WRAP);
                Map<String, String> signParams = new LinkedHashMap<>();
                signParams.put("url", b64url);
                signParams.put("utctime", utctime);
                String jsonSign = CommonUtils.toJson2(signParams);
                String token = MD5Util.vvcommontokenencryption(mAppKey, jsonSign, mBundleID);
                paramsLocal.put("url", b64url);
                paramsLocal.put("utctime", utctime);
                VideoApi.fetchLocalVideos(paramsLocal, mBase64AppKey, token, mPlayerHandler);
            } else {
                switch (mUrlPlatform) {
                    default:
                        break;
                }
            }
        }
    }

}
