/*
 * Plays a video through an IjkMediaPlayer on this SurfaceView and, for server-resolved sources,
 * runs the chain of requests around it. setResourceVideo signs a lookup and hands mPlayerHandler
 * to VideoApi. onPostServerHttp then asks for the parse result and the tags, onGetParse picks a
 * quality and calls setVideoUri, and setVideoUri runs openVideo. Tags become TagView objects,
 * which a PlaybackPollThread shows once both the tags and the controller's tag layer exist. A tag
 * click pauses, opens a DgDialog and fetches its content for onGetDgHttp. Playback calls keep
 * mCurrentState and mTargetState apart, so start, pause and seekTo made before preparation are
 * recorded, not dropped.
 */
package cn.com.oblenex.venvy.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.dialog.DgDialog;
import cn.com.oblenex.venvy.dialog.DialogAnimation;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.plu.VideoSDKPluBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDot;
import cn.com.oblenex.venvy.listener.TagClickListener;
import cn.com.oblenex.venvy.mediacontoller.MediaControllerBase;
import cn.com.oblenex.venvy.net.ServerRequest;
import cn.com.oblenex.venvy.net.VideoApi;
import cn.com.oblenex.venvy.param.MediaPlayerControl;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjCompletionListener;
import cn.com.oblenex.venvy.param.OnJjOnOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.FileUtil;
import cn.com.oblenex.venvy.util.IntentUriParser;
import cn.com.oblenex.venvy.util.MD5Util;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.view.TagView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Video view playing through its own player. setResourceVideo takes the same intent as
 * VenvyVideoActivity: platform 0 resolves the URI through /api/videos and /api/videos/parse,
 * platform 1 through /api/videos/local, any other platform plays the URI as it is. Tags of a
 * resolved video are shown on the media controller's tag layer.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class VideoViewBase extends SurfaceView implements MediaPlayerControl, TagClickListener {
    public static final String TAG = "VideoViewBase";

    /**
     * Values for setVideoLayout and mVideoLayout, which starts at SCALE.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    Context mContext;
    Uri mUri;
    SurfaceHolder mSurfaceHolder;
    IjkMediaPlayer mMediaPlayer;
    /**
     * mCurrentState is where the player is; mTargetState is the last state a caller asked for, set
     * by start and pause even before the player is ready.
     */
    int mCurrentState = 0;
    int mTargetState = 0;
    /**
     * Cached length: getDuration keeps the first positive value and resets the cache to -1 outside
     * playback.
     */
    long mDuration;
    int mCurrentBufferPercentage;
    boolean mCodecEnable = false;
    boolean mFromStart = true;

    int mVideoWidth;
    int mVideoHeight;
    /**
     * Pixel aspect ratio as a fraction; setVideoLayout applies it only when both parts are
     * positive.
     */
    int mVideoSarNum;
    int mVideoSarDen;
    int mSurfaceWidth;
    int mSurfaceHeight;
    /** Portrait size given by the host through setMediaControllerSize; 0 when none. */
    int mWidth;
    int mHeight;
    int mVideoLayout = VIDEO_LAYOUT_SCALE;
    /**
     * A seek asked for before playback state. seekTo stores it, and an immediate seek or
     * setVideoUri sets it back to 0.
     */
    long mSeekWhenPrepared;
    long mSeekTotime;

    String mUserAgent;
    String mVideoId;
    /**
     * Both keys and the bundle id sign every request, so platforms 0 and 1 and tag clicks need
     * them set first.
     */
    String mAppKey;
    String mBundleID;
    String mBase64AppKey;
    MediaControllerBase mMediaController;
    View mMediaBufferingIndicator;
    /**
     * Given to every request, so that its answer is handled by a MessageHandler built for this
     * view.
     */
    Handler mPlayerHandler = new MessageHandler(this);
    /**
     * onGetTagHttp only appends to this list.
     */
    List<TagView> mTags = new ArrayList<TagView>();
    RelativeLayout mShowTagLayout;
    /**
     * From the intent's tagtime extra, 0 when absent.
     */
    long mTagShowTime;

    IMediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeChangedListener(this);
    IMediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
    IMediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
    IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateListener(this);
    IMediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
    IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);

    OnJjBufferingUpdateListener mOnJjBufferingUpdateListener;
    OnJjCompletionListener mOnJjCompletionListener;
    OnJjOnOpenFailedListener mOnJjErrorListener;
    OnJjOpenStartListener mOnJjOpenStart;
    OnJjOpenSuccessListener mOnJjOpenSuccess;
    OnJjSeekCompleteListener mOnJjSeekCompleteListener;
    OnJjBufferStartListener mBufferStartListener;
    OnJjBufferCompleteListener mBufferCompleteListener;
    OnJjOutsideLinkClickListener mOutsideLinkClickListener;

    /**
     * openVideo runs it directly with run(), on the calling thread, without posting it.
     */
    private final Runnable mOpenVideo = new OpenVideoRunnable(this);
    private int mUrlPlatform;
    /**
     * Fraction of the length to start at; -1 means none, and only values strictly between 0 and 1
     * are used.
     */
    private float mStartPosition = -1;
    private String mDisplayName;
    private boolean mQualityHighToLow = true;
    /**
     * Set by onTagClick and used by onGetDgHttp, so a content answer needs a click before it.
     */
    private DgDialog mDg;
    /**
     * Limits PlaybackPollThread to one start per view.
     */
    private boolean mTagThreadStarted = false;

    public VideoViewBase(Context context) {
        super(context);
        init(context, null);
    }

    public VideoViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The four-argument View constructor exists only from API 21, so this constructor needs that
     * level.
     */
    public VideoViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the app key and page name (the bundle id the requests are signed with) from the
     * VideoJjAppKay and VideoJjPageName attributes of the JjVideoView styleable.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        int[] styleable = ResourceUtils.getResourceIds(context, "styleable", "JjVideoView");
        // Without attrs (a view built in code) or without the styleable, the keys must come
        // through setVideoJjAppKey and setVideoJjPageName.
        if (attrs != null && styleable != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleable);
            String appKey = a.getString(ResourceUtils.getRField(context, "styleable", "JjVideoView_VideoJjAppKay"));
            String pageName = a.getString(ResourceUtils.getRField(context, "styleable", "JjVideoView_VideoJjPageName"));
            // The TypedArray is recycled once both strings are read. The setters are skipped for
            // null, because setVideoJjAppKey calls getBytes on its argument.
            a.recycle();
            if (appKey != null) {
                setVideoJjAppKey(appKey);
            }
            if (pageName != null) {
                setVideoJjPageName(pageName);
            }
        }
        getHolder().addCallback(new SurfaceCallback(this));
        // Focusable and focused, so the view can take key events.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    // ---- player ----

    /** Builds a new player for mUri once the surface exists (OpenVideoRunnable). */
    void openVideo() {
        // Open-start is reported only when there is something to open and a surface to show it on;
        // the runnable runs in either case.
        if (mOnJjOpenStart != null && mUri != null && mSurfaceHolder != null) {
            mOnJjOpenStart.onJjOpenStart();
        }
        mOpenVideo.run();
    }

    /** Releases the player; clearTargetState also forgets a pending start. */
    void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // reset comes before release. With no player nothing changes, not even mTargetState.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = 0;
            if (clearTargetState) {
                mTargetState = 0;
            }
        }
    }

    @Override
    public void start() {
        // Outside playback state only the request is kept: mTargetState becomes 3 while
        // mCurrentState stays as it was.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = 3;
        }
        mTargetState = 3;
    }

    @Override
    public void pause() {
        // A player that is not playing is left alone, though the target still becomes 4.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
        mTargetState = 4;
    }

    /** Continues a paused video, or opens it again when the player is gone. */
    public void resume() {
        // States -1, 0 and 1 all reopen, so calling this while still preparing opens the video
        // again.
        if (isInPlaybackState()) {
            start();
        } else {
            openVideo();
        }
    }

    @Override
    public void seekTo(long msec) {
        // Example: seekTo(30000) while preparing keeps 30000 in mSeekWhenPrepared; once prepared,
        // the same call seeks at once and clears the pending value.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        release(true);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** True while the surface can be drawn on. */
    public boolean isValid() {
        return mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid();
    }

    boolean isInPlaybackState() {
        // Playback state means prepared, playing, paused or completed (2 to 5) with a player
        // present.
        return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Length in ms, or -1 while unknown. */
    @Override
    public long getDuration() {
        // Only positive values are cached, so a player reporting 0 or less is asked again on each
        // call.
        if (isInPlaybackState()) {
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = mMediaPlayer.getDuration();
            return mDuration;
        }
        // Outside playback the cache is dropped, so the next video's length is read afresh.
        mDuration = -1;
        return mDuration;
    }

    @Override
    public int getBufferPercentage() {
        // Returns the stored percentage while a player exists, and 0 without one.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Start point in ms for the prepared player: the intent's startPosition fraction of the
     * length, or 0.
     */
    String getStartPosition() {
        // The bounds are exclusive, and the player's own duration is used, not mDuration: 0.25 of
        // 120000 ms gives "30000", while 0, 1 or -1 give "0".
        if (mStartPosition > 0 && mStartPosition < 1 && mMediaPlayer != null) {
            return String.valueOf((long) (mStartPosition * mMediaPlayer.getDuration()));
        }
        return "0";
    }

    /**
     * Sizes the view for the video: ORIGIN keeps a smaller video's own size, ZOOM fills the
     * window and crops, STRETCH fills it, SCALE fits the video inside it. The window is the
     * screen, or the host's portrait size when one is set. The surface buffer keeps the video size.
     */
    public void setVideoLayout(int layout) {
        mVideoLayout = layout;
        // Until the video size is known, only the mode is stored.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // The host size is used only in portrait and only when both parts are set; otherwise the
        // screen is the window.
        boolean boxed = mWidth != 0 && mHeight != 0 && OrientationUtils.isPortrait(mContext);
        int windowWidth = boxed ? mWidth : DeviceUtil.getScreenWidth(mContext);
        int windowHeight = boxed ? mHeight : DeviceUtil.getScreenHeight(mContext);
        float windowRatio = (float) windowWidth / windowHeight;
        float videoRatio = (float) mVideoWidth / mVideoHeight;
        // SAR corrects the shape: 720 x 576 at 16:15 gives 1.25 x 16 / 15 = 1.333.
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            videoRatio = videoRatio * mVideoSarNum / mVideoSarDen;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without existing params the view gets new ones, which the branches below overwrite.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(windowWidth, windowHeight);
        }
        // ORIGIN applies only when the video is smaller than the window in both directions;
        // otherwise it falls through to the fitting branch, like SCALE.
        if (layout == VIDEO_LAYOUT_ORIGIN && mVideoWidth < windowWidth && mVideoHeight < windowHeight) {
            lp.width = (int) (mVideoHeight * videoRatio);
            lp.height = mVideoHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            // ZOOM covers the window: a 640 x 480 video in 1920 x 1080 (ratio 1.333 < 1.778)
            // becomes 1920 x 1440 and overflows at top and bottom.
            lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        } else {
            boolean full = layout == VIDEO_LAYOUT_STRETCH;
            // SCALE fits the window: the same video becomes 1440 x 1080 with bars at the sides,
            // while STRETCH sets both sides to the window's.
            lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
        }
        setLayoutParams(lp);
        // The surface buffer stays at the video's pixel size, and the view scales it to the
        // layout.
        getHolder().setFixedSize(mVideoWidth, mVideoHeight);
    }

    // ---- controller ----

    void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchor);
            // The controller is enabled only once playback state is reached; attaching it earlier
            // leaves it disabled.
            mMediaController.setEnabled(isInPlaybackState());
            // onGetTagHttp starts the tag poller only when this layout exists, so the controller
            // must be attached before the tag answer arrives.
            mShowTagLayout = mMediaController.getTagLayout();
            if (mWidth != 0 && mHeight != 0) {
                mMediaController.setMediaControllerSize(mWidth, mHeight, this);
            }
            if (mDisplayName != null) {
                mMediaController.setFileName(mDisplayName);
            }
        }
    }

    public void setMediaController(MediaControllerBase controller) {
        if (mMediaController != null) {
            // The old controller is only hidden before the new one is attached.
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    /** Portrait size of the player box; the controller takes the same size. */
    public void setMediaControllerSize(int w, int h) {
        // Also stored for setVideoLayout's portrait box; the layout is not redone here.
        mWidth = w;
        mHeight = h;
        if (mMediaController != null) {
            mMediaController.setMediaControllerSize(w, h, this);
        }
    }

    public void setMediaBufferingView(View view) {
        if (mMediaBufferingIndicator != null) {
            // A replaced indicator is hidden so that it does not stay on screen.
            mMediaBufferingIndicator.setVisibility(View.GONE);
        }
        mMediaBufferingIndicator = view;
    }

    public void setMediaCodecEnabled(boolean isOpen) {
        mCodecEnable = isOpen;
    }

    /** Which end onGetParse starts from when it picks a quality. */
    public void setVideoQualityHighToLow(boolean qualityHighToLow) {
        mQualityHighToLow = qualityHighToLow;
    }

    public void setVideoJjAppKey(String appkey) {
        mAppKey = appkey;
        // getBytes uses the platform's default charset and throws on null. NO_WRAP keeps the
        // Base64 on one line for the header and fields.
        mBase64AppKey = Base64.encodeToString(appkey.getBytes(), Base64.NO_WRAP);
    }

    public void setVideoJjPageName(String pageName) {
        // The page name doubles as the bundle id in every token.
        mBundleID = pageName;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener callBack) {
        mOnJjOpenStart = callBack;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener callBack) {
        mOnJjOpenSuccess = callBack;
    }

    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
        mOutsideLinkClickListener = listener;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener callBack) {
        mOnJjBufferingUpdateListener = callBack;
    }

    public void setOnJjCompletionListener(OnJjCompletionListener callBack) {
        mOnJjCompletionListener = callBack;
    }

    public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener callBack) {
        mOnJjSeekCompleteListener = callBack;
    }

    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener callBack) {
        mOnJjErrorListener = callBack;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        mBufferStartListener = listener;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        mBufferCompleteListener = listener;
    }

    // ---- source ----

    /**
     * Takes the video from the intent (data, EXTRA_TEXT or EXTRA_STREAM) with the extras
     * videotitle, fromStart, startPosition, sdk_platform and tagtime. Platforms 0 and 1 need the
     * app key and page name.
     */
    public void setResourceVideo(Intent intent) {
        Uri uri = IntentUriParser.getUriFromIntent(intent);
        // With no URI, every field stays as it was, including the extras of the previous call.
        if (uri == null) {
            return;
        }
        mDisplayName = intent.getStringExtra("videotitle");
        mFromStart = intent.getBooleanExtra("fromStart", true);
        mStartPosition = intent.getFloatExtra("startPosition", -1f);
        mUrlPlatform = intent.getIntExtra("sdk_platform", 0);
        mTagShowTime = intent.getLongExtra("tagtime", 0L);
        if (mUrlPlatform == 0 || mUrlPlatform == 1) {
            // The URI is sent Base64-encoded, and the token covers url then utctime, in that
            // order.
            String b64url = Base64.encodeToString(uri.toString().getBytes(), Base64.NO_WRAP);
            String utctime = CommonUtils.getTimestamp();
            Map<String, String> sign = new LinkedHashMap<String, String>();
            sign.put("url", b64url);
            sign.put("utctime", utctime);
            String token = MD5Util.vvcommontokenencryption(mAppKey, CommonUtils.toJson2(sign), mBundleID);
            // The values are copied into a HashMap only after the token has been taken from the
            // ordered map.
            Map<String, String> params = new HashMap<String, String>(sign);
            if (mUrlPlatform == 0) {
                VideoApi.fetchVideos(params, mBase64AppKey, token, mPlayerHandler);
            } else {
                VideoApi.fetchLocalVideos(params, mBase64AppKey, token, mPlayerHandler);
            }
        } else {
            // Any other platform plays the URI directly, with no request.
            setVideoUri(uri);
        }
    }

    private void setVideoUri(Uri uri) {
        mUri = uri;
        // A new source drops any seek that was pending for the old one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** /api/videos(/local) answer: parse the first source (platform 0) or play localInfo.url; then load the tags. */
    void onPostServerHttp(VideoSDKNewBean bean) {
        // The video id from the answer keys the tag request below.
        mVideoId = bean.getMsg().getId();
        if (mUrlPlatform == 0) {
            Map<String, String> params = new LinkedHashMap<String, String>();
            // Only the first source is parsed; an empty source list throws
            // IndexOutOfBoundsException here.
            params.put("url", Base64.encodeToString(bean.getMsg().getSource().get(0).getLink().getBytes(), Base64.NO_WRAP));
            params.put("utctime", CommonUtils.getTimestamp());
            String token = MD5Util.vvcommontokenencryption(mAppKey, CommonUtils.toJson2(params), mBundleID);
            // base64_appkey is added after the token, so it is not part of the signed JSON.
            params.put("base64_appkey", mBase64AppKey);
            VideoApi.parseVideo(params, token, mPlayerHandler);
        } else {
            setVideoUri(Uri.parse(bean.getMsg().getLocalInfo().getUrl()));
        }
        // Tags are requested for both platforms, signed over utctime then v.
        Map<String, String> tagParams = new LinkedHashMap<String, String>();
        tagParams.put("utctime", CommonUtils.getTimestamp());
        tagParams.put("v", mVideoId);
        String tagToken = MD5Util.vvcommontokenencryption(mAppKey, CommonUtils.toJson2(tagParams), mBundleID);
        tagParams.put("base64_appkey", mBase64AppKey);
        VideoApi.fetchTags(tagParams, tagToken, mPlayerHandler);
    }

    /**
     * /api/videos/parse answer: plays the best quality the page has (or the lowest, after
     * setVideoQualityHighToLow(false)); several segments are played through an ffconcat list.
     */
    void onGetParse(VideoSDKParseBean bean) {
        // A server title replaces the intent's videotitle only when it is not empty.
        if (!TextUtils.isEmpty(bean.getMsg().getTitle())) {
            mDisplayName = bean.getMsg().getTitle();
        }
        VideoSDKParseSeg segs = bean.getMsg().getSegs();
        // Index 0 is the lowest of 26 qualities and 25 the highest; mQualityHighToLow chooses
        // which end the walk starts from.
        List<List<VideoSDKParseSDItem>> lowToHigh = new ArrayList<List<VideoSDKParseSDItem>>();
        lowToHigh.add(segs.getM3GpHD());
        lowToHigh.add(segs.getmSpeede());
        lowToHigh.add(segs.getmFluency());
        lowToHigh.add(segs.getmMP4SD());
        lowToHigh.add(segs.getmMobileM3u8SD());
        lowToHigh.add(segs.getmLetvM3u8SD());
        lowToHigh.add(segs.getmSD());
        lowToHigh.add(segs.getmMobileM3u8());
        lowToHigh.add(segs.getmMp4HD());
        lowToHigh.add(segs.getmMobileM3u8HD());
        lowToHigh.add(segs.getmMobileM3u8Mp4HD());
        lowToHigh.add(segs.getmTvM3u8HD());
        lowToHigh.add(segs.getmLetvM3u8HD());
        lowToHigh.add(segs.getmLetvM3u8Mp4HD());
        lowToHigh.add(segs.getmHD());
        lowToHigh.add(segs.getmMobileM3u8SuperHD());
        lowToHigh.add(segs.getmTvM3u8SuperHD());
        lowToHigh.add(segs.getmLetvM3u8SuperHD());
        lowToHigh.add(segs.getmSuperHD());
        lowToHigh.add(segs.getmMobileM3u8720P());
        lowToHigh.add(segs.getM720P());
        lowToHigh.add(segs.getmTvM3u8MP41080p());
        lowToHigh.add(segs.getM1080P());
        lowToHigh.add(segs.getmMobileM3u8Orignal());
        lowToHigh.add(segs.getmOrignal());
        lowToHigh.add(segs.getmBlue());
        List<VideoSDKParseSDItem> chosen = null;
        for (int i = 0; i < lowToHigh.size(); i++) {
            // Null or empty lists are skipped. With only mSD and mHD filled, high-to-low starts at
            // index 25 and stops at mHD, while low-to-high stops at mSD.
            List<VideoSDKParseSDItem> items = lowToHigh.get(mQualityHighToLow ? lowToHigh.size() - 1 - i : i);
            if (items != null && !items.isEmpty()) {
                chosen = items;
                break;
            }
        }
        if (chosen == null) {
            // With no usable quality nothing is opened, and mUri keeps the previous source.
            return;
        }
        if (chosen.size() == 1) {
            // A single segment needs no list and plays its URL directly.
            setVideoUri(Uri.parse(chosen.get(0).getUrl()));
            return;
        }
        FileUtil.prepareConcatFile(mContext);
        String path = FileUtil.getConcatFilePath(mContext);
        try {
            // The writer appends, so prepareConcatFile must empty the list first; otherwise lines
            // from an earlier video would stay ahead of these.
            BufferedWriter out = new BufferedWriter(new FileWriter(new File(path), true));
            out.write("ffconcat version 1.0");
            out.newLine();
            for (VideoSDKParseSDItem item : chosen) {
                // Each segment adds a pair of lines: "file" with its URL, then "duration" with its
                // getSeconds() value.
                out.write("file " + item.getUrl());
                out.newLine();
                out.write("duration " + item.getSeconds());
                out.newLine();
            }
            out.close();
        } catch (IOException e) {
            // A write failure is only printed; the list is still opened below.
            e.printStackTrace();
        }
        setVideoUri(Uri.fromFile(new File(path)));
    }

    /** /api/tags answer: one TagView a tag; the poller shows them on the controller's tag layer. */
    void onGetTagHttp(VideoSDKTagBean bean) {
        for (int i = 0; i < bean.getMsg().size(); i++) {
            // Each TagView reports clicks back to this view's onTagClick.
            mTags.add(new TagView(mContext, bean.getMsg().get(i), this));
        }
        // The poller starts at most once, and only when tags exist and the tag layer is known. If
        // the layer is missing, the start is tried again only at a later tag answer.
        if (!mTags.isEmpty() && mShowTagLayout != null && !mTagThreadStarted) {
            mTagThreadStarted = true;
            new PlaybackPollThread(this).start();
        }
    }

    /** Answer of a fetchPlu request: plays its playUrl. */
    void onJsonParseHttp(VideoSDKPluBean bean) {
        setVideoUri(Uri.parse(bean.getPlayUrl()));
    }

    /** A tag was clicked: pause, open the dialog and load its content (answer: onGetDgHttp). */
    @Override
    public void onTagClick(String dgId, String tagId) {
        // Pausing first keeps the video still behind the dialog, which opens before its content
        // has loaded.
        pause();
        mDg = DgDialog.create(mContext);
        mDg.withShortDuration().setAnimation(DialogAnimation.Flipv).show();
        // Two requests: the content, answered through mPlayerHandler, and a click report that has
        // no answer.
        ServerRequest.fetchVideo(dgId, mAppKey, mBundleID, mBase64AppKey, mPlayerHandler);
        ServerRequest.reportTag(tagId, mAppKey, mBundleID, mBase64AppKey);
    }

    /** /api/dgs/{id} answer: fills the open dialog; its links go to DgLinkListener, closing it resumes. */
    void onGetDgHttp(VideoSDKDgBean bean) {
        // Needs mDg from a preceding onTagClick; the dialog is filled in place, not reopened.
        mDg.setMessage(bean.getMsg(), mContext);
        mDg.setItemClickListener(new DgLinkListener(this, bean));
        // The listeners are set after the content arrives, so dismissing the dialog before the
        // answer skips DialogDismissListener.
        mDg.setOnDismissListener(new DialogDismissListener(this));
    }

    /** Places a tag label at the dot's position, given as fractions of the shown video. */
    void updateTagPos(RelativeLayout layout, VideoSDKTagDot dot) {
        // Labels are 33 dp tall, and their width follows the text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtil.dip2px(mContext, 33.0f));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The fractions scale this view's size, which setVideoLayout sets to the picture: x 0.5
        // and y 0.25 on 1280 x 720 give margins of 640 and 180.
        params.leftMargin = (int) (getWidth() * Double.valueOf(dot.getX()));
        params.topMargin = (int) (getHeight() * Double.valueOf(dot.getY()));
        layout.setLayoutParams(params);
    }
}
