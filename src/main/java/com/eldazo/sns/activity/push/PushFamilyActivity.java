/*
 * Composes and submits one of four kinds of content, chosen by the "from" extra: a post (1), a
 * family post with title (2), a comment on a dynamic (3) or a comment in a family bar (4). It can
 * attach photos from the picker or camera and one recorded voice clip. onCreate reads the extras,
 * binds views, sizes the grid and sets up the screen for the mode. The send button checks the text
 * and, for users who are not VIP, applies a 15-second limit and a duplicate check kept in shared
 * preferences. It then uploads photos one by one and the audio last, each upload response starting
 * the next, and finally sends the request for the mode. On success the send time and text history
 * are saved and the screen finishes.
 */
package com.eldazo.sns.activity.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.PhotoItem;
import com.eldazo.sns.entity.PhotoItemList;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.eldazo.sns.tutu.MyEditMultipleComponentSimple;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyFamilyBottom;
import com.eldazo.sns.view.MyRecordView;
import com.eldazo.sns.view.MyRecordView.onRecordListener;
import com.eldazo.sns.view.MySoundView;
import com.eldazo.sns.view.SquareLayout;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

/**
 * 发布家族
 */
public class PushFamilyActivity extends EldazoBaseActivity implements OnClickListener {

    private final String tag = "PushFamilyActivity";

    private TextView tvTitle;
    private EditText etTitle;
    private View vLump;
    private EditText etContent;
    private ListView lvPhoto;
    private LinearLayout llMain;
    private TextView tvAlbum;
    private MyFamilyBottom llBottom;
    private MyRecordView llRecord;
    private MySoundView rlVoice;
    private ScrollView sv_push;

    /**
     * Queue of files still to upload; each upload response removes the file just sent, so the list
     * empties as the chain advances. Its order follows mPhotos, because the editor callbacks
     * replace entries by the same grid index.
     */
    private List<File> mFiles = new ArrayList<File>();
    /**
     * Its list is the same object as mPhotos (both are set together in getExterData), so the
     * selection passed to PhotoListActivity matches what the grid shows.
     */
    private PhotoItemList mCheckPhoto;
    /**
     * Album picked through the ALBUM result; while null the post is sent with album id "0".
     */
    private MyAlbum mAlbumID;
    private MyAdapter mAdapter;
    private DisplayMetrics metric;
    private InputMethodManager imm;
    /**
     * One third of the screen width in pixels, used as the height of each three-photo row; for a
     * 1080 px wide screen it is 360.
     */
    private int itemheight;
    /**
     * Tells the upload response whether the returned path is the voice URL or another photo URL;
     * it is set to true just before the audio file goes out.
     */
    private boolean isUploadAudio = false;

    private String mBroadcastID;
    private String mContent;
    /**
     * Number of selected photos, refreshed after every add, delete or pick, and used to show or
     * hide the grid and album row.
     */
    private int mCount = 0;
    /**
     * Mode from the "from" extra; defaults to 1 when absent.
     */
    private int mFrom;
    private boolean isVoice;
    private long mDynamicID;
    private String mBarID;
    private String mNikeName;
    private String mReplyID;
    private List<PhotoItem> mPhotos;

    /**
     * Used both as the request code for PhotoListActivity and as the argument passed to
     * PushAlbumActivity.
     */
    private final int PHOTO = 0;
    /**
     * Request code for the album picker, whose result sets mAlbumID.
     */
    private final int ALBUM = 1;
    private final int PHOTO_REQUEST_CAMERA = 5;
    /**
     * Request code whose result text is inserted at the cursor of the content field.
     */
    private final int AITE = 2;
    private MyEditMultipleComponentSimple mEditMultipleComponentSimple;
    // 判断Activity是否Active
    static boolean isActive = false;
    /**
     * Created on first use in showPopupWindow and reused afterwards.
     */
    private BasePopWindow menuWindow;

    /**
     * File of the upload in flight, kept so the response can take it off the mFiles queue.
     */
    private File mOldFile;
    /**
     * Server half paths of uploaded photos, in upload order; joinedFileUrl turns them into the
     * comma list sent as image_url.
     */
    private List<String> mFileUrl;
    private File mAudioFile;
    /**
     * Stays empty until the audio upload succeeds; every request sends it as audio_url, so an
     * empty value means no voice clip.
     */
    private String mAudioUrl = "";
    /**
     * Duration reported by the recorder, stored as text for the "seconds" parameter; empty when
     * nothing was recorded.
     */
    private String mAudioTime = "";
    /**
     * Thumbnails of deleted photos, held until the adapter has been refreshed and then recycled by
     * recycleUseBitmap.
     */
    private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    /**
     * Thumbnail per photo index; getView recycles the bitmap at an index before decoding a new one
     * for it.
     */
    private Map<Integer, Bitmap> mBitmapMap = new HashMap<Integer, Bitmap>();
    private ArrayList<String> content = new ArrayList<String>();
    private long addTime;
    /**
     * Captured when send is pressed and reused later as the timestamp saved under
     * "sendDynamicTime" and in the content history.
     */
    private long nowTime;
    /**
     * camera() puts the current time in front of this name on each call, and the camera result
     * reads the file under the same name.
     */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";
    private boolean needPop = false;
    private Handler mHandler = new Handler();
    /**
     * Send history loaded from "oldContent": each entry is a map whose key 1 holds the timestamp
     * as a string and key 2 the sent text.
     */
    private List<Object> oldContent = new ArrayList<Object>();
    private Map<Integer, String> oldContentStr = new HashMap<Integer, String>();
    /**
     * Single map filled by updateData with the new timestamp and text before it is appended to the
     * history.
     */
    private Map<Integer, String> newContent = new HashMap<Integer, String>();
    /**
     * Used by updateData to hold the smallest timestamp found in the history.
     */
    private long bigTime = 0l;
    /**
     * Set true before isRepeat, which clears it when the text matches a recent entry; onClick only
     * sends while it stays true.
     */
    private boolean flag;
    private boolean isVip = false;// 是否是VIP

