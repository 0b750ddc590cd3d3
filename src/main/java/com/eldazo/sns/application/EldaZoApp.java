/*
 * Holds process-wide state for the app as static fields, and sets up its services when the process
 * starts. onCreate runs in order: it restores the offline user from the local database, then sets
 * up analytics, preferences, the crash handler and the image loader, registers push only in the
 * main process, and records the screen size. Activities register in the static mActivityList,
 * which returnHome and finishActivity walk to unwind the back stack. quit cancels pending HTTP
 * requests and clears bStart. getExecutor lazily builds one shared fixed pool.
 */
package com.eldazo.sns.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.base.BaseApplication;
import com.eldazo.sns.common.CrashHandler;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.DeviceInfo;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.Country;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.entity.ShopCollect;
import com.eldazo.sns.entity.Star;
import com.eldazo.sns.entity.UserInfo;
import com.eldazo.sns.http.AsyncHttpClient;
import com.eldazo.sns.http.AsyncHttpResponseHandler;
import com.eldazo.sns.view.Player;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.lasque.tusdk.core.TuSdk;

public class EldaZoApp extends BaseApplication {

    /**
     * APP的分类ID
     */
    public static String CATEGORY_ID = "10000009";
    /**
     * APP的标签ID
     */
    public static String TAG_ID = "10000009";
    /**
     * APP分类下面的第一页ID
     */
    public static String FIRST_ID = "0";

    /**
     * APP要跳转到帖子标签下面的所有主贴
     */
    public static boolean IS_TOP = true;

    /**
     * 我的动态界面要跳转到评论贴
     */
    public static boolean IS_ONESELF = false;


    public static String TITLE = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    public static boolean IS_FIRST = true;
    public static boolean IS_REFRESH = false;

    public static boolean IS_SET = false;
    public static LinearLayout HOT_REPLY_LAYOUT;

    private final String tag = "EldaZoApp";
    /**
     * 判断是否有动态分类
     */
    public static boolean IS_CATEGORY = false;
    /**
     * 设备屏幕宽度
     */
    public static float WINDOWS_WIDTH = 480;

    /**
     * 是否是调试模式
     */
    public static boolean isDebugMode = false;
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String TAG = "com.ixnorel.ixnorel";
    public static String appVersion;

    public CrashHandler crashHandler;

    /**
     * 全局的Application
     */
    public static EldaZoApp mHuPuApp;

    /**
     * Set true in onCreate and false in quit.
     */
    public static boolean bStart;

    /**
     * 全局的播放器对象
     */
    public static Player mPlayer;

    /**
     * 存储国际号码
     */
    public static ArrayList<Country> countrys;
    /**
     * 保存在本地的用户信息
     */
    public static UserInfo mUserInfo;

    /**
     * 全局的Http请求客户端
     */
    public AsyncHttpClient mHttpClient;

    public static String mDeviceId;

    /**
     * Assigned in the constructor, before onCreate; getAppInstance instead returns mHuPuApp, which
     * stays null until onCreate runs.
     */
    private static EldaZoApp instance;

    public static String mVoiceUrl = "";
    public static String resId = "";
    public static boolean isUpdateAvatar = false;

    public static String AREA_CODE = "86";
    /**
     * 异步Http请求的返回结果监听
     */
    public AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(HttpEntity content, int reqType) {
            super.onSuccess(content, reqType);
        }

