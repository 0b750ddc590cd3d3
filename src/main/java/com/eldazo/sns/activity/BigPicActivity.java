/*
 * Shows a broadcast's pictures in a full-screen pager, opening at the picture whose picture_id
 * matches the intent extra. The intent also supplies broadcast_id, the picture list and a "from"
 * flag; when from is 0, the first page and each later selected page request that picture's title,
 * praise count and praise state. Saving and setting the wallpaper both fetch the current page's
 * bitmap through takeBitmap into the one mBitmap field, which is recycled before reuse and on
 * destroy. A praise request goes out only while hasPraise is false, and a success raises the local
 * count instead of asking again.
 */
package com.eldazo.sns.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.BigPicAdapter;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.BigPicEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.HackyViewPager;
import com.eldazo.sns.view.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看原图界面
 */
public class BigPicActivity extends EldazoBaseActivity {
    private final String tag = "BigPicActivity";

    private HackyViewPager mViewPager;
    private TextView tv_title;
    private BigPicAdapter mBigPicAdapter;
    private Bitmap mBitmap;
    private TextView txt_content;
    private TextView txt_zan;
    private ImageView img_zan;
    private LinearLayout llyt_bottom;
    private RelativeLayout rlyt_ball;
    private RelativeLayout rlyt_title;
    private View v_line;
    private long broadcast_id;
    /**
     * Id of the picture on the current page; it starts from the intent and changes on each page
     * change, so requests always name the picture being shown.
     */
    private long picture_id;
    /**
     * Matches pictures index for index: image_url1 when it is non-empty, otherwise image_url.
     */
    private ArrayList<String> pictureUrls = new ArrayList<String>();
    private ArrayList<Picture> pictures = new ArrayList<Picture>();
    private MyDialog mMyDialog;
    /**
     * File name used when saving: the response title with its last extension removed.
     */
    private String picName = "";
    private boolean hasPraise = false;
    private int praiseCount = 0;

