/*
 * Shows broadcast categories as a horizontally scrolling tab strip above a ViewPager of
 * StarFragment pages. onCreate builds the views and sends the category request. When that response
 * arrives, onReqResponse puts a local "全部" entry first, rebuilds the fragment list and then the
 * menu, so tab view id (index + 1), fragment index and pager position all line up. Tab taps and
 * page swipes both end in changeMenu, which bolds the chosen tab, scrolls it toward the screen
 * centre and slides the gold underline. Follow and unfollow requests store the caller's fragment
 * position in mFragmentPosition so the response can update that same fragment.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.MainPageAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.AllStarEntity;
import com.eldazo.sns.entity.BroadcastAdvertItem;
import com.eldazo.sns.entity.BroadcastClassItem;
import com.eldazo.sns.entity.BroadcastClassifyEntity;
import com.eldazo.sns.fragment.StarFragment;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyDialogOneBtn;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明星、大V列表界面
 */
public class AllStarActivity extends EldazoBaseActivity{
    private final String tag = "AllStarActivity";


    /**
     * Height in pixels of the underline and the grey bar; initMenu replaces the 6 with the
     * classify_title_back_line_height dimension before any bar is built.
     */
    private int title_back_line_height = 6;
    private ViewPager vpClassify;
    private RelativeLayout rlClassify;
    private DisplayMetrics dm;
    private HorizontalScrollView hsvClassify;
    private TextView anima_tv_line;
    /**
     * The tab currently shown in bold; changeMenu slides the underline from this tab's left edge
     * and then replaces it with the newly chosen tab.
     */
    private TextView lastAnimaTv;
    private int mLineWidth;   /*动画长度*/
    /**
     * Category list; entry i is pager position i and has tab view id i + 1.
     */
    private List<BroadcastClassItem> mBroadcastClassifyItem = new ArrayList<BroadcastClassItem>();
    /**
     * Advert items, passed only to the fragment at index 0.
     */
    private List<BroadcastAdvertItem> mBroadcastAdvertItem = new ArrayList<BroadcastAdvertItem>();
    private MainPageAdapter mAdapter;
    /**
     * Holds the same objects as mFragments, in the same order, but typed as StarFragment so
     * onFragmentSelect, setData and setAttention can be called on them.
     */
    private List<StarFragment> mStarFragments;
    private List<Fragment> mFragments;
    /**
     * Index of the fragment that sent the latest follow or unfollow request, read back when the
     * response arrives; each new request overwrites it.
     */
    private int mFragmentPosition;
    private MyDialogOneBtn mDlgConfirm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_all_star);
        initView();
        initListener();
        // The menu and pages stay empty until the category response reaches onReqResponse.
        doFindBroadcast();
    }

    private void initView(){
        // Built once with empty text; the unfollow response sets its content before showing it.
        mDlgConfirm = new MyDialogOneBtn(this, R.style.dialog_mohu, "");
        hsvClassify = (HorizontalScrollView) findViewById(R.id.hsvClassify);
        vpClassify = (ViewPager) findViewById(R.id.vpClassify);
        rlClassify = (RelativeLayout) findViewById(R.id.rlClassify);

        dm = new DisplayMetrics();
        // changeMenu uses dm.widthPixels to centre the chosen tab.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    private void initFragment(){
        // The same list objects are kept after the first call and handed to the adapter only once,
        // so later calls refill them in place and then notify the adapter.
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
            mStarFragments = new ArrayList<StarFragment>();
        }
        mFragments.clear();
        mStarFragments.clear();

        for(int i = 0; i < mBroadcastClassifyItem.size(); i++) {
            StarFragment fragment;
            // Only the first page, the local "全部" entry, receives the advert list; every other
            // page gets null.
            if(i == 0) {
                fragment = new StarFragment(this, mBroadcastClassifyItem.get(i), mBroadcastAdvertItem, i);
            } else {
                fragment = new StarFragment(this,mBroadcastClassifyItem.get(i), null, i);
            }
            mFragments.add(fragment);
            mStarFragments.add(fragment);
        }
        // The adapter and page listener are attached on the first build only; later builds just
        // notify the adapter.
        if(mAdapter==null){
            mAdapter=new MainPageAdapter(getSupportFragmentManager(),mFragments);
            vpClassify.setAdapter(mAdapter);
            vpClassify.setOnPageChangeListener(new MyPageChangeListener());
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initListener(){
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.img_search);

    }

    /**
     * Rebuilds the tab strip from mBroadcastClassifyItem: one TextView per category chained left
     * to right, then a grey bar and the gold underline below the first tab. The list must not be
     * empty, since the code divides by its size and reads lastAnimaTv; onReqResponse always adds
     * "全部" first.
     */
    private void initMenu() {

        // Removing the old tabs and bars keeps a repeated category response from stacking a second
        // strip.
        rlClassify.removeAllViews();

        Resources r = getResources();
        title_back_line_height = (int) r
                .getDimension(R.dimen.classify_title_back_line_height);
        /*滚动代码 start*/
        int maxWidth = 0;
        for (int i = 0; i < mBroadcastClassifyItem.size(); i++) {
            TextView tv_menu = (TextView) getLayoutInflater().inflate(
                    R.layout.item_text, null);
            // The trailing full-width space is part of the label, so measured text widths include
            // it.
            tv_menu.setText(mBroadcastClassifyItem.get(i).name + "　");
            // Ids are index + 1 because RelativeLayout treats a rule anchor of 0 as no rule; the
            // click listener and onPageSelected convert back and forth by 1.
            tv_menu.setId(i + 1);
            tv_menu.setTypeface(mTypeface);
            int width =0;
            // With more than six categories each tab is window width / 6.5, so about six and a
            // half fit on screen and the strip scrolls; otherwise the width is split evenly. With
            // a 1080-pixel window: 8 categories gives 166 each, 4 gives 270.
            if (mBroadcastClassifyItem.size()>6){
                width= (int) (EldaZoApp.mWindowWidth /6.5);
            }else{
                width= EldaZoApp.mWindowWidth /mBroadcastClassifyItem.size();
            }
            LayoutParams layoutParams = new LayoutParams(width, CommUtil.dip2px(this,30));// 一个固定宽度
            tv_menu.setPadding(CommUtil.dip2px(this,12),CommUtil.dip2px(this,8), 0, 0);
            tv_menu.setGravity(Gravity.CENTER);

            // 测宽度
            TextPaint paint = tv_menu.getPaint();// 得到画笔对象
            String text = tv_menu.getText().toString();// 得到TextView 的字符串

            // lens only matters when the integer width works out to 0, for example with a window
            // width of 0.
            int lens = (int) paint.measureText(text);// 测量字符串长度

            // Each later tab anchors to the right of the previous child, which is always the
            // previous tab because the bars are added only after this loop.
            if (i != 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, rlClassify
                        .getChildAt(i - 1).getId());
            } else {
                lastAnimaTv = tv_menu;
                lastAnimaTv.setTypeface(mBoldTypeface);
                // -1 is the value RelativeLayout uses for a true boolean rule.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            }
            // maxWidth sums the tab widths and becomes the grey bar's width; measured text plus 70
            // is the fallback when a tab width is 0.
            if (width>0) {
                maxWidth += width;
            } else {
                maxWidth += lens + 70;
            }

            tv_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view id minus 1 gives the page index. setCurrentItem also fires
                    // onPageSelected when the page actually changes, and that runs
                    // onFragmentSelect and changeMenu again for the same index.
                    mStarFragments.get(v.getId()-1).onFragmentSelect();
                    vpClassify.setCurrentItem(v.getId()-1);
                    changeMenu(v);
                }
            });
            tv_menu.setLayoutParams(layoutParams);
            rlClassify.addView(tv_menu);
        }
        // The grey bar spans at least the full window, even when the tabs are narrower.
        if (maxWidth < EldaZoApp.mWindowWidth)
            maxWidth = EldaZoApp.mWindowWidth;

        /* 滚动代码 end */
        /** 动画部分 **/
        // 选中项下方的线，宽度与每个菜单项相同
        LayoutParams tv_LayoutParams;

        // Same formula as the tab widths, so the underline covers exactly one tab.
        mLineWidth=0;
        if (mBroadcastClassifyItem.size()>6){
            mLineWidth= (int) (EldaZoApp.mWindowWidth /6.5);
        }else{
            mLineWidth= EldaZoApp.mWindowWidth /mBroadcastClassifyItem.size();
        }

        // The underline is laid out under the first tab; changeMenu moves it with a translation
        // rather than with new layout rules.
        anima_tv_line = new TextView(this);
        anima_tv_line.setBackgroundResource(R.color.gold);
        tv_LayoutParams = new LayoutParams(mLineWidth,
                title_back_line_height);
        tv_LayoutParams.addRule(RelativeLayout.BELOW, lastAnimaTv.getId());
        anima_tv_line.setLayoutParams(tv_LayoutParams);

        // 整条灰的背景
        TextView tv_back = new TextView(this);
        tv_back.setBackgroundColor(Color.rgb(215, 215, 215));
        // The grey bar is added before the underline so the underline draws on top of it.
        rlClassify.addView(tv_back);

        // 选中项下方的滑动线
        rlClassify.addView(anima_tv_line);

        // 整条灰色的宽高度设置
        LayoutParams tv_back_Params = new LayoutParams(maxWidth,
                title_back_line_height);
        tv_back_Params.addRule(RelativeLayout.BELOW, lastAnimaTv.getId());
        tv_back.setLayoutParams(tv_back_Params);
    }

    /**
     * Moves the selection to view, which must be one of the tab TextViews. Scroll target = tab
     * left − half the screen + (text width + 70) / 2; for example tab left 540, screen 1080 and
     * text 100 give 540 − 540 + 85 = 85.
     */
    public void changeMenu(View view) {
        if (lastAnimaTv != null) {
            lastAnimaTv.setTypeface(mTypeface);
        }

        TextView textView = (TextView) view;

        textView.setTypeface(mBoldTypeface);
        TextPaint paint = textView.getPaint();// 得到画笔对象
        String text = textView.getText().toString();// 得到TextView 的字符串
        float len = paint.measureText(text);
        int lens = (int) len;

        hsvClassify.smoothScrollTo(textView.getLeft() - dm.widthPixels / 2
                + (lens + 70) / 2, 0);
        // The width is reset to mLineWidth and applied when the animation starts.
        final LayoutParams tv_LayoutParams = (LayoutParams) anima_tv_line
                .getLayoutParams();
        tv_LayoutParams.width = mLineWidth;

        // X runs from the old tab's left to the new tab's left, measured from the underline's
        // layout spot under the first tab. setFillAfter keeps the line at the end point, and the
        // next slide starts from that same tab, so the line does not jump.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                lastAnimaTv.getLeft(), textView.getLeft(), 1f, 1f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                anima_tv_line
                        .setLayoutParams(tv_LayoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        anima_tv_line.startAnimation(translateAnimation);
        // Stored so the next call can unbold this tab and start the slide from it.
        lastAnimaTv = textView;
    }

    private void doFindBroadcast() {
        // mParams is shared by every request, so it is cleared first; this request sends no
        // parameters and signs an empty map.
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        sendRequest(EldaZoRes.REQ_METHOD_FIND_BROADCAST, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(map),false);
    }

    /**
     * Follows the ids in startIDs. position is the index of the fragment whose setAttention(1)
     * runs on a 200 response.
     */
    public void doSave(String startIDs, int position) {
        mFragmentPosition = position;

        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        // The signature map holds the same key and value as the parameters that are sent.
        map.put("broadcast_ids", startIDs);
        mParams.put("broadcast_ids", startIDs);
        sendRequest(EldaZoRes.REQ_METHOD_ATTENTION_SAVE, mParams,
                new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);
    }

    /**
     * Cancels a follow. pisiton is the index of the fragment that gets setAttention(0) and the
     * confirmation dialog on a 200 response.
     */
    public void doCancelAttention(String broadcastID, int pisiton) {
        mFragmentPosition =pisiton;

        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("broadcast_id", broadcastID);

        mParams.put("broadcast_id", broadcastID);
        sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams, new EldazoHttpHandler(
                this), RequestUtils.getRequestSign(map),false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);

        switch (id) {
            case R.id.btn_back:// 返回
                myFinish();
                break;
            case R.id.img_search:// 搜索
               Intent intent = SearchStarActivity.getExterDataIntent(this,null);
                myStartActivity(intent,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReqResponse(Object obj, int methodId) {
        super.onReqResponse(obj, methodId);

        if (!isFail(obj)) {

            if (EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL == methodId) {
                AllStarEntity resp = (AllStarEntity) obj;
                if (resp.code == 200) {
                    // A missing or empty list is ignored, so fragments keep their current data.
                    if(resp.data != null && resp.data.broadcast_list != null && resp.data.broadcast_list.size() > 0) {
                        for(StarFragment fragment : mStarFragments) {
                            if(resp.data.class_parent_id.equals(fragment.getBroadcastClassItem().category_id)) {
                                fragment.setData(resp);
                            }
                        }
                    }
                } else {
                    showToast(resp.message);
                }
            } else if (EldaZoRes.REQ_METHOD_ATTENTION_SAVE == methodId) {
                BaseEntity resp = (BaseEntity) obj;
                if (resp.code == 200) {
                    mStarFragments.get(mFragmentPosition).setAttention(1);
                    showToast("关注成功");
                } else {
                    showToast(resp.message);
                }

            } else if (EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == methodId) {
                BaseEntity resp = (BaseEntity) obj;
                if (resp.code == 200) {
                    mDlgConfirm.setContent("关注已取消");
                    mDlgConfirm.show();
                    mStarFragments.get(mFragmentPosition).setAttention(0);
                } else {
                    showToast(resp.message);
                }

            } else if (EldaZoRes.REQ_METHOD_FIND_BROADCAST == methodId) {//广播分类
                BroadcastClassifyEntity resp = (BroadcastClassifyEntity) obj;
                if (resp.code == 200) {
                    mBroadcastClassifyItem.clear();
                    mBroadcastAdvertItem.clear();
                    // The local "全部" entry with category_id "0" always goes first, so it is tab 0
                    // and receives the adverts in initFragment.
                    BroadcastClassItem item = new BroadcastClassItem();
                    item.name = "全部";
                    item.category_id = "0";
                    mBroadcastClassifyItem.add(item);
                    mBroadcastClassifyItem.addAll(resp.data.class_list);
                    mBroadcastAdvertItem.addAll(resp.data.advert_list);
                    // Fragments are built before the menu because the tab click listeners index
                    // into mStarFragments.
                    initFragment();
                    initMenu();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    /**
     * Keeps the tab strip in step with swipes; page index maps to tab view id index + 1.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            mStarFragments.get(index).onFragmentSelect();
            changeMenu(rlClassify.findViewById(index+1));

        }

    }


}