        @Override
        public void onFailure(Throwable error, String content, int reqType) {
            super.onFailure(error, content, reqType);
        }
    };

    /**
     * The client built here is replaced by a fresh instance in onCreate.
     */
    public EldaZoApp() {
        mHttpClient = new AsyncHttpClient();
        instance = this;
    }

    public AsyncHttpClient getHttpClient() {
        return mHttpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bStart = true;
        mHuPuApp = this;
        try {
            // If reading fails with ClassNotFoundException or IOException, mUserInfo keeps its
            // earlier value, which is null on a fresh process.
            LoginEntity login_entity = DBControl.getInstance(this).getOfflineUserinfo();
            if (login_entity != null && login_entity.data != null) {
                mUserInfo = login_entity.data;
            } else {
                mUserInfo = null;
            }
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        TCAgent.init(this);
        EldaZoLog.d(tag, "mUserInfo = " + mUserInfo);
        mHttpClient = new AsyncHttpClient();
        mDeviceId = DeviceInfo.getDeviceInfo(this);
        EldaZoLog.isDebug = isDebugMode;
        // The preferences must be initialised before setLong below can store the start time.
        MySharedPreferencesMgr.init(this, "hupurun");
        MySharedPreferencesMgr.setLong("startApp", System.currentTimeMillis());
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        initImageLoader(getApplicationContext());
        appVersion = DeviceInfo.getAppVersion(this);
        // push registration only in the main process
        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
        // getSize reports the display size in pixels; for example a 1080x1920 screen gives
        // mWindowWidth 1080 and mWindowHeight 1920.
        Point outSize = new Point();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(outSize);
        mWindowWidth = outSize.x;
        mWindowHeight = outSize.y;
    }

    /**
     * Returns true only when some running process has both this pid and a name equal to the
     * package name. A process named with a suffix after the package name returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ( ActivityManager ) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化图片加载工具
     *
     * @param context
     */
    private void initImageLoader(Context context) {
        // Priority NORM_PRIORITY - 2 is 3. The disc cache names files by an MD5 of the URI, memory
        // keeps one size per image, and LIFO loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public static EldaZoApp getAppInstance() {
        return mHuPuApp;
    }


    /**
     * cancelRequests with true interrupts requests tied to this context. After this, getHttpClient
     * returns null, because the field is cleared.
     */
    @Override
    public void quit() {
        mHttpClient.cancelRequests(this, true);
        mHttpClient = null;
        bStart = false;
        onBackground();
        super.quit();
    }


    /**
     * Reports true only if a process named exactly as the package has foreground importance. A
     * null process list yields false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void onForeground() {

    }

    public void onBackground() {

    }

    private ExecutorService mExecutorService;
    private static final int CORE_POOL_SIZE = 5;

    /**
     * The pool is built on the first call and the same five-thread pool is returned afterwards.
     */
    public ExecutorService getExecutor() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);
        }
        return mExecutorService;
    }

    /**
     * Being static, the counter is shared by every pool that uses this factory, so threads are
     * named "thread #1", "thread #2" and so on across them.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "thread #" + mCount.getAndIncrement());
        }
    };

    /**
     * 窗口宽度
     */
    public static int mWindowWidth;
    /**
     * 窗口高度
     */
    public static int mWindowHeight;

    /**
     * Index 0 is treated as the root activity by returnHome; neither returnHome nor finishActivity
     * removes entries.
     */
    public static List<Activity> mActivityList = new ArrayList<Activity>();
    public static String DEVICE_ID;

    public static ArrayList<ShopCollect> shops;

    public static ArrayList<Star> stars;

    public static final boolean DANCE = true;

    /**
     * Does nothing with fewer than two activities. If the root is a HomeActivity, it selects
     * fragment 3 when no user is stored and fragment 0 otherwise, then finishes every activity
     * above the root with a slide-right animation. For example, [Home, A, B] leaves only Home
     * running.
     */
    public static void returnHome() {
        if (mActivityList == null || mActivityList.size() <= 1)
            return;
        if (mActivityList.get(0) instanceof HomeActivity) {
            if (EldaZoApp.mUserInfo == null) {
                ((HomeActivity) mActivityList.get(0)).setFragment(3);
            } else {
                ((HomeActivity) mActivityList.get(0)).setFragment(0);
            }
        }
        for (int i = 1; i < mActivityList.size(); i++) {
            mActivityList.get(i).finish();
            mActivityList.get(i).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Unlike returnHome, this finishes the root activity too.
     */
    public static void finishActivity() {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
    }

}
