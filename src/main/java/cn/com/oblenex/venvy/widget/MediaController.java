/*
 * Builds the player's on-screen controls from a layout inflated into a PopupWindow and wires each
 * button, list, seek bar and gesture to a listener object that calls back into this class's
 * package-visible fields and methods. Showing and hiding run through a ControllerHandler: show()
 * posts delayed and immediate messages and sets controlsVisible, and hide() starts slide-out
 * animations whose end listener hides the views. The lock state decides whether gestures, the seek
 * bar and the video menu work. A PlayerScreenControl must be set with setMediaPlayer() before the
 * playback, key or step methods run, since they dereference player.
 */
package cn.com.oblenex.venvy.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.oblenex.venvy.adapter.StringListAdapter;
import cn.com.oblenex.venvy.dialog.DgDialog;
import cn.com.oblenex.venvy.log.LogUtil;
import cn.com.oblenex.venvy.param.Gestures;
import cn.com.oblenex.venvy.param.MediaContollerTouchListener;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.util.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A view containing the controls for a media player, such as play/pause,
 * lock and a progress slider. It keeps the controls in sync with the state
 * of the player and shows them in a popup window over the view set with
 * setAnchorView().
 */
public final class MediaController extends FrameLayout {

    // 是否锁屏
    boolean locked = false;
    boolean defaultEnabled = true;
    // 播放器控制器
    PlayerScreenControl player;

    // 手势开始时的亮度
    float startBrightness = 0.01f;

    // 音频管理器
    AudioManager audioManager;
    // 最大音频值
    int maxVolume;
    // 当前音频值
    int currentVolume = 0;


    // 上下文
    Activity mContext;
    // 窗口管理者
    private PopupWindow popup;

    // 控制器退出动画
    private Animation slideOutBottom;
    private Animation slideOutTop;
    // 控制器进入动画
    Animation slideInBottom;
    private Animation slideInTop;

    // 控制器View
    private View rootView;
    private View rootLayout;
    // 控制器显示的文本
    TextView popupText;
    /**
     * Made visible by show(); the slide-out end listener sets it GONE, so it stays on screen while
     * hide()'s animations run.
     */
    View controllerView;
    /**
     * The bottom panel, animated with slideInBottom and slideOutBottom; TouchExpandDelegate is
     * installed on it for the video menu view and the lock button.
     */
    private View panelView;
    // 总时间
    TextView totalTimeText;
    // 当前时间
    TextView currentTimeText;
    /**
     * Hidden while locked and shown again on unlock by setLocked.
     */
    private View videoMenuView;
    // 视频名称
    private TextView videoNameText;
    /**
     * The top bar, animated with slideInTop and slideOutTop.
     */
    private View controlView;
    private ImageButton backButton;
    // 声音或者亮度
    View volumeBrightnessView;
    /**
     * Overlay that stepBackward and stepForward make visible to show the stepped seek target.
     */
    View planLayout;
    // 快进或者快退图标
    ImageView planImage;
    /**
     * Shows "target/duration", both formatted by TimeUtils.
     */
    TextView planTimeText;
    ImageView volumeIcon;
    /**
     * Shared by the brightness and volume displays; both write a whole-number percentage here.
     */
    TextView volumePercentText;
    private ImageButton lockButton;
    /**
     * Its icon follows player.isPlaying() through updatePlayPauseIcon, and show() gives it focus.
     */
    private ImageButton playPauseButton;
    /**
     * Its maximum is set to 1000, so progress is per mille of the duration and secondary progress
     * is the buffer percent times 10.
     */
    SeekBar seekBar;
    // 旋转到横屏或者竖屏的按钮
    private ImageButton directionButton;
    /**
     * The quality label. Clicks go to massClickListener, and a chosen quality row or setMassList
     * writes its text.
     */
    TextView massText;
    // 更多按钮
    ImageButton moreButton;
    /**
     * Gets its adapter only in setMassList, after the adapter has been filled once.
     */
    ListView massList;
    // 清晰度适配器
    StringListAdapter massAdapter;
    // 更多适配器
    private StringListAdapter moreAdapter;
    // 更多ListView
    ListView moreList;
    // 对话框
    DgDialog settingsPopup;