    /**
     * Selects which controls setStatus shows: 0, 1 or 2.
     */
    private int viewStatus = 0;
    private long longClickTime = 0;
    private int mFrom = 0;// 为0时请求图片信息
    /**
     * Current page; it indexes both pictures and the adapter's bitmaps.
     */
    private int indexOfViewPager = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_big_pic);

        broadcast_id = getIntent().getLongExtra("broadcast_id", 0);
        picture_id = getIntent().getLongExtra("picture_id", 0);
        EldaZoLog.d(tag, "picture_id = " + picture_id);
        mFrom = getIntent().getIntExtra("from", 0);
        pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("pictureUrls");
        // Finds the start page; if no picture_id matches, indexOfViewPager stays 0.
        for (int i = 0; i < pictures.size(); i++) {
            if (picture_id == pictures.get(i).picture_id) {
                indexOfViewPager = i;
                break;
            }
        }
        if (pictures != null) {
            pictureUrls.clear();
            for (int i = 0; i < pictures.size(); i++) {
                if (TextUtils.isEmpty(pictures.get(i).image_url1)) {
                    pictureUrls.add(pictures.get(i).image_url);
                } else {
                    pictureUrls.add(pictures.get(i).image_url1);
                }
            }
        }
        initView();
        initListener();
        // Only from == 0 fetches picture details; otherwise picName stays "" and the praise fields
        // keep their defaults.
        if (mFrom == 0) {
            send();
        }
    }

    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.mViewPager);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_zan = (TextView) findViewById(R.id.txt_zan);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_zan = (ImageView) findViewById(R.id.img_zan);
        llyt_bottom = (LinearLayout) findViewById(R.id.llyt_bottom);
        rlyt_ball = (RelativeLayout) findViewById(R.id.rlyt_ball);
        rlyt_title = (RelativeLayout) findViewById(R.id.rlyt_title);
        v_line = findViewById(R.id.v_line);

        // Shows the 1-based position over the total, for example "3/5" for the third of five.
        tv_title.setText((indexOfViewPager+1) + "/" + pictures.size());
        mBigPicAdapter = new BigPicAdapter();
        // The adapter receives the URLs in the same order as pictures, so a page index maps to the
        // same picture in both.
        mBigPicAdapter.setDate(pictureUrls);
        mViewPager.setAdapter(mBigPicAdapter);
        mViewPager.setCurrentItem(indexOfViewPager);
    }

    private void initListener() {
        setOnClickListener(R.id.btn_back);
        setOnClickListener(R.id.rlyt_save);
        setOnClickListener(R.id.rlyt_set_desktop);
        setOnClickListener(R.id.rlyt_big_zan);
        setOnClickListener(R.id.rlyt_ball);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The index, title and picture_id are updated before send() so the request names
                // the page just selected.
                indexOfViewPager = arg0;
                tv_title.setText((indexOfViewPager+1) + "/" + pictures.size());
                picture_id = pictures.get(arg0).picture_id;
                if (mFrom == 0) {
                    send();
                }
            }
        });
    }

    /**
     * Requests details for the current picture; the parameters and the signature map carry the
     * same two ids as decimal strings.
     */
    private void send() {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("broadcast_id", broadcast_id + "");
        map.put("picture_id", picture_id + "");

        mParams.put("broadcast_id", broadcast_id + "");// 广播id
        mParams.put("picture_id", picture_id + "");// 图片id
        sendRequest(EldaZoRes.REQ_METHOD_GET_BIG_PIC, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(map));
    }

    /**
     * Praises the picture on the current page, identified by broadcast_id and picture_id.
     */
    private void sendPraise() {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("broadcast_id", broadcast_id + "");
        map.put("picture_id", picture_id + "");

        mParams.put("broadcast_id", broadcast_id + "");// 广播id
        mParams.put("picture_id", picture_id + "");// 图片id
        sendRequest(EldaZoRes.REQ_METHOD_GET_BIG_PIC_PRAISE, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(map),false);
    }



    /**
     * 0 shows the title, bottom bar and line and hides rlyt_ball; 1 hides all four; 2 shows only
     * rlyt_ball. Any other value changes nothing.
     */
    private void setStatus(int viewStatus) {
        switch (viewStatus) {
            case 0:
                llyt_bottom.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
                rlyt_ball.setVisibility(View.GONE);
                rlyt_title.setVisibility(View.VISIBLE);
                break;
            case 1:
                llyt_bottom.setVisibility(View.GONE);
                rlyt_ball.setVisibility(View.GONE);
                rlyt_title.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
                break;
            case 2:
                llyt_bottom.setVisibility(View.GONE);
                rlyt_ball.setVisibility(View.VISIBLE);
                rlyt_title.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);

        switch (id) {
            case R.id.btn_back:
                myFinish();
                break;
            case R.id.rlyt_save:
                savePic();
                break;
            case R.id.rlyt_set_desktop:
                // The dialog and its listener are built on the first tap and reused afterwards.
                if(mMyDialog == null){
                    mMyDialog = new MyDialog(this, R.style.eldazo_dialog, R.drawable.ic_head_default, getString(R.string.set_desktop_this),
                            getString(R.string.sure), getString(R.string.cancel));
                    mMyDialog.setListener(new MyDialog.MyDialogListener() {
                        @Override
                        public void rightButtonClick() {
                            mMyDialog.dismiss();
                        }

                        @Override
                        public void leftButtonClick() {
                            // The bitmap of the page shown now (the last one is let go).
                            takeBitmap();
                            try {
                                if(mBitmap != null){
                                    // Activity.setWallpaper can throw IOException, which ends in
                                    // the failure toast below.
                                    setWallpaper(mBitmap);
                                    showToast("设置背景成功");
                                }else{
                                    showToast("设置背景失败");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("设置背景失败");
                            }
                            mMyDialog.dismiss();
                        }
                    });
                }
                mMyDialog.show();
                break;
            case R.id.rlyt_big_zan:
                // Nothing is sent if the picture already counts as praised, according to the last
                // details or praise response.
                if(!hasPraise){
                    sendPraise();
                }
                break;
            case R.id.rlyt_ball:
                // Saves the picture, then returns to state 0 with the title and bottom bar shown.
                savePic();
                viewStatus = 0;
                setStatus(viewStatus);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current page's bitmap to the gallery under picName. picName stays "" until the
     * 10009 response sets it. A null bitmap counts as a failure.
     */
    private void savePic(){
        takeBitmap();
        boolean success = false;
        if(mBitmap != null){
            success = EldaZoCommonMethod.saveImageToGallery(this,mBitmap,picName);
        }
        if(success){
            showToast("保存图片成功");
        }else{
            showToast("保存图片失败");
        }
    }

    /** mBitmap = the current page's picture, taken afresh each time (after a swipe it is another page's). */
    private void takeBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = mBigPicAdapter.getBitmap(indexOfViewPager);
    }

    @Override
    public void onReqResponse(Object obj, int methodId) {
        super.onReqResponse(obj, methodId);

        // All responses are ignored when isFail reports failure, and a non-200 details response
        // changes nothing.
        if (!isFail(obj)) {

            if (EldaZoRes.REQ_METHOD_GET_BIG_PIC == methodId) {
                BigPicEntity resp = (BigPicEntity) obj;
                if (resp.code == 200) {
                    // Cuts at the last dot: "sunset.photo.jpg" becomes "sunset.photo"; a title
                    // without a dot is used whole.
                    if (resp.data.title.contains(".")) {
                        int use = resp.data.title.lastIndexOf(".");
                        picName  = resp.data.title.substring(0, use);
                    } else {
                        picName = resp.data.title;
                    }
                    praiseCount = resp.data.praise_count ;
                    txt_zan.setText(EldaZoCommonMethod.getMyCount(resp.data.praise_count));
                    // is_praise 0 means not praised; any other value counts as praised.
                    if(resp.data.is_praise == 0){
                        img_zan.setBackgroundResource(R.drawable.ic_big_zan_nor);
                        hasPraise = false;
                    }else{
                        img_zan.setBackgroundResource(R.drawable.ic_big_zan_checked);
                        hasPraise = true;
                    }
                }
            }else if (EldaZoRes.REQ_METHOD_GET_BIG_PIC_PRAISE == methodId) {
                BaseEntity resp = (BaseEntity) obj;
                if (resp.code == 200) {
                    img_zan.setBackgroundResource(R.drawable.ic_big_zan_checked);
                    hasPraise = true;
                    // The count goes up by one locally instead of being fetched again.
                    praiseCount ++;
                    txt_zan.setText(EldaZoCommonMethod.getMyCount(praiseCount));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last bitmap taken; takeBitmap recycles the earlier ones.
        if(mBitmap != null){
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onErrResponse(Throwable error, String content, int methodId) {
        super.onErrResponse(error, content, methodId);
    }

}
