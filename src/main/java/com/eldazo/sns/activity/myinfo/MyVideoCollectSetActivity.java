/*
 * Screen for editing an existing video collection (from 0) or creating a new one (any other from),
 * holding a title and a cover image. The cover is taken from the gallery or camera, passed through
 * the system crop activity, written to a temporary file, and previewed. Save finishes at once when
 * an edit changes nothing, updates only the title when no new cover was chosen, or uploads the new
 * cover first and feeds the returned half_path into the update or create request. A successful
 * update or create returns RESULT_OK to the caller and closes the screen.
 */
package com.eldazo.sns.activity.myinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.FileNameGenerator;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频专辑设置界面
 */
public class MyVideoCollectSetActivity extends EldazoBaseActivity implements View.OnClickListener {
    
    private ImageView   ivBackgroud;
    private EditText etName;
    private TextView tvTitle;
    private Bitmap             bitmap;
    
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    
    private static final int PHOTO_REQUEST_FILE   = 2;// 文件选择
    
    private static final int PHOTO_REQUEST_CUT    = 3;// 结果
    
    /**
     * Fixed name under external storage where the camera writes its photo and where the camera
     * result is read back.
     */
    private static final String PHOTO_FILE_NAME   = "temp_photo.jpg";
    
    /**
     * Set only after a camera capture, and deleted once the crop result arrives.
     */
    private File          tempFile;

    /**
     * Trimmed title captured at save time; it is read again when the upload reply arrives, since
     * the requests are asynchronous.
     */
    private String mName;

    private final String tag="RegisterStep3Activity";
    private Video mVideo;
    /**
     * 0 edits mVideo; any other value creates a new collection.
     */
    private int mFrom;
    
    /**
     * Builds the launch intent with the same extra keys that getExterData reads back.
     */
    public static Intent getExterDataIntent(Context context, Video video, int from) {
        Intent intent = new Intent(context, MyVideoCollectSetActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("from", from);
        return intent;
    }
    
    private void getExterData() {
        Intent intent = getIntent();
        mVideo = (Video) intent.getSerializableExtra("video");
        mFrom = intent.getIntExtra("from", 0);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_set);
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }
    