    /**
     * Created as a ControllerHandler over this controller; the listener classes post message codes
     * to it too (10 and 3).
     */
    Handler mHandler;

    // 方向按钮是否已隐藏
    boolean backExitBlocked = false;
    // 是否显示控制View
    boolean controlsVisible;
    // 是否正在滑动
    boolean userSeeking;
    // 手势管理者
    Gestures gestures;

    /**
     * Set by setAnchorView; the popup is placed relative to this view's position on screen.
     */
    private View mAnchor;
    /**
     * The last duration read from the player by updateProgress or updateSeekProgress.
     */
    long mDuration;
    /**
     * Target position that stepBackward and stepForward move in 3000 ms steps and that
     * updateSeekProgress passes to player.seekTo.
     */
    long seekTarget;

    // 获取锁屏或者开屏的View
    private View.OnClickListener lockClickListener = new ToggleClickListener(this);
    /**
     * Each listener keeps a reference to this controller and reads or calls its package-private
     * members directly, so renaming those members affects the listener classes.
     */
    private View.OnClickListener backListener = new BackClickListener(this);
    private View.OnClickListener directionClickListener = new MenuClickListener(this);
    private View.OnClickListener massClickListener = new BottomBarClickListener(this);
    private View.OnClickListener moreClickListener = new TopBarClickListener(this);

