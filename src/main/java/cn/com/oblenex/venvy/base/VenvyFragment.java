/*
 * Abstract base for the video fragments. On attach it requires the host activity to implement
 * BackHandledInterface, reads the app key and bundle id, and registers itself as the selected
 * fragment. On create it reads the display size. On view creation it inflates the video layout by
 * resource name, looks up the root, surface, progress bar layout and progress text, and installs a
 * pre-draw listener that later fills mRootHeight and mRootWidth. Subclasses decide back-press
 * handling through onBackPressed.
 */
package cn.com.oblenex.venvy.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.DeviceUtil;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.widget.MediaController;
import cn.com.oblenex.venvy.widget.VideoSurfaceView;

public abstract class VenvyFragment extends Fragment {

    public Activity mActivity;
    public String mAppKey;
    public String mBase64AppKey;
    public String mBundleID;

    protected int mDisplayWidth = 0;
    protected int mDisplayHeight = 0;

    public int mVideoHeight;
    public int mVideoWidth;
    /**
     * Zero until SizeCaptureListener runs on the first pre-draw after onCreateView. A nonzero
     * height, like mSizeCaptured, stops any later capture.
     */
    public int mRootHeight;
    public int mRootWidth;
    boolean mSizeCaptured;

    public boolean mAutoPlay = true;
    public View mRootView;
    public View mProgressBarLayout;
    public TextView mProgressText;
    public VideoSurfaceView mSurfaceView;
    public MediaController mVideoController;

    protected BackHandledInterface mBackHandler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast enforces the interface. A host that doesn't implement it fails here and is
            // rethrown with a message naming the activity, so attach stops before the keys are
            // read and mActivity stays unset.
            mBackHandler = (BackHandledInterface) activity;
            mActivity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BackHandledInterface");
        }
        mAppKey = CommonUtils.getAppKey(activity);
        mBundleID = CommonUtils.getBundleId(activity);
        // Base64 of the key's bytes in the platform default charset; NO_WRAP keeps a trailing line
        // break out of the value.
        mBase64AppKey = Base64.encodeToString(mAppKey.getBytes(), Base64.NO_WRAP);
        // Runs last, so the host only learns of this fragment once its keys are already set.
        mBackHandler.setSelectedFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here, such as a host without the interface, is only printed, and the display
        // size then stays at 0.
        try {
            // onAttach normally sets mActivity first; getActivity covers the case where it did
            // not.
            if (mActivity == null) mActivity = getActivity();
            mDisplayHeight = DeviceUtil.getDisplayHeight(mActivity);
            mDisplayWidth = DeviceUtil.getDisplayWidth(mActivity);
            mBackHandler = (BackHandledInterface) mActivity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mActivity == null) mActivity = getActivity();
        // Layout and view ids are resolved by name through ResourceUtils, so these names must
        // match the resources shipped with the layout.
        View view = inflater.inflate(ResourceUtils.getLayoutId(mActivity, "venvy_fragment_ijk__video_sdk"), container, false);
        mRootView = view.findViewById(ResourceUtils.getViewId(mActivity, "sdk_ijk_video_root"));
        mSurfaceView = (VideoSurfaceView) view.findViewById(ResourceUtils.getViewId(mActivity, "sdk_ijk_surfaceView"));
        mProgressBarLayout = view.findViewById(ResourceUtils.getViewId(mActivity, "sdk_ijk_progress_bar_layout"));
        mProgressText = (TextView) view.findViewById(ResourceUtils.getViewId(mActivity, "sdk_ijk_progress_bar_text"));
        // Captures the root size once layout has given it real dimensions. The listener is never
        // removed, so it still runs, doing nothing, on every later pre-draw.
        view.getViewTreeObserver().addOnPreDrawListener(new SizeCaptureListener(VenvyFragment.this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mActivity == null) mActivity = getActivity();
    }

    protected abstract boolean onBackPressed();
}