    private void findView() {
        etName = (EditText) findViewById(R.id.etName);
        ivBackgroud = (ImageView) findViewById(R.id.ivBackgroud);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    private void initData() {
    }

    private void initView() {
        if (mFrom == 0) {
            tvTitle.setText(R.string.album_set);
            // Edit mode needs mVideo: it prefills the title, puts the cursor at its end, and loads
            // the current cover through getMyUrl with the add-background drawable as placeholder.
            etName.setText(mVideo.title);
            etName.setSelection(etName.getText().length());
            ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mVideo.image_url, 100), ivBackgroud, new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.btn_add_backgroud).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).build());
        }else {
            tvTitle.setText(R.string.video_album_create);
        }
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        ivBackgroud.setOnClickListener(this);
        
    }
    
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                myFinish();
                break;
            case R.id.ivBackgroud:
                CommUtil.hideSoftInput(this, etName);
                camera();
                break;
            case R.id.tvSave:
                CommUtil.hideSoftInput(this, etName);
                mName = etName.getText().toString().trim();
                // An empty or all-space title stops the save with a toast.
                if (TextUtils.isEmpty(mName)) {
                    showToast(getString(R.string.error_login_name_null));
                    break;
                }
                // file is set only when a crop result comes back, so null means no new cover was
                // chosen.
                if (file == null) {
                    if (mFrom == 0) {
                        if (mName.equals(mVideo.title)) {
                            showToast(getString(R.string.success));
                            myFinish();
                        }else {
                            disLoading();
                            // The old image_url is sent, so only the title changes.
                            doSave(mName, mVideo.image_url);
                        }
                    }else {
                        showToast(getString(R.string.error_backgroud_null));
                    }
                    break;
                }
                // The loading indicator stays up through the upload and the following update or
                // create; the upload-failure, update and create branches each hide it.
                showLoading();
                doUploadImage(file);
                break;
                
            default:
                break;
        }
    }
    /** 上传图片 */
    private void doUploadImage(File file) {
        mParams.clear();
        // params holds only the string entries used for the signature; the file itself is not
        // signed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("file_type", "picture");
        try {
            // If the file cannot be opened, the exception is printed, the remaining puts are
            // skipped, and the request is still sent.
            mParams.put("uploadImage", file);
            mParams.put("type", "0");
            mParams.put("file_type", "picture");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendRequestFile(EldaZoRes.REQ_METHOD_UPLOAD_IMAGE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params));
    }
    /** 保存 */
    private void doSave(String title, String image_url) {
        mParams.clear();
        Map<String, String> param = new HashMap<String, String>();
        // The collection owner is the logged-in user's member_id; the numeric collection id is
        // turned into a string by concatenation.
        param.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        param.put("video_collect_id", mVideo.video_collect_id + "");
        param.put("title", title);
        param.put("image_url", image_url);
        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("video_collect_id", mVideo.video_collect_id + "");
        mParams.put("title", title);
        mParams.put("image_url", image_url);
        sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_UPDATE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(param));
    }
    /**
     * Same as doSave except that there is no video_collect_id, since the collection does not exist
     * yet.
     */
    private void doCreate(String title, String image_url) {
        mParams.clear();
        Map<String, String> param = new HashMap<String, String>();
        param.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        param.put("title", title);
        param.put("image_url", image_url);
        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("title", title);
        mParams.put("image_url", image_url);
        sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_ADD, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(param));
    }
    
    /**
     * Cropped cover written to a temp file; it stays null until a crop result arrives.
     */
    private File file =null;
    @Override
    public void onReqResponse(Object data, int method) {
        super.onReqResponse(data, method);
        if (!isFail(data)) {
            if (EldaZoRes.REQ_METHOD_UPLOAD_IMAGE == method) {
                UploadImageEntity entity = (UploadImageEntity) data;
                EldaZoLog.d(tag, "resp.code = " + entity.code);
                // On code 200 the first returned entry's half_path becomes the image_url for the
                // update or create request.
                if (entity.code == 200) {
                    EldaZoLog.d(tag, "doSave");
                    if (mFrom == 0) {
                        doSave(mName, entity.data.get(0).half_path);
                    } else {
                        doCreate(mName, entity.data.get(0).half_path);
                    }
                    
                } else {
                    disLoading();
                    showToast(entity.message);
                }
            }else if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_UPDATE == method) {
                disLoading();
                BaseEntity resp = (BaseEntity) data;
                if (resp.code == 200) {
                    // The caller receives the new title in the "title" extra.
                    Intent intent = new Intent();
                    intent.putExtra("title", mName);
                    setResult(RESULT_OK, intent);
                    myFinish();
                    showToast(resp.message);
                }else {
                    showToast(resp.message);
                }
            }else if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_ADD == method) {
                disLoading();
                BaseEntity resp = (BaseEntity) data;
                if (resp.code == 200) {
                    setResult(RESULT_OK);
                    myFinish();
                    showToast(resp.message);
                }else {
                    showToast(resp.message);
                }
            }
        }
    }
    /**
     * 调用系统相机相册
     */
    public void camera() {
        // Item 0 is the gallery and item 1 the camera; the click listener's index follows this
        // order.
        CharSequence[] items = { getString(R.string.album), getString(R.string.camera) };
        AlertDialog dlg = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (EldaZoCommonMethod.hasSdcard()) {
                        // The camera is told to write to PHOTO_FILE_NAME only when storage is
                        // available.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                    }
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_FILE);
                }
            }
        }).create();
        dlg.show();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is checked only for non-null data, not for resultCode.
        if (requestCode == PHOTO_REQUEST_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                ConverSion(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            
            if (EldaZoCommonMethod.hasSdcard()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                ConverSion(Uri.fromFile(tempFile));
            } else {
                showToast("未找到存储卡");
            }
            
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            try {
                // The cropped bitmap arrives inline because ConverSion requests "return-data", and
                // it is saved as a png whose name is generated from the current time.
                bitmap = data.getParcelableExtra("data");
                file = EldaZoCommonMethod.makeTempFile(this, bitmap, FileNameGenerator.generator(System.currentTimeMillis() + "sns") + ".png");
                long length = file.length();
                // 5 * 1024 * 1024 = 5,242,880 bytes; only a smaller file is previewed, and a
                // larger one gets a size toast.
                if (length < 5 * 1024 * 1024) {
                    ivBackgroud.setImageBitmap(bitmap);
                } else {
                    showToast("图片大小不能超过5M");
                }
                boolean result = tempFile.delete();
                System.out.println("delete = " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Requests a square 180 by 180 crop from the system crop activity and returns it as a bitmap
     * extra; its result is handled in the PHOTO_REQUEST_CUT branch.
     */
    private void ConverSion(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to TCAgent as a pair.
        TCAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    
}