    /**
     * Every factory puts "from" and "broadcast_id"; getExterData reads all keys back and falls
     * back to its defaults for keys a factory leaves out.
     */
    public static Intent getExterDataIntent(Context context, PhotoItemList mCheckPhoto,
            int mFrom, String broadcast_id) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("check_photo", mCheckPhoto);
        return intent;
    }

    /**
     * With need_pop true, onCreate posts the camera/album popup 500 ms after start and the content
     * field is kept from taking focus.
     */
    public static Intent getExterDataIntent(Context context, PhotoItemList mCheckPhoto,
            int mFrom, String broadcast_id, boolean needPop) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("check_photo", mCheckPhoto);
        intent.putExtra("need_pop", needPop);
        return intent;
    }

    /**
     * With isVoice true the recorder panel opens at start and the content field cannot take focus.
     */
    public static Intent getExterDataIntent(Context context, int mFrom, String broadcast_id,
            boolean isVoice) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("isVoice", isVoice);
        return intent;
    }

    /**
     * A comment here is forwarded: the field is prefilled with "//@" plus its nickname and
     * doSendDynamic sends its dynamic_comment_id.
     */
    public static Intent getExterDataIntent(Context context, int mFrom, String broadcast_id,
            DynamicComment comment) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("comment", comment);
        return intent;
    }

    /**
     * A dynamic here is forwarded the same way, sending its dynamic_id as forward_dynamic_id.
     */
    public static Intent getExterDataIntent(Context context, int mFrom, String broadcast_id,
            Dynamic dynamic) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("dynamic", dynamic);
        return intent;
    }

    /**
     * Reply form: nike_name prefills the reply prefix, and dynamic_id, bar_id and reply_id go into
     * the comment requests of modes 3 and 4.
     */
    public static Intent getExterDataIntent(Context context, String nike_name, int mFrom,
            String broadcast_id, long dynamic_id, String bar_id, String reply_id) {
        Intent intent = new Intent(context, PushFamilyActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("broadcast_id", broadcast_id);
        intent.putExtra("nike_name", nike_name);
        intent.putExtra("dynamic_id", dynamic_id);
        intent.putExtra("bar_id", bar_id);
        intent.putExtra("reply_id", reply_id);
        return intent;
    }

    /**
     * Also accepts one extra photo under "path", which is appended after the photo list in mode 1.
     */
    private void getExterData() {

        Intent intent = getIntent();
        PhotoItem item = (PhotoItem) intent.getSerializableExtra("path");
        mCheckPhoto = (PhotoItemList) intent.getSerializableExtra("check_photo");
        mFrom = intent.getIntExtra("from", 1);
        isVoice = intent.getBooleanExtra("isVoice", false);
        mBroadcastID = intent.getStringExtra("broadcast_id");
        mDynamicID = getIntent().getLongExtra("dynamic_id", 0);
        mBarID = getIntent().getStringExtra("bar_id");
        mNikeName = getIntent().getStringExtra("nike_name");
        mReplyID = getIntent().getStringExtra("reply_id");
        needPop = getIntent().getBooleanExtra("need_pop", false);
        mComment = (DynamicComment) getIntent().getSerializableExtra("comment");
        mDynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
        // Only a user whose type is "1" counts as VIP; VIP users skip the send-rate limit and the
        // duplicate check in onClick.
        if ("1".equals(EldaZoApp.mUserInfo.type)) {
            isVip = true;
        } else {
            isVip = false;
        }

        // Incoming photos are kept only in mode 1 with a list; in any other case a new empty list
        // is shared by mCheckPhoto.list and mPhotos, so a change made through one reference shows
        // through the other. For example mode 2 called with photos starts with none.
        if (mFrom != 1 || mCheckPhoto == null) {
            mCheckPhoto = new PhotoItemList();
            mPhotos = new ArrayList<PhotoItem>();
            mCheckPhoto.list = mPhotos;
        } else {
            // mFiles is filled in the same order as mPhotos so a grid index points at the same
            // photo in both lists.
            mPhotos = mCheckPhoto.list;
            if (mPhotos != null && mPhotos.size() > 0) {
                for (PhotoItem photo : mPhotos) {
                    File f = new File(photo.path);
                    mFiles.add(f);
                }
            }
            if (item != null) {
                mFiles.add(new File(item.path));
                mPhotos.add(item);
            }
            // Counted after the "path" photo is added, so one listed photo plus one extra gives 2.
            mCount = mPhotos.size();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getExterData must run before findView and initView, which read mFrom, isVoice and the
        // photo list; initData must run before initView, which uses imm and itemheight.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_family);

        getExterData();
        findView();
        initData();
        initView();
        setListener();
        // The runnable calls showPopupWindow, which does nothing unless onStart has already set
        // isActive.
        if (needPop) {
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etTitle = (EditText) findViewById(R.id.etTitle);
        vLump = findViewById(R.id.vLump);
        etContent = (EditText) findViewById(R.id.etContent);
        lvPhoto = (ListView) findViewById(R.id.lvPhoto);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llRecord = (MyRecordView) findViewById(R.id.llRecord);
        rlVoice = (MySoundView) findViewById(R.id.rlVoice);
        tvAlbum = (TextView) findViewById(R.id.tvAlbum);
        llBottom = (MyFamilyBottom) findViewById(R.id.llBottom);
        sv_push = (ScrollView) findViewById(R.id.sv_push);
        vComment = (MyCommentView) findViewById(R.id.vComment);
    }

    private void initData() {
        metric = new DisplayMetrics();
        mFileUrl = new ArrayList<String>();
        // For example a 1080 px wide display gives itemheight = 1080 / 3 = 360.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        itemheight = metric.widthPixels / 3;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        // In voice or popup mode the content field gives up focus so the keyboard stays closed
        // over the recorder or popup.
        if (isVoice || needPop) {
            etContent.setFocusable(false);
            etContent.setFocusableInTouchMode(false);
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
        // Mode 2 shows the title field and gives focus to it instead of the content; the bottom
        // bar stays invisible until the content field is tapped.
        if (mFrom == 2) {
            tvTitle.setText(R.string.title_push_family);
            etTitle.setVisibility(View.VISIBLE);
            etTitle.setFocusable(true);
            etTitle.setFocusableInTouchMode(true);
            etContent.setFocusable(false);
            etContent.setFocusableInTouchMode(false);
            vLump.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            llBottom.setVisibility(View.INVISIBLE);
        } else if (mFrom == 3 || mFrom == 4) {
            tvTitle.setText(R.string.push_comment);
            etTitle.setVisibility(View.GONE);
            vLump.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.title_push);
            etTitle.setVisibility(View.GONE);
            vLump.setVisibility(View.GONE);
        }

        // With photos present the album row appears here only when mFrom is 0; onActivityResult
        // shows it for mode 1 after a new pick.
        if (mCount == 0) {
            tvAlbum.setVisibility(View.GONE);
            lvPhoto.setVisibility(View.GONE);
        } else {
            lvPhoto.setVisibility(View.VISIBLE);
            if (mFrom == 0) {
                tvAlbum.setVisibility(View.VISIBLE);

                tvAlbum.setText(getString(R.string.upload_album_name,
                        getString(R.string.upload_album_name_hint)));
            }
        }
        // A reply starts with the reply prefix and the cursor at the end. The nickname is added to
        // the "search_aite_history" list when the list's text does not already contain it; a list
        // longer than 10 first drops its oldest entry, so it never grows past 11.
        if (!TextUtils.isEmpty(mNikeName)) {
            etContent.setText("回复: @" + mNikeName + " ");
            etContent.setSelection(etContent.length());
            List<String> mHistory = MySharedPreferencesMgr.getList("search_aite_history");
            // The check runs on the joined text of the list, so "Ann" counts as present when
            // "Anna" is stored.
            if (!mHistory.toString().contains(mNikeName)) {
                if (mHistory.size() > 10) {
                    mHistory.remove(0);
                }
                mHistory.add(mNikeName);
                MySharedPreferencesMgr.setList("search_aite_history", mHistory);
            }
        }

        // The adapter holds the same list object as mPhotos, so later in-place changes show after
        // notifyDataSetChanged.
        mAdapter = new MyAdapter(mPhotos);
        lvPhoto.setAdapter(mAdapter);
        // Must run after the adapter is set, because the height comes from the adapter's row
        // count; four photos give 2 rows, 2 × 360 = 720 px.
        setListViewHeight();

        llRecord.setData(this, isVoice);
        llBottom.setActivity(this);
        // The bottom bar switches between the main layout, the content field and the recorder.
        llBottom.setView(llMain, etContent, llRecord);
        if (isVoice) {
            llRecord.setVisibility(View.VISIBLE);
        }
        // A forwarded comment takes precedence over a forwarded dynamic; each prefills "//@" plus
        // the author's nickname and shows a preview, and with neither the preview is hidden.
        if (mComment != null) {
            etContent.setText("//@" + mComment.nickname);
            vComment.setVisibility(View.VISIBLE);
            vComment.setDataComment(this, mComment, 0, true, false, false, null, 2);
        } else if (mDynamic != null) {
            etContent.setText("//@" + mDynamic.nickname);
            vComment.setVisibility(View.VISIBLE);
            vComment.setDataDynamic(this, mDynamic, 0, true, false, null, 2, 1);
        } else {
            vComment.setVisibility(View.GONE);
        }
    }

    private void setListViewHeight() {
        ViewGroup.LayoutParams para = lvPhoto.getLayoutParams();
        // The row count comes from MyAdapter.getCount, at most 3, so the list is never taller than
        // three rows.
        para.height = itemheight * lvPhoto.getCount();
        lvPhoto.setLayoutParams(para);
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        etContent.setOnClickListener(this);
        etTitle.setOnClickListener(this);
        // Recording only stores the local file and its duration and shows the player; the file is
        // uploaded when send is pressed.
        llRecord.setOnRecordListener(new onRecordListener() {

            @Override
            public void onFinish(String url, int time) {
                mAudioFile = new File(url);
                // Duration kept as a string because it is sent unchanged as the "seconds"
                // parameter.
                mAudioTime = time + "";
                rlVoice.setVisibility(View.VISIBLE);
                rlVoice.setData(url, time);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                myFinish();
                break;

            // Send: validates the text, may apply limits, then either starts the upload chain or
            // sends straight away when nothing is attached.
            case R.id.btnRight:
                if (mFiles.size() > 0) {
                    showToast("正在上传文件，请稍后...");
                }
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                dismissLoadingDialog = false;
                // A voice clip uploaded in an earlier attempt already has mAudioUrl, so it is
                // counted as uploaded and not sent again.
                isUploadAudio = !TextUtils.isEmpty(mAudioUrl);
                mContent = etContent.getText().toString().trim();
                // Mode 1: empty text becomes the share-voice or share-photo string when there is
                // an attachment; the result must be 2 to 140 characters. For example "hi" passes
                // and 141 characters are refused with the length in the message.
                if (mFrom == 1) {
                    if (TextUtils.isEmpty(mContent)) {
                        if (mAudioFile != null) {
                            mContent = getString(R.string.share_voice);
                        } else if (mFiles.size() > 0) {
                            mContent = getString(R.string.share_photo);
                        }
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        showToast(getString(R.string.error_push_null));
                    } else if (mContent.length() < 2) {
                        showToast(getString(R.string.error_push_text_no_enough));
                    } else if (mContent.length() > 140) {
                        showToast(getString(R.string.error_push_text_enough, mContent.length()));
                    } else {
                        // For users who are not VIP, a send within 15000 ms of the saved
                        // "sendDynamicTime" is refused and the screen closes, discarding the
                        // draft; a saved 0 means no earlier send.
                        if (!isVip) {
                            addTime = MySharedPreferencesMgr.getLong("sendDynamicTime");
                            nowTime = System.currentTimeMillis();
                            oldContent = MySharedPreferencesMgr.getList("oldContent");
                            // Example: last send 10 000 ms ago gives 10000 < 15000, so the send is
                            // refused; 20 000 ms ago passes on to the duplicate check.
                            if (addTime != 0 && nowTime - addTime < 15000L) {

                                showToast("您说话太快啦，请休息15秒吧");
                                myFinish();
                            } else {
                                // flag must be reset before isRepeat, which only ever clears it; a
                                // repeated text closes the screen without sending.
                                flag = true;
                                isRepeat();
                                if (!flag) {
                                    showToast("请不要重复相同内容呀");
                                    myFinish();
                                }
                                if (flag) {
                                    showLoading();
                                    // Upload order is every photo first, then the audio, then the
                                    // final request, which onReqResponse continues after each
                                    // upload.
                                    if (mFiles.size() > 0) {
                                        doUploadImage(mFiles.get(0), "picture");
                                    } else if (mAudioFile != null && !isUploadAudio) {
                                        isUploadAudio = true;
                                        doUploadImage(mAudioFile, "audio");
                                    } else {
                                        // Without attachments the post goes out directly with
                                        // empty image and album values.
                                        doSendDynamic(mContent, "", "");
                                    }
                                }
                            }
                        } else {
                            // VIP users go straight to the upload chain or send, with no rate or
                            // duplicate check.
                            showLoading();
                            if (mFiles.size() > 0) {
                                doUploadImage(mFiles.get(0), "picture");
                            } else if (mAudioFile != null && !isUploadAudio) {
                                isUploadAudio = true;
                                doUploadImage(mAudioFile, "audio");
                            } else {
                                doSendDynamic(mContent, "", "");
                            }
                        }

                    }
                } else if (mFrom == 2) {
                    // Mode 2 applies the same text rules but finishes with doSendFamily, which
                    // also checks the title length.
                    if (TextUtils.isEmpty(mContent)) {
                        if (mAudioFile != null) {
                            mContent = getString(R.string.share_voice);
                        } else if (mFiles.size() > 0) {
                            mContent = getString(R.string.share_photo);
                        }
                    }
                    if (TextUtils.isEmpty(mContent)) {
                        showToast(getString(R.string.error_push_null));
                    } else if (mContent.length() < 2) {
                        showToast(getString(R.string.error_push_text_no_enough));
                    } else if (mContent.length() > 140) {
                        showToast(getString(R.string.error_push_text_enough, mContent.length()));
                    } else {
                        if (!isVip) {
                            addTime = MySharedPreferencesMgr.getLong("sendDynamicTime");
                            nowTime = System.currentTimeMillis();
                            oldContent = MySharedPreferencesMgr.getList("oldContent");
                            if (addTime != 0 && nowTime - addTime < 15000L) {
                                showToast("您说话太快啦，请休息15秒吧");
                                myFinish();
                            } else {
                                flag = true;
                                isRepeat();
                                if (!flag) {
                                    showToast("请不要重复相同内容呀");
                                    myFinish();
                                }
                                if (flag) {
                                    showLoading();
                                    if (mFiles.size() > 0) {
                                        doUploadImage(mFiles.get(0), "picture");
                                    } else if (mAudioFile != null && !isUploadAudio) {
                                        isUploadAudio = true;
                                        doUploadImage(mAudioFile, "audio");
                                    } else {
                                        // With no photos mFileUrl is empty, so joinedFileUrl
                                        // yields an empty image_url.
                                        doSendFamily(mContent, joinedFileUrl());
                                    }
                                }

                            }
                        } else {
                            showLoading();
                            if (mFiles.size() > 0) {
                                doUploadImage(mFiles.get(0), "picture");
                            } else if (mAudioFile != null && !isUploadAudio) {
                                isUploadAudio = true;
                                doUploadImage(mAudioFile, "audio");
                            } else {
                                doSendFamily(mContent, joinedFileUrl());
                            }
                        }

                    }
                } else if (mFrom == 3 || mFrom == 4) {
                    // Like the post modes, an empty or too-long comment is refused with a toast.
                    if (TextUtils.isEmpty(mContent)) {
                        if (mAudioFile != null) {
                            mContent = getString(R.string.share_voice);
                        } else if (mFiles.size() > 0) {
                            mContent = getString(R.string.share_photo);
                        } else {
                            showToast(getString(R.string.error_comment_null));
                            break;
                        }
                    } else if (mContent.length() > 140) {
                        showToast(getString(R.string.error_push_text_enough, mContent.length()));
                        break;
                    }
                    // Modes 3 and 4 have no minimum length, only the empty and 140-character
                    // checks above, then the same rate and duplicate rules as posts.
                    if (!isVip) {
                        addTime = MySharedPreferencesMgr.getLong("sendDynamicTime");
                        nowTime = System.currentTimeMillis();
                        oldContent = MySharedPreferencesMgr.getList("oldContent");
                        if (addTime != 0 && nowTime - addTime < 15000L) {
                            showToast("您说话太快啦，请休息15秒吧");
                            myFinish();
                        } else {
                            flag = true;
                            isRepeat();
                            if (!flag) {
                                showToast("请不要重复相同内容呀");
                                myFinish();
                            }
                            if (flag) {
                                showLoading();
                                if (mFiles.size() > 0) {
                                    doUploadImage(mFiles.get(0), "picture");
                                } else if (mAudioFile != null && !isUploadAudio) {
                                    isUploadAudio = true;
                                    doUploadImage(mAudioFile, "audio");
                                } else {
                                    // Mode 4 also saves the send time here as soon as the request
                                    // goes out; mode 3 saves it only in the success response.
                                    if (mFrom == 3) {
                                        doSendDynamicComment(mContent, "");
                                    } else if (mFrom == 4) {
                                        doSendFamilyComment(mContent, "");
                                        MySharedPreferencesMgr.setLong("sendDynamicTime",
                                                nowTime);
                                    }
                                }
                            }
                        }
                    } else {
                        showLoading();
                        if (mFiles.size() > 0) {
                            doUploadImage(mFiles.get(0), "picture");
                        } else if (mAudioFile != null && !isUploadAudio) {
                            isUploadAudio = true;
                            doUploadImage(mAudioFile, "audio");
                        } else {
                            if (mFrom == 3) {
                                doSendDynamicComment(mContent, "");
                            } else if (mFrom == 4) {
                                doSendFamilyComment(mContent, "");
                                MySharedPreferencesMgr.setLong("sendDynamicTime",
                                        nowTime);
                            }
                        }
                    }
                }
                break;

            // Tapping the content field shows the bottom bar, closes its expression panel and
            // moves focus from the title to the content.
            case R.id.etContent:
                llBottom.setVisibility(View.VISIBLE);
                llBottom.hintExpressionView();
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etTitle.setFocusable(false);
                etTitle.setFocusableInTouchMode(false);
                break;

            case R.id.etTitle:
                // Tapping the title hides the bottom bar and moves focus back to the title, the
                // reverse of the content-field case.
                llBottom.setVisibility(View.INVISIBLE);
                etTitle.setFocusable(true);
                etTitle.setFocusableInTouchMode(true);
                etContent.setFocusable(false);
                etContent.setFocusableInTouchMode(false);
                break;

            case R.id.tvAlbum:
                // The chosen album comes back under request code ALBUM and sets mAlbumID.
                Intent intent = PushAlbumActivity.getExterDataIntent(this, PHOTO);
                myStartActivityForResult(intent, ALBUM, false);
                break;

            default:
                break;
        }

    }

    /**
     * 判断是否重复发送
     */
    private void isRepeat() {

        // Two passes: first drop history entries older than 3600000 ms (one hour) compared with
        // nowTime, which onClick sets before calling; then look for an entry whose text equals
        // mContent.
        ArrayList<Integer> listNum = new ArrayList<Integer>();
        int i = 0;
        if (oldContent != null && oldContent.size() > 0) {
            for (i = 0; i < oldContent.size(); i++) {
                oldContentStr = (Map<Integer, String>) oldContent.get(i);
                if (nowTime - Long.parseLong(oldContentStr.get(1)) > 3600000L) {
                    listNum.add(i);
                }
            }
        }
        if (listNum != null && listNum.size() > 0) {
            int j = listNum.size();
            // Indices were collected in ascending order and are removed from the highest down so
            // earlier removals do not shift later ones; stale entries at 0 and 2 are removed as 2,
            // then 0.
            for (i = j - 1; i >= 0; i--) {
                int l = listNum.get(i);
                oldContent.remove(l);
            }
        }
        // The pruned history is saved and read back before comparing, so stale entries are gone
        // from storage even when the send is then refused.
        MySharedPreferencesMgr.setList("oldContent", oldContent);
        oldContent.clear();
        oldContent = MySharedPreferencesMgr.getList("oldContent");

        if (oldContent != null && oldContent.size() > 0) {
            for (i = 0; i < oldContent.size(); i++) {
                oldContentStr = (Map<Integer, String>) oldContent.get(i);
                // Only exact text equality counts as a repeat; the first match clears flag and
                // ends the search.
                if (mContent != null && mContent.equals(oldContentStr.get(2))) {
                    flag = false;
                    return;
                }
            }
        }
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Reloads the history and appends the just-sent text with nowTime; texts equal to the two
        // literal share strings compared here are not recorded.
        oldContent.clear();
        oldContent = MySharedPreferencesMgr.getList("oldContent");
        if (!mContent.equals("分享图片") && !mContent.equals("分享声音")) {
            if (oldContent != null && oldContent.size() > 0) {

                int size = oldContent.size();
                // With 10 or more entries the entries holding the smallest timestamp are removed
                // first; bigTime starts at nowTime, so any entry at or before now can lower it.
                // Example: ten entries, oldest 100 → it is dropped and the new one added, leaving
                // ten.
                if (size >= 10) {
                    int i = 0;
                    bigTime = nowTime;
                    for (i = 0; i < oldContent.size(); i++) {
                        oldContentStr = (Map<Integer, String>) oldContent.get(i);
                        if (Long.parseLong(oldContentStr.get(1)) <= bigTime) {
                            bigTime = Long.parseLong(oldContentStr.get(1));
                        }
                    }
                    for (i = 0; i < oldContent.size(); i++) {
                        oldContentStr = (Map<Integer, String>) oldContent.get(i);
                        if (Long.parseLong(oldContentStr.get(1)) == bigTime) {
                            oldContent.remove(i);
                        }
                    }
                    // The caller then saves oldContent under "oldContent" together with
                    // sendDynamicTime.
                    newContent.put(1, Long.toString(nowTime));
                    newContent.put(2, mContent);
                    oldContent.add(newContent);
                } else {
                    newContent.put(1, Long.toString(nowTime));
                    newContent.put(2, mContent);
                    oldContent.add(newContent);
                }

            } else {
                newContent.put(1, Long.toString(nowTime));
                newContent.put(2, mContent);
                oldContent.add(newContent);
            }
        }
    }

    /**
     * 发布动态
     */
    private void doSendDynamic(String content, String imageUrl, String albumID) {
        String dynamic_comment_id = "";
        String forward_dynamic_id = "";

        // A forwarded comment fills dynamic_comment_id and a forwarded dynamic fills
        // forward_dynamic_id; the other stays empty.
        if (mComment != null) {
            dynamic_comment_id = mComment.dynamic_comment_id + "";
        } else if (mDynamic != null) {
            forward_dynamic_id = mDynamic.dynamic_id + "";
        }
        // The broadcaster id from the intent is replaced by the logged-in member's id whenever the
        // two are not the same object.
        if (mBroadcastID != EldaZoApp.mUserInfo.member_id) {
            mBroadcastID = EldaZoApp.mUserInfo.member_id;
        }
        RequestParams mParams = new RequestParams();
        mParams.clear();
        // The signature is computed from parames only, so parames and mParams are filled with the
        // same keys and values.
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("broadcast_id", mBroadcastID);
        parames.put("content", content);
        parames.put("image_url", imageUrl);
        parames.put("album_id", albumID);
        parames.put("audio_url", mAudioUrl);
        parames.put("seconds", mAudioTime);
        parames.put("device", Build.MODEL);
        parames.put("dynamic_comment_id", dynamic_comment_id);
        parames.put("forward_dynamic_id", forward_dynamic_id);
        mParams.put("broadcast_id", mBroadcastID);
        mParams.put("content", content);
        mParams.put("image_url", imageUrl);
        mParams.put("album_id", albumID);
        mParams.put("audio_url", mAudioUrl);
        mParams.put("seconds", mAudioTime);
        mParams.put("device", Build.MODEL);
        mParams.put("dynamic_comment_id", dynamic_comment_id);
        mParams.put("forward_dynamic_id", forward_dynamic_id);
        sendRequestFile(EldaZoRes.REQ_METHOD_DYNAMIC_ADD, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(parames), false);
    }

    /**
     * 发布家族
     */
    private void doSendFamily(String content, String imageUrl) {
        // The title is checked only at this last step, after any uploads finished; over 15
        // characters shows an error and hides the loading dialog without sending.
        if (etTitle.getText().length() > 15) {
            showToast(this.getString(R.string.error_push_title_enough));
            disLoading();
        } else {
            RequestParams mParams = new RequestParams();
            mParams.clear();
            Map<String, String> parames = new HashMap<String, String>();
            parames.put("broadcast_id", mBroadcastID);
            parames.put("content", content);
            parames.put("image_url", imageUrl);
            parames.put("audio_url", mAudioUrl);
            parames.put("seconds", mAudioTime);
            parames.put("device", Build.MODEL);
            parames.put("title", etTitle.getText().toString());
            mParams.put("broadcast_id", mBroadcastID);
            mParams.put("content", content);
            mParams.put("image_url", imageUrl);
            mParams.put("audio_url", mAudioUrl);
            mParams.put("seconds", mAudioTime);
            mParams.put("device", Build.MODEL);
            mParams.put("title", etTitle.getText().toString());
            sendRequest(EldaZoRes.REQ_METHOD_BAR_ADD, mParams, new EldazoHttpHandler(this),
                    RequestUtils.getRequestSign(parames));
        }
    }

    /**
     * 评论
     */
    private void doSendDynamicComment(String content, String imageUrl) {
        mParams.clear();
        String reply_id;
        // A missing reply id is sent as "0".
        if (TextUtils.isEmpty(mReplyID)) {
            reply_id = "0";
        } else {
            reply_id = mReplyID;
        }
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("broadcast_id", mBroadcastID);
        // mDynamicID defaults to 0 when the intent had no dynamic_id.
        parames.put("dynamic_id", mDynamicID + "");
        parames.put("content", content + "");
        parames.put("reply_id", reply_id);
        parames.put("image_url", imageUrl);
        parames.put("audio_url", mAudioUrl);
        parames.put("seconds", mAudioTime);
        mParams.put("broadcast_id", mBroadcastID);
        mParams.put("dynamic_id", mDynamicID + "");
        mParams.put("content", content + "");
        mParams.put("reply_id", reply_id);
        mParams.put("image_url", imageUrl);
        mParams.put("audio_url", mAudioUrl);
        mParams.put("seconds", mAudioTime);
        sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(parames));
    }

    /**
     * 评论
     */
    private void doSendFamilyComment(String content, String imageUrl) {
        mParams.clear();
        String reply_id;
        // Same rules as doSendDynamicComment, but the target is the bar id instead of the dynamic
        // id.
        if (TextUtils.isEmpty(mReplyID)) {
            reply_id = "0";
        } else {
            reply_id = mReplyID;
        }
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("broadcast_id", mBroadcastID);
        parames.put("bar_id", mBarID);
        parames.put("content", content + "");
        parames.put("reply_id", reply_id);
        parames.put("image_url", imageUrl);
        parames.put("audio_url", mAudioUrl);
        parames.put("seconds", mAudioTime);
        mParams.put("broadcast_id", mBroadcastID);
        mParams.put("bar_id", mBarID);
        mParams.put("content", content + "");
        mParams.put("reply_id", reply_id);
        mParams.put("image_url", imageUrl);
        mParams.put("audio_url", mAudioUrl);
        mParams.put("seconds", mAudioTime);
        sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_COMMENT_ADD, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(parames), false);
    }

    /**
     * Uploads one file as "picture" or "audio"; the response in onReqResponse decides what to
     * upload or send next.
     */
    private void doUploadImage(File f, String type) {
        EldaZoLog.d(tag, "file = " + f.length());
        // Remembered so the response can take exactly this file off the mFiles queue.
        mOldFile = f;
        mParams.clear();
        Map<String, String> parames = new HashMap<String, String>();
        parames.put("type", "0");
        parames.put("file_type", type); // 文件类型传入
        // If the file cannot be opened the error is only logged and the request is still sent.
        try {
            mParams.put("uploadImage", f);
            mParams.put("type", "0");
            mParams.put("file_type", type);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        showLoading();
        sendRequestFile(EldaZoRes.REQ_METHOD_UPLOAD_IMAGE, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(parames), false);
    }

    @Override
    public void onReqResponse(Object obj, int method) {

        super.onReqResponse(obj, method);

        // Any failed response only hides the loading dialog, so the chain stops where it was.
        if (isFail(obj)) {
            disLoading();
        } else if (EldaZoRes.REQ_METHOD_UPLOAD_IMAGE == method) {
            UploadImageEntity resp = (UploadImageEntity) obj;
            if (resp.code == 200) {

                // isUploadAudio was set before the audio upload began, so the returned path goes
                // to mAudioUrl instead of the photo list.
                if (isUploadAudio) {
                    mAudioUrl = resp.data.get(0).half_path;
                } else {
                    mFileUrl.add(resp.data.get(0).half_path);
                }

                String albumID = "0";
                if (mAlbumID != null) {
                    albumID = mAlbumID.album_id;
                }

                // 发布动态
                mFiles.remove(mOldFile);
                // mFiles.remove matches by path, so removing the previous file leaves the next
                // photo at index 0.
                if (mFiles.size() > 0) {
                    doUploadImage(mFiles.get(0), "picture");
                } else if (mAudioFile != null && !isUploadAudio) {
                    isUploadAudio = true;
                    doUploadImage(mAudioFile, "audio");
                } else {
                    String url = joinedFileUrl();
                    if (mFrom == 1) {
                        doSendDynamic(mContent, url, albumID);
                    } else if (mFrom == 2) {
                        doSendFamily(mContent, url);
                    } else if (mFrom == 3) {
                        doSendDynamicComment(mContent, url);
                    } else if (mFrom == 4) {
                        doSendFamilyComment(mContent, url);
                    }
                }
            } else {
                EldaZoLog.d(tag, "message = " + resp.message);
                showToast(resp.message);
            }
        } else if (EldaZoRes.REQ_METHOD_DYNAMIC_ADD == method) {
            // For posts the message is shown either way; success returns RESULT_OK, records the
            // text in history, saves the send time and closes.
            disLoading();
            BaseEntity resp = (BaseEntity) obj;
            showToast(resp.message);
            if (resp.code == 200) {
                setResult(RESULT_OK);
                updateData();
                MySharedPreferencesMgr.setLong("sendDynamicTime", nowTime);
                MySharedPreferencesMgr.setList("oldContent", oldContent);
                myFinish();
            }
        } else if (EldaZoRes.REQ_METHOD_BAR_ADD == method) {
            disLoading();
            BaseEntity resp = (BaseEntity) obj;
            showToast(resp.message);
            if (resp.code == 200) {
                setResult(RESULT_OK);
                updateData();
                MySharedPreferencesMgr.setLong("sendDynamicTime", nowTime);
                MySharedPreferencesMgr.setList("oldContent", oldContent);
                myFinish();
            }
        } else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD == method) {
            // Comment responses only show the message on failure; success saves history and time
            // and closes the screen.
            BaseEntity resp = (BaseEntity) obj;
            if (resp.code == 200) {
                setResult(RESULT_OK);
                updateData();
                MySharedPreferencesMgr.setLong("sendDynamicTime", nowTime);
                MySharedPreferencesMgr.setList("oldContent", oldContent);
                myFinish();
            } else {
                showToast(resp.message);
            }
        } else if (EldaZoRes.REQ_METHOD_GET_BAR_COMMENT_ADD == method) {
            BaseEntity resp = (BaseEntity) obj;
            if (resp.code == 200) {
                setResult(RESULT_OK);
                updateData();
                MySharedPreferencesMgr.setLong("sendDynamicTime", nowTime);
                MySharedPreferencesMgr.setList("oldContent", oldContent);
                myFinish();
            } else {
                showToast(resp.message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A new pick replaces the whole upload queue with the returned list plus the optional
            // "path" photo, so a camera shot not in that list is dropped.
            if (requestCode == PHOTO) {// 上传相片
                mFiles.clear();
                PhotoItemList checkPhoto = (PhotoItemList) data.getSerializableExtra("check_photo");
                if (checkPhoto.list != null && checkPhoto.list.size() > 0) {
                    for (PhotoItem photo : checkPhoto.list) {
                        File f = new File(photo.path);
                        mFiles.add(f);
                    }
                }
                PhotoItem item = (PhotoItem) data.getSerializableExtra("path");
                if (item != null) {
                    mFiles.add(new File(item.path));
                    checkPhoto.list.add(item);
                }

                // mPhotos is refilled in place instead of being reassigned, so the adapter and
                // mCheckPhoto keep referring to the same list.
                mPhotos.clear();
                mPhotos.addAll(checkPhoto.list);
                mAdapter.notifyDataSetChanged();
                llBottom.setCheckPhotoList(mPhotos);
                setListViewHeight();
                mCount = mPhotos.size();
                // In mode 1 the album row appears once photos are picked; with none both the grid
                // and album row are hidden.
                if (mCount != 0) {
                    lvPhoto.setVisibility(View.VISIBLE);
                    if (mFrom == 1) {
                        tvAlbum.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvPhoto.setVisibility(View.GONE);
                    tvAlbum.setVisibility(View.GONE);
                }
            } else if (requestCode == ALBUM) {
                mAlbumID = (MyAlbum) data.getSerializableExtra("check");
                // No album chosen: the row keeps its text and the post goes to album 0.
                if (mAlbumID != null) {
                    tvAlbum.setText(getString(R.string.upload_album_name, mAlbumID.title));
                }
            } else if (requestCode == AITE) {
                // Scrolls to the top and opens the keyboard, then inserts the returned text at the
                // cursor.
                sv_push.scrollTo(0, 0);
                llBottom.hintExpressionView();
                CommUtil.showSoftInput(this, etContent);
                int index = etContent.getSelectionStart();
                Editable editable = etContent.getText();
                editable.insert(index, data.getStringExtra("content"));
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                // Reads the file that camera() asked the camera to write, under the same
                // timestamped name in the "SNS" folder.
                if (EldaZoCommonMethod.hasSdcard()) {
                    File f = new File(Environment.getExternalStorageDirectory(), "SNS");
                    File tempFile = new File(f, PHOTO_FILE_NAME);
                    EldaZoLog.d(tag, "tempFile = " + tempFile.length());
                    // Photos of 5 MB (1024 × 1024 × 5 = 5 242 880 bytes) or more are refused with
                    // a toast.
                    if (tempFile.length() < 1024 * 1024 * 5) {
                        // The shot is appended to both mFiles and mPhotos so their indices stay
                        // aligned.
                        mFiles.add(tempFile);
                        PhotoItem picture = new PhotoItem();
                        picture.path = tempFile.getAbsolutePath();
                        mPhotos.add(picture);
                        mCount = mPhotos.size();
                        mAdapter.notifyDataSetChanged();
                        llBottom.setCheckPhotoList(mPhotos);
                        setListViewHeight();
                        lvPhoto.setVisibility(View.VISIBLE);
                    } else {
                        showToast("图片大小不能超过5M");
                    }
                } else {
                    showToast("未找到存储卡");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking calls for the TalkingData TCAgent analytics library, paired with
        // onPause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        // Closes the keyboard when the screen leaves the foreground.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read by showPopupWindow so the popup is shown only between onStart and onStop.
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Lays out the photo list in rows of three square slots: the photo at index i is in row i / 3,
     * slot i % 3, and the slot right after the last photo shows the add tile.
     */
    private class MyAdapter extends BaseAdapter {

        private List<PhotoItem> photos;

        public MyAdapter(List<PhotoItem> photos) {
            super();
            this.photos = photos;
        }

        /**
         * Rows = ceil((photos + 1) / 3), counting the add tile, capped at 3. Examples: 0 photos →
         * 1, 5 → 2, 7 → 3; with 9 photos the add tile would need a fourth row, so no add tile is
         * shown.
         */
        @Override
        public int getCount() {
            int count = 1;
            if (photos != null && photos.size() > 0) {
                int num = photos.size() + 1;
                if (num % 3 == 0) {
                    count = num / 3;
                } else {
                    count = num / 3 + 1;
                }
            }
            if (count > 3) {
                count = 3;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are used; getView reads the photo list directly by index.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row once and reuses it through ViewHolder, then fills all three slots for the
         * row every time it is bound.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_push_photo, null);
                viewHolder.slLeft = (SquareLayout) convertView.findViewById(R.id.slLeft);
                viewHolder.slMid = (SquareLayout) convertView.findViewById(R.id.slMid);
                viewHolder.slRight = (SquareLayout) convertView.findViewById(R.id.slRight);
                viewHolder.ivLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
                viewHolder.ivMid = (ImageView) convertView.findViewById(R.id.ivMid);
                viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.ivRight);
                viewHolder.ivDelLeft = (ImageView) convertView.findViewById(R.id.ivDelLeft);
                viewHolder.ivDelMid = (ImageView) convertView.findViewById(R.id.ivDelMid);
                viewHolder.ivDelRight = (ImageView) convertView.findViewById(R.id.ivDelRight);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Photo indices for this row: row 1 covers 3, 4 and 5.
            final int myPosLeft = position * 3;
            final int myPosMid = myPosLeft + 1;
            final int myPosRight = myPosLeft + 2;

            // Because of getCount the left index never exceeds photos.size(); when it equals it,
            // the row starts with the add tile.
            if (myPosLeft == photos.size()) {
                viewHolder.ivLeft.setImageResource(R.drawable.btn_add_photo);
                viewHolder.ivDelLeft.setVisibility(View.GONE);
                viewHolder.ivLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow();
                    }
                });
            } else {
                final PhotoItem picLeft = photos.get(myPosLeft);
                // Thumbnails are decoded again on every bind, and the previous bitmap at the same
                // index is recycled first.
                EldaZoCommonMethod.recycleBitmap(mBitmapMap.get(myPosLeft));
                mBitmapMap.put(myPosLeft, EldaZoCommonMethod.getSmallBitmap(picLeft.path));
                viewHolder.ivLeft.setImageBitmap(mBitmapMap.get(myPosLeft));

                // Tapping a thumbnail opens the TuSdk editor on the photo; when editing finishes,
                // the photo path and the mFiles entry at the same index are replaced with the
                // edited file.
                viewHolder.ivLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        recycleBitmap();

                        mEditMultipleComponentSimple = new MyEditMultipleComponentSimple();
                        mEditMultipleComponentSimple.showSimple(PushFamilyActivity.this,
                                picLeft.path, new TuSdkComponentDelegate() {

                                    @Override
                                    public void onComponentFinished(TuSdkResult result,
                                            Error error, TuFragment lastFragment) {
                                        // 获取处理完成的图片
                                        TLog.d("onEditMultipleComponentReaded: %s | %s", result,
                                                error);
                                        // 显示到用户界面
                                        picLeft.path = result.imageSqlInfo.path;
                                        mFiles.set(myPosLeft, new File(picLeft.path));
                                        mAdapter.notifyDataSetChanged();

                                        recycleBitmap();
                                    }
                                });
                    }
                });
                // Delete: the thumbnail is queued for recycling, the photo and its file (matched
                // by path) are removed, and with none left the grid and album row are hidden.
                viewHolder.ivDelLeft.setVisibility(View.VISIBLE);
                viewHolder.ivDelLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBitmaps.add(mBitmapMap.get(myPosLeft));
                        mPhotos.remove(picLeft);
                        mFiles.remove(new File(picLeft.path));
                        mCount = mPhotos.size();
                        if (mCount == 0) {
                            tvAlbum.setVisibility(View.GONE);
                            lvPhoto.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        llBottom.setCheckPhotoList(mPhotos);
                        // Recycling runs after notifyDataSetChanged so the deleted bitmap is no
                        // longer the one the adapter sets on screen.
                        recycleUseBitmap();
                    }
                });
            }

            // The middle slot holds a photo, the add tile when it directly follows the last photo,
            // or is INVISIBLE otherwise.
            if (myPosMid < photos.size()) {
                viewHolder.slMid.setVisibility(View.VISIBLE);
                viewHolder.ivDelMid.setVisibility(View.VISIBLE);
                final PhotoItem picMid = photos.get(myPosMid);
                EldaZoCommonMethod.recycleBitmap(mBitmapMap.get(myPosMid));
                mBitmapMap.put(myPosMid, EldaZoCommonMethod.getSmallBitmap(picMid.path));
                viewHolder.ivMid.setImageBitmap(mBitmapMap.get(myPosMid));
                viewHolder.ivMid.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recycleBitmap();

                        mEditMultipleComponentSimple = new MyEditMultipleComponentSimple();
                        mEditMultipleComponentSimple.showSimple(PushFamilyActivity.this,
                                picMid.path, new TuSdkComponentDelegate() {

                                    @Override
                                    public void onComponentFinished(TuSdkResult result,
                                            Error error, TuFragment lastFragment) {
                                        // 获取处理完成的图片
                                        TLog.d("onEditMultipleComponentReaded: %s | %s", result,
                                                error);
                                        // 显示到用户界面
                                        picMid.path = result.imageSqlInfo.path;
                                        mFiles.set(myPosMid, new File(picMid.path));
                                        mAdapter.notifyDataSetChanged();
                                        recycleBitmap();
                                    }
                                });
                    }
                });
                // A middle photo always has a left neighbour, so deleting it never empties the
                // list and the grid stays visible.
                viewHolder.ivDelMid.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBitmaps.add(mBitmapMap.get(myPosMid));
                        mPhotos.remove(picMid);
                        mFiles.remove(new File(picMid.path));
                        mCount = mPhotos.size();
                        mAdapter.notifyDataSetChanged();
                        llBottom.setCheckPhotoList(mPhotos);
                        recycleUseBitmap();
                    }
                });
            } else {
                viewHolder.ivDelMid.setVisibility(View.GONE);
                if (myPosMid == photos.size()) {
                    viewHolder.slMid.setVisibility(View.VISIBLE);
                    viewHolder.ivMid.setImageResource(R.drawable.btn_add_photo);
                    viewHolder.ivMid.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindow();
                        }
                    });
                } else {
                    viewHolder.slMid.setVisibility(View.INVISIBLE);
                }
            }

            // The right slot follows the same three cases as the middle slot.
            if (myPosRight < photos.size()) {
                viewHolder.slRight.setVisibility(View.VISIBLE);
                viewHolder.ivDelRight.setVisibility(View.VISIBLE);
                final PhotoItem picRight = photos.get(myPosRight);
                EldaZoCommonMethod.recycleBitmap(mBitmapMap.get(myPosRight));
                mBitmapMap.put(myPosRight, EldaZoCommonMethod.getSmallBitmap(picRight.path));
                viewHolder.ivRight.setImageBitmap(mBitmapMap.get(myPosRight));
                viewHolder.ivRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recycleBitmap();

                        mEditMultipleComponentSimple = new MyEditMultipleComponentSimple();
                        mEditMultipleComponentSimple.showSimple(PushFamilyActivity.this,
                                picRight.path, new TuSdkComponentDelegate() {

                                    @Override
                                    public void onComponentFinished(TuSdkResult result,
                                            Error error, TuFragment lastFragment) {
                                        // 获取处理完成的图片
                                        TLog.d("onEditMultipleComponentReaded: %s | %s", result,
                                                error);
                                        // 显示到用户界面
                                        picRight.path = result.imageSqlInfo.path;
                                        mFiles.set(myPosRight, new File(picRight.path));
                                        mAdapter.notifyDataSetChanged();
                                        recycleBitmap();
                                    }
                                });
                    }
                });
                // Like the middle slot, deleting a right photo always leaves at least one photo.
                viewHolder.ivDelRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBitmaps.add(mBitmapMap.get(myPosRight));
                        mPhotos.remove(picRight);
                        mFiles.remove(new File(picRight.path));
                        mCount = mPhotos.size();
                        mAdapter.notifyDataSetChanged();
                        llBottom.setCheckPhotoList(mPhotos);
                        recycleUseBitmap();
                    }
                });
            } else {
                viewHolder.ivDelRight.setVisibility(View.GONE);
                if (myPosRight == photos.size()) {
                    viewHolder.slRight.setVisibility(View.VISIBLE);
                    viewHolder.ivRight.setImageResource(R.drawable.btn_add_photo);
                    viewHolder.ivRight.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindow();
                        }
                    });
                } else {
                    viewHolder.slRight.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Holds the nine views of one row: three square cells, their images and their delete
         * buttons.
         */
        private class ViewHolder {
            public ImageView ivLeft;
            public ImageView ivMid;
            public ImageView ivRight;
            public ImageView ivDelLeft;
            public ImageView ivDelMid;
            public ImageView ivDelRight;
            public SquareLayout slLeft;
            public SquareLayout slMid;
            public SquareLayout slRight;
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the editor's bitmap, then the grid thumbnails stored under keys 0 up to the map
        // size minus one.
        recycleBitmap();

        if (mBitmapMap != null && mBitmapMap.size() > 0) {
            for (int i = 0; i < mBitmapMap.size(); i++) {
                EldaZoCommonMethod.recycleBitmap(mBitmapMap.get(i));
            }
        }
        super.onDestroy();
    }

    /**
     * Releases the bitmap held by the image editor; called before opening the editor, after it
     * finishes and on destroy.
     */
    private void recycleBitmap() {
        if (mEditMultipleComponentSimple != null && mEditMultipleComponentSimple.bitmap != null) {
            if (!mEditMultipleComponentSimple.bitmap.isRecycled()) {
                mEditMultipleComponentSimple.bitmap.recycle();
            }
            mEditMultipleComponentSimple.bitmap = null;
        }
    }

    private String joinedFileUrl() {
        // List.toString gives "[a, b]"; the brackets are cut and spaces removed, giving "a,b". An
        // empty list gives "[]", which becomes "".
        String url = mFileUrl.toString();
        // 去掉中括号
        url = url.substring(1, url.length() - 1);
        // 发布动态也得去掉空格
        return CommUtil.removeAllSpace(url);
    }

    /**
     * Recycles every bitmap queued by delete taps and empties the queue.
     */
    private void recycleUseBitmap() {
        for (int i = 0; i < mBitmaps.size(); i++) {
            EldaZoCommonMethod.recycleBitmap(mBitmaps.get(i));
        }
        mBitmaps.clear();
    }

    /**
     * Posted from onCreate when need_pop is set.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            showPopupWindow();
        }
    };
    /**
     * Preview of the forwarded comment or dynamic, hidden when neither was passed.
     */
    private MyCommentView vComment;

    private Dynamic mDynamic;

    private DynamicComment mComment;

    // 显示menuWindow
    public void showPopupWindow() {
        // Does nothing while the activity is stopped. The two-entry menu is built once; the first
        // opens the camera and the second opens PhotoListActivity with the current selection under
        // request code PHOTO.
        if (isActive) {
            if (menuWindow == null) {
                content.clear();
                content.add("相机");
                content.add("相册");
                menuWindow = new BasePopWindow(PushFamilyActivity.this, content,
                        new OnClickListener() {
                            public void onClick(View v) {
                                menuWindow.dismiss();
                                switch (v.getId()) {
                                    case R.id.pop1_doalog:
                                        camera();
                                        break;
                                    case R.id.pop2_doalogl:
                                        Intent intent = PhotoListActivity.getExterDataIntent(
                                                PushFamilyActivity.this, mCheckPhoto, 1);
                                        myStartActivityForResult(intent, PHOTO, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
            // 显示窗口
            menuWindow.showAtLocation(
                    (View) PushFamilyActivity.this.findViewById(R.id.parent_layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        }
    }

    public void camera() {
        // Without storage no output file is set, and the camera result then only shows the
        // no-storage toast.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 用户点击了从照相机获取
        PHOTO_FILE_NAME = System.currentTimeMillis() + PHOTO_FILE_NAME;
        if (EldaZoCommonMethod.hasSdcard()) {
            File f = new File(Environment.getExternalStorageDirectory(), "SNS");
            if (!f.exists()) {
                f.mkdir();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(f, PHOTO_FILE_NAME)));
        }

        // Started with plain startActivityForResult; the result arrives in onActivityResult under
        // PHOTO_REQUEST_CAMERA.
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }
}