    private AdapterView.OnItemClickListener massItemListener = new MassItemClickListener(this);
    private AdapterView.OnItemClickListener moreItemListener = new GuideItemClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    MediaContollerTouchListener touchListener = new GestureListener(this);
    private View.OnClickListener videoMenuClickListener = new PlayerClickListener(this);
    private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other Context. The public constructor calls this one and then applies the lock state.
     */
    private MediaController(Context context) {
        super(context);
        mContext = (Activity) context;
        popup = new PopupWindow(mContext);
        popup.setBackgroundDrawable(null);
        popup.setOutsideTouchable(true);
        mHandler = new ControllerHandler(this);

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The upper bound for setVolume's clamp and the divisor of its percentage.
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 手势管理器
        gestures = new Gestures(mContext);
        // Gestures start enabled; setLocked switches them again from the lock state.
        gestures.setTouchListener(touchListener, true);
        // 控制器动画
        this.slideOutBottom = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimId(mContext,"venvy_slide_out_bottom"));
        this.slideOutTop = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimId(mContext,"venvy_slide_out_top"));
        this.slideInBottom = AnimationUtils.loadAnimation(mContext, ResourceUtils.getAnimId(mContext,"venvy_slide_in_bottom"));
        this.slideInTop = AnimationUtils
                .loadAnimation(mContext, ResourceUtils.getAnimId(mContext,"venvy_slide_in_top"));
        // Only the bottom slide-out gets an end listener, so a hide finishes when that animation
        // ends, whatever the top one is doing.
        this.slideOutBottom.setAnimationListener(new SlideOutAnimationListener(this));
        // 移除所有的视图
        removeAllViews();
        // 初始化布局
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this FrameLayout and returns
        // this, so the popup's content view is the controller itself.
        rootView = inflate
                .inflate(ResourceUtils.getLayoutId(mContext,"venvy_video_mediacontroller_sdk"), this);
        popup.setContentView(rootView);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        // The popup starts full screen; showPopupAt later switches it to wrap content.
        popup.setHeight(LayoutParams.MATCH_PARENT);
        // 找到root控制器
        rootLayout = findViewById(ResourceUtils.getViewId(mContext,"sdk_media_controller_root"));
        // 提示文本
        popupText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,"sdk_ijk_show_popup_view"));
        // 控制器view
        controllerView = rootView.findViewById(ResourceUtils.getViewId(mContext,"sdk_media_controller"));
        panelView = rootView.findViewById(ResourceUtils.getViewId(mContext,"sdk_media_controller_panel"));
        // 获取总的播放时间
        totalTimeText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_time_total"));
        // 获取当前播放时间
        currentTimeText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_time_current"));
        videoMenuView = rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_video_menu"));
        videoMenuView
                .setOnClickListener(this.videoMenuClickListener);

        // Installs a TouchExpandDelegate on panelView for the video menu view; the lock button
        // below gets the same factors.
        TouchExpandDelegate.install(panelView, videoMenuView, new RectF(1,1,1.2f,1.2f));

        // 获取视频的标题
        videoNameText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_video_name"));
        controlView = rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_control"));
        backButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_back"));
        backButton.setOnClickListener(this.backListener);

        // 亮度或者音量
        volumeBrightnessView = rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_operation_volume_brightness"));
        planLayout = rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_plan_layout"));
        planImage = (ImageView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_sdk_media_controller_plan"));
        planTimeText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_sdk_media_controller_plan_time"));
        volumeIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_operation_bg"));
        volumePercentText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_tv_volume_percentage"));

        lockButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_video_lock"));
        lockButton.setOnClickListener(this.lockClickListener);
        TouchExpandDelegate.install(panelView, lockButton, new RectF(1,1,1.2f,1.2f));

        playPauseButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_play_pause"));
        playPauseButton.setOnClickListener(this.playPauseListener);
        seekBar = (SeekBar) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_seek"));
        seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        // Example: a position of 30000 in a duration of 120000 gives progress 250 of 1000.
        seekBar.setMax(1000);
        // 横竖屏
        directionButton = (ImageButton) findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_direction"));
        directionButton.setOnClickListener(this.directionClickListener);
        massText = (TextView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_video_mass"));
        massText.setOnClickListener(this.massClickListener);
        moreButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_video_set_more"));
        moreButton.setOnClickListener(this.moreClickListener);
        massList = (ListView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_mass_layout"));
        // Left empty and not attached to massList here; setMassList fills it once.
        massAdapter = new StringListAdapter();
        massList.setOnItemClickListener(this.massItemListener);
        settingsPopup = DgDialog.create(mContext);
        settingsPopup.setOnDismissListener(new DismissListener(this));

        moreList = (ListView) rootView.findViewById(ResourceUtils.getViewId(mContext,
                "sdk_media_controller_more_layout"));


        moreAdapter = new StringListAdapter();
        // The three entries stay in this order, so moreItemListener receives positions 0 to 2 in
        // the same order.
        List<String> moreStringList = new ArrayList<>();
        moreStringList.add(mContext.getString(ResourceUtils.getStringId
                (mContext, "sdk_video_more_state_string")));
        moreStringList.add(mContext.getString(ResourceUtils.getStringId
                (mContext, "sdk_video_more_gestures_open_string")));
        moreStringList.add(mContext.getString(ResourceUtils.getStringId
                (mContext, "sdk_video_more_gestures_ban_string")));
        moreAdapter.appendItems(moreStringList);
        moreList.setAdapter(moreAdapter);
        moreList.setOnItemClickListener(this.moreItemListener);
        // Hides the system UI from the start; show() makes it visible again while the controls are
        // on screen.
        showSystemUi(false);
        if (DeviceUtil.supportsSystemUiVisibility()) {
            rootView
                    .setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        }

    }

    /**
     * The locked field is assigned before setLocked runs, so setLocked sees no change and shows no
     * locked or unlocked message. It still applies the icon, the menu visibility, the seek bar's
     * enabled state and the gesture state.
     */
    public MediaController(Context context, boolean locked) {
        this(context);
        this.locked = locked;
        setLocked(this.locked);
    }

    // 更新进度条和时间, 返回当前播放位置
    long updateProgress() {
        long position;
        // While there is no player, or while the user drags the seek bar, nothing is updated and 0
        // is returned, so progress updates cannot fight the drag.
        if (player != null && !userSeeking) {
            position = player.getCurrentPosition();
            long duration = player.getDuration();
            // The guard keeps a zero or unknown duration from dividing; the time texts are still
            // updated.
            if (duration > 0) {
                // The multiplication is done in long before the division. Example: position 45000,
                // duration 90000 gives 500.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            // A buffer of 40 percent becomes secondary progress 400 on the 0..1000 scale.
            seekBar.setSecondaryProgress(percent * 10);
            mDuration = duration;
            totalTimeText.setText(TimeUtils.formatTime(mDuration));
            currentTimeText.setText(TimeUtils.formatTime(position));
        } else {
            position = 0;
        }
        return position;
    }

    void showMessage(String str, long delay) {
        popupText.setText(str);
        popupText.setVisibility(VISIBLE);
        // Any pending message 5 is removed before posting again, so repeated calls restart the
        // delay instead of stacking.
        this.mHandler.removeMessages(5);
        this.mHandler.sendEmptyMessageDelayed(5, delay);
    }

    // 是否设置锁屏
    void setLocked(boolean locked) {
        // 判断是否为锁屏状态
        if (locked) {
            // 设置lockButton的图标
            lockButton.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_sdk_media_controller_lock_bg"));
            // 隐藏视频菜单
            videoMenuView.setVisibility(View.GONE);
            // 设置锁屏进度条监听不可用
            seekBar.setEnabled(false);
            // The message appears only when the lock state really changes, which is why
            // this.locked is compared before being assigned below.
            if (this.locked != locked) {
                showMessage(mContext.getString(ResourceUtils.getStringId(mContext,"sdk_video_screen_locked_string")), 1000L);
            }
        } else {
            lockButton.setImageResource(ResourceUtils.getDrawableId(mContext,"venvy_sdk_media_controller_unlock_bg"));
            videoMenuView.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
            if (this.locked != locked) {
                showMessage(mContext.getString(ResourceUtils.getStringId(mContext,"sdk_video_screen_unlocked_string")), 1000L);
            }
        }
        // Assigned only after both branches have compared the old value.
        this.locked = locked;
        // Touch gestures are enabled only while unlocked.
        gestures.setTouchListener(touchListener, !this.locked);
    }

    /**
     * Dereferences player without a check, so setMediaPlayer must have been called.
     */
    final void updatePlayPauseIcon() {
        if (player.isPlaying()) {
            playPauseButton.setImageResource(ResourceUtils.getDrawableId(mContext,"venvy_sdk_media_controller_pause_bg"));
        } else {
            playPauseButton.setImageResource(ResourceUtils.getDrawableId(mContext,"venvy_sdk_media_controller_play_bg"));
        }
    }

    final void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // The icon is refreshed after the player's state has changed, so it shows the new state.
        updatePlayPauseIcon();
    }

    // 按给定位置更新进度条和时间, 并跳转到seekTarget
    long updateSeekProgress(long position) {
        // Works like updateProgress but uses the caller's position, and it also seeks to
        // seekTarget (not to position). When there is no player or the user is dragging, it
        // neither seeks nor updates and returns 0.
        if (player != null && !userSeeking) {
            long duration = player.getDuration();
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
            mDuration = duration;
            totalTimeText.setText(TimeUtils.formatTime(mDuration));
            currentTimeText.setText(TimeUtils.formatTime(position));
            player.seekTo(seekTarget);
        } else {
            position = 0;
        }
        return position;
    }

    // 设置屏幕亮度, 范围0.01到1
    void setBrightness(float brightness) {
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.screenBrightness = brightness;
        // Clamped to 0.01..1: for example 1.3 becomes 1.0, and 0 becomes 0.01.
        if (params.screenBrightness > 1.0f) {
            params.screenBrightness = 1.0f;
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
        }
        mContext.getWindow().setAttributes(params);
    }

    // 设置按键背光亮度
    final void setWindowDimmed(boolean dim) {
        final Window window = mContext.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // show() passes true, which sets the default BRIGHTNESS_OVERRIDE_NONE; the slide-out end
        // passes false, which sets 0.
        final float targetBrightness = dim ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : 0;
        try {
            final Class<?> clazz = params.getClass();
            // buttonBrightness is set by reflection through the public field; on any failure the
            // error is logged and the attributes are still applied below.
            final Field field = clazz.getField("buttonBrightness");
            field.set(params, targetBrightness);
        } catch (Exception e) {
            LogUtil.logError("dimButtons", e);
        }
        window.setAttributes(params);
    }

    // 显示亮度百分比
    void showBrightness(float brightness) {
        volumeIcon.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_sdk_media_controller_bright_big"));
        // Brightness is a fraction: 0.5 is shown as "50".
        volumePercentText.setText(String.valueOf((int) (100.0f * brightness)));
        volumeBrightnessView.setVisibility(View.VISIBLE);
    }

    // 设置音量
    final void setVolume(int vol) {

        if (vol > maxVolume) {
            vol = maxVolume;
        } else if (vol < 0) {
            vol = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        // Integer division happens before the float conversion. Example: volume 7 of a maximum of
        // 15 gives 700/15 = 46, shown as "46"; volume 0 picks the silence icon.
        float percentage = (vol * 100) / maxVolume;
        if (percentage != 0) {
            volumeIcon.setImageResource(ResourceUtils.getDrawableId(mContext,"venvy_sdk_media_controller_volume"));
        } else {
            volumeIcon.setImageResource(ResourceUtils.getDrawableId(mContext,"venvy_sdk_media_controller_silence"));
        }
        volumePercentText.setText(String.valueOf((int) percentage));
        volumeBrightnessView.setVisibility(View.VISIBLE);
    }

    // 显示或隐藏系统UI
    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void showSystemUi(boolean visible) {
        if (!DeviceUtil.supportsSystemUiVisibility()) {
            return;
        }
        // Hiding applies both low-profile and hide-navigation; showing clears them with
        // SYSTEM_UI_FLAG_VISIBLE.
        int flag = visible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        rootView.setSystemUiVisibility(flag);
    }

    // 快退3秒并显示目标时间
    void stepBackward() {
        planImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_sdk_media_controller_backward_bg"));
        // The duration is only used for the displayed text; the step below does not use it.
        long duration = player.getDuration();
        // Steps back 3000 ms; a target at or under 3000 is set to 3000, so 4000 becomes 1000
        // but 2500 becomes 3000.
        if (seekTarget > 3000) {
            seekTarget -= 3000;
        } else {
            seekTarget = 3000;
        }
        planTimeText.setText(TimeUtils.formatTime(seekTarget) + "/" + TimeUtils.formatTime(duration));
        planLayout.setVisibility(View.VISIBLE);
    }

    // 快进3秒并显示目标时间
    void stepForward() {
        planImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_sdk_media_controller_forward_bg"));
        long duration = player.getDuration();
        // With a duration of 100000, a target of 80000 becomes 83000. A target of 84000 or more is
        // set to 90000, so 84000 jumps 6000 ahead and 95000 moves back to 90000.
        if (seekTarget < duration - 16000) {
            seekTarget += 3000;
        } else {
            seekTarget = duration - 10000;
        }
        planTimeText.setText(TimeUtils.formatTime(seekTarget) + "/" + TimeUtils.formatTime(duration));
        planLayout.setVisibility(View.VISIBLE);
    }

    public final void showPopupAt(int width, int height, View anchor) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The content takes the caller's size, and the popup then wraps it instead of covering the
        // whole screen.
        rootLayout.setLayoutParams(params);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Callers pass the player box's size and anchor it at the player root, so the popup is
        // shown at the anchor's top-left corner on screen and lies over the video. getHeight() is
        // WRAP_CONTENT (-2) here, so subtracting it only moves the popup 2 px down.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
    }

    // 设置MediaPlayerControl控制器
    public final void setMediaPlayer(PlayerScreenControl player) {
        this.player = player;
        // Updates the icon at once, so the player passed in must not be null.
        updatePlayPauseIcon();
    }

    // 设置信号列表
    public final void setMassList(List<String> data, int mode) {
        // Returns without change on an empty list.
        if (massAdapter == null || data.size() == 0) {
            return;
        }
        // Only the first non-empty list is taken; any later call is ignored once the adapter holds
        // items.
        if (massAdapter.getCount() != 0) {
            return;
        }
        // Modes 2, 3 and 7 label the first entry and every other mode labels the last. For [A, B,
        // C], mode 2 shows A and mode 1 shows C.
        if (mode == 2 || mode == 3 || mode == 7) {
            massText.setText(data.get(0));
        } else {
            massText.setText(data.get(data.size() - 1));
        }
        massAdapter.appendItems(data);
        massList.setAdapter(massAdapter);
    }

    public final void hideSeekControls() {
        // Disables gestures and hides the time texts, the seek bar, the more button and the lock
        // button. Only views that are VISIBLE change, so INVISIBLE ones keep their state.
        gestures.setTouchListener(touchListener, false);
        if (currentTimeText.getVisibility() == VISIBLE) {
            currentTimeText.setVisibility(View.GONE);
        }
        if (totalTimeText.getVisibility() == VISIBLE) {
            totalTimeText.setVisibility(View.GONE);
        }
        if (seekBar.getVisibility() == VISIBLE) {
            seekBar.setVisibility(View.GONE);
        }
        if (moreButton.getVisibility() == VISIBLE) {
            moreButton.setVisibility(View.GONE);
        }
        if (lockButton.getVisibility() == VISIBLE) {
            lockButton.setVisibility(View.GONE);
        }
    }

    public final void lockDirectionButton() {
        // Set even when the button is not visible; with it set, the back button closes the
        // Activity instead of toggling orientation.
        backExitBlocked = true;
        if (directionButton.getVisibility() == VISIBLE) {
            // The width is kept at 15dp and the button made INVISIBLE, so it still takes up layout
            // space; its click listener is removed.
            directionButton.getLayoutParams().width = DeviceUtil.dip2px(mContext, 15.0f);
            directionButton.setVisibility(View.INVISIBLE);
            directionButton.setOnClickListener(null);
        }
    }

    public final void showRestrictedControls() {
        // Like hideSeekControls, but it brings the more and lock buttons back when they are GONE.
        gestures.setTouchListener(touchListener, false);
        if (currentTimeText.getVisibility() == VISIBLE) {
            currentTimeText.setVisibility(View.GONE);
        }
        if (totalTimeText.getVisibility() == VISIBLE) {
            totalTimeText.setVisibility(View.GONE);
        }
        if (seekBar.getVisibility() == VISIBLE) {
            seekBar.setVisibility(View.GONE);
        }
        if (moreButton.getVisibility() == GONE) {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (lockButton.getVisibility() == GONE) {
            lockButton.setVisibility(View.VISIBLE);
        }
    }

    public final void hideMassControls() {
        // Turns gestures off and hides the more button, the lock button and the quality label;
        // showMassControls below reverses each step.
        gestures.setTouchListener(touchListener, false);
        if (moreButton.getVisibility() == VISIBLE) {
            moreButton.setVisibility(View.GONE);
        }
        if (lockButton.getVisibility() == VISIBLE) {
            lockButton.setVisibility(View.GONE);
        }
        if (massText.getVisibility() == VISIBLE) {
            massText.setVisibility(View.GONE);
        }
    }

    public final void showMassControls() {
        gestures.setTouchListener(touchListener, true);
        if (moreButton.getVisibility() == View.GONE) {
            moreButton.setVisibility(View.VISIBLE);
        }
        if (lockButton.getVisibility() == View.GONE) {
            lockButton.setVisibility(View.VISIBLE);
        }
        if (massText.getVisibility() == View.GONE) {
            massText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean uniqueDown;
        int keyCode = event.getKeyCode();
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys work even while locked. Each event moves the stream by one step, and
                // message 6 is reposted 500 ms later in place of any pending one.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int newVolume = currentVolume + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
                setVolume(newVolume);
                mHandler.removeMessages(6);
                mHandler.sendEmptyMessageDelayed(6, 500);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Mute goes to the default handling unchanged.
                return super.dispatchKeyEvent(event);
            default:
                // While locked, every other key only shows the controls for 3000 ms and is
                // consumed.
                if (locked) {
                    show(3000);
                } else {
                    // Only the first event of a held key toggles playback; repeated events fall
                    // through to the later branches.
                    uniqueDown = event.getRepeatCount() == 0;
                    if (uniqueDown
                            && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {

                        togglePlayback();
                        show(3000);
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                        if (player.isPlaying()) {
                            player.pause();
                            updatePlayPauseIcon();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Dismisses and drops the popup, then stops the player; the key is
                        // consumed.
                        release();
                        player.stop();
                    } else {
                        // Any other key shows the controls, and the result of the default handling
                        // is returned.
                        show(3000);
                        return super.dispatchKeyEvent(event);
                    }
                }
                return true;
        }
    }

    public final void hide() {
        // Does nothing when already hidden. It removes messages 4 and 2, which show() posts, and
        // posts 10 and 11. An IllegalArgumentException from the animations is logged, and
        // controlsVisible is cleared either way.
        if (controlsVisible) {
            try {
                mHandler.removeMessages(4);
                mHandler.removeMessages(2);

                mHandler.sendEmptyMessageAtTime(10, 1000);
                mHandler.sendEmptyMessageAtTime(11, 1000);
                controlView.startAnimation(slideOutTop);
                panelView.startAnimation(slideOutBottom);
            } catch (IllegalArgumentException ex) {
                LogUtil.logDebug("MediaController already removed");
            }
            controlsVisible = false;
        }
    }


    public final boolean isLocked() {
        return locked;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Every touch reposts message 3 for 3000 ms later. The gesture manager gets the event
        // first, and the default handling runs only when it returns false.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 3000);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        // Trackball input shows the controls but is never consumed.
        show(3000);
        return false;
    }

    public final void setMassText(String str) {
        if (massText != null) {
            massText.setText(str);
        }
    }

    public final void release() {
        // A second call does nothing because popup is null by then. setAnchorView and showPopupAt
        // use popup without a null check, so they come before this.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public final void setAnchorView(View view) {
        mAnchor = view;
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        // The anchor's bounds on screen. The popup is shown at their left and bottom, so its
        // top-left corner sits at the anchor's bottom-left.
        Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchor.getWidth(),
                location[1] + mAnchor.getHeight());
        if (DeviceUtil.supportsWindowLayoutType()) {
            try {
                mAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                // setWindowLayoutType is called by reflection to set the attached-dialog window
                // type; failures are logged and the popup is still shown.
                Method method = PopupWindow.class.getMethod("setWindowLayoutType", int.class);
                method.invoke(popup, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }
        // The popup is not shown for an Activity that is finishing.
        if (!mContext.isFinishing()) {
            popup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
        }
    }


    public final void setFileName(String fileName) {
        videoNameText.setText(fileName);
    }

    public final void show() {
        // Uses the default timeout of 3000 ms.
        show(3000);
    }

    public final void show(int timeout) {
        // A timeout of 0 schedules no message 1, so the controls stay until hide() is called. A
        // nonzero timeout replaces any pending message 1.
        if (timeout != 0) {
            mHandler.removeMessages(1);
            Message msg = mHandler.obtainMessage(1);
            mHandler.sendMessageDelayed(msg, timeout);
        }
        // If the controls are already visible, only the timer above is restarted.
        if (!controlsVisible) {
            // Passing true sets the default button brightness while the controls are shown.
            setWindowDimmed(true);
            // Drops the pending message 3 that touches and the slide-out end post.
            mHandler.removeMessages(3);
            showSystemUi(true);
            playPauseButton.requestFocus();
            controlView.startAnimation(slideInTop);
            panelView.startAnimation(slideInBottom);
            controllerView.setVisibility(View.VISIBLE);
            updatePlayPauseIcon();
            mHandler.sendEmptyMessage(4);
            mHandler.sendEmptyMessage(2);
            controlsVisible = true;
        }
    }

}
