/*
 * Collects a nickname, sex, birthday and avatar, and optionally a background image, either as a
 * registration step or as profile editing, chosen by the "from" extra ("1" means editing). On
 * save, a newly picked image is uploaded first, and onReqResponse chains the upload result into a
 * user-info save request. On success it copies the new values into the offline database record and
 * the shared app UserInfo. Pictures come from the album or the camera and go through a crop
 * activity; the cropped bitmap is written to a temp file that the upload later sends. In
 * registration mode a successful save opens step 4, whose OK result finishes this screen with OK
 * too.
 */
package com.eldazo.sns.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.FileNameGenerator;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.entity.UserInfo;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.eldazo.sns.view.SelectBirthday;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterStep3Activity extends EldazoBaseActivity implements View.OnClickListener {

    private final String tag = RegisterStep3Activity.class.getSimpleName();

    /**
     * Request codes tell onActivityResult which result arrived: camera, album, or the crop
     * activity that both sources lead into.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 来自相机
    private static final int PHOTO_REQUEST_FILE = 2;// 来自相册
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * The camera writes its full photo to this name in external storage root, and onActivityResult
     * reopens the same path to crop it.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private RadioGroup rgSex;
    private EditText etNick;
    private ImageView ivAvatar;
    private ImageView ivBackgroud;
    private RadioButton rbBoy, rbGirl;
    private File tempFile;
    /**
     * Sent as the "sex" parameter and written back to the user data after a successful save.
     */
    private String mSex = "1";// 1男2女
    /**
     * Cropped images waiting for upload; a non-null file means the user picked one, and onClick
     * and onReqResponse branch on that.
     */
    private File mFileAvatar = null;
    private File mFileBackgroud = null;
    private Bitmap bitmap;
    private String mNickName;
    /**
     * Avatar path sent in the latest save request; on success it is copied into the stored user
     * data.
     */
    private String mAvatarUrl = "";
    private String mFrom;
    private UserInfo mUserInfo;
    private TextView tvTitle;
    private TextView tvNext;
    /**
     * Values for mPicType, set before camera() opens so the crop result knows which file and
     * preview to fill.
     */
    private final int PIC_AVATAR = 0;
    private final int PIC_BACKGROUD = 1;
    /**
     * Used both as the request code for step 4 and as the value passed to its intent; 0 does not
     * clash with the photo codes 1 to 3.
     */
    private static final int REGISTER_STEP_4 = 0;
    private int mPicType;
    /**
     * Stays false until the avatar upload returns while a background is waiting; the next upload
     * response is then read as the background.
     */
    private boolean isUpBack = false;
    private TextView txt_birthday;
    private String mBirthday;
    private SelectBirthday birth;
    private LinearLayout llBackgroud;
    private TextView tvSave;
    private ImageView btnBack;

    /**
     * Any "from" value other than "1" opens the registration layout.
     */
    public static Intent getExterDataIntent(Context context, String from) {
        Intent intent = new Intent(context, RegisterStep3Activity.class);
        intent.putExtra("from", from);

        return intent;
    }

    private void getExterData() {
        mFrom = getIntent().getStringExtra("from");// 1个人设置,否则注册
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3);

        // Order matters: mFrom must be read and the views found before initView uses them, and
        // listeners are attached only after initView sets the initial checked state.
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        rgSex = (RadioGroup) findViewById(R.id.rgSex);
        etNick = (EditText) findViewById(R.id.etNick);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        ivBackgroud = (ImageView) findViewById(R.id.ivBackgroud);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        rbBoy = (RadioButton) findViewById(R.id.rbBoy);
        rbGirl = (RadioButton) findViewById(R.id.rbGirl);
        txt_birthday = (TextView) findViewById(R.id.txt_birthday);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvSave = (TextView) findViewById(R.id.tvSave);
        llBackgroud = (LinearLayout) findViewById(R.id.llBackgroud);
    }

    private void initData() {
        // Holds the same UserInfo object as the app, so the field updates in onReqResponse change
        // the app-wide copy.
        mUserInfo = EldaZoApp.mUserInfo;
    }

    private void initView() {
        // Edit mode shows back and save, hides next, and preloads the current avatar, nickname,
        // birthday and sex.
        if (mFrom.equals("1")) {
            llBackgroud.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
            tvTitle.setText(R.string.set_data);
            ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mUserInfo.avatar, 200), ivAvatar, options);
            etNick.setText(mUserInfo.nickname);
            // Puts the cursor at the end of the preloaded nickname.
            etNick.setSelection(mUserInfo.nickname.length());
            // Empty birth parts become "0" so the birthday string always has three parts; year
            // 1990 with empty month and day gives "1990-0-0", which the save response later splits
            // on "-".
            if (TextUtils.isEmpty(mUserInfo.b_year))
                mUserInfo.b_year = "0";
            if (TextUtils.isEmpty(mUserInfo.b_month))
                mUserInfo.b_month = "0";
            if (TextUtils.isEmpty(mUserInfo.b_day))
                mUserInfo.b_day = "0";
            mBirthday = mUserInfo.b_year + "-" + mUserInfo.b_month + "-" + mUserInfo.b_day;
            txt_birthday.setText(mBirthday);
            if ("1".equals(mUserInfo.sex))
                rbBoy.setChecked(true);
            else if ("2".equals(mUserInfo.sex)) {
                rbGirl.setChecked(true);
                // The sex listener is set later (setListener): keep the shown sex for the save.
                mSex = "2";
            }
        } else {
            // Registration starts with "0-0-0", the same three-part form used for an unset
            // birthday.
            mBirthday = "0-0-0";
            txt_birthday.setText(mBirthday);
            btnBack.setVisibility(View.GONE);
            llBackgroud.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.title_regist_enter_userinfo);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is handled here only in edit mode, where it finishes through myFinish;
        // super.onKeyDown is not called and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFrom.equals("1"))
            myFinish();
        return false;
    }

    private void setListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivBackgroud.setOnClickListener(this);
        findViewById(R.id.llyt_birthday).setOnClickListener(this);

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the sex code: "1" for boy, "2" for girl.
                switch (checkedId) {
                case R.id.rbBoy:
                    mSex = "1";
                    break;
                case R.id.rbGirl:
                    mSex = "2";
                    break;

                default:
                    break;
                }
            }
        });

        etNick.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts input to 10 characters; the setText call fires this watcher again, but the
                // length is then 10, so it stops.
                if (s.length() > 10) {
                    showToast("昵称不得超过10个字符!");
                    etNick.setText(s.toString().substring(0, 10));
                    etNick.setSelection(10);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            myFinish();
            break;
        case R.id.tvSave:
        // Both buttons share validation: non-empty, 2 to 10 characters, and passing
        // CommUtil.matcherNickname, each failure showing its own toast.
        case R.id.tvNext:
            /** 昵称 */
            mNickName = etNick.getText().toString();

            if (TextUtils.isEmpty(mNickName)) {
                showToast(getString(R.string.error_login_nickname_null));
            } else if (mNickName.length() < 2 || mNickName.length() > 10) {
                showToast("昵称不得少于2个字符或者超过10个字符!");
            } else if (!CommUtil.matcherNickname(mNickName)) {
                showToast("昵称不能含有特殊字符!");
            } else {
                // With no new avatar the save is sent at once, keeping the current avatar path in
                // edit mode or an empty one in registration; otherwise the upload runs first and
                // the save follows in onReqResponse.
                if (mFileAvatar == null) {
                    if (mFrom.equals("1"))
                        doSaveUserInfo(mUserInfo.avatar, mNickName, mSex, mBirthday, "");
                    else
                        doSaveUserInfo("", mNickName, mSex, mBirthday, "");
                } else
                    doUploadImage(mFileAvatar);
            }
            break;
        case R.id.ivBackgroud:
            mPicType = PIC_BACKGROUD;
            camera();
            break;
        case R.id.ivAvatar:
            mPicType = PIC_AVATAR;
            camera();
            break;
        case R.id.llyt_birthday:

            // Hides the keyboard, then shows the date popup at the bottom of the root layout,
            // seeded with the current mBirthday; its callback replaces mBirthday and the label.
            CommUtil.hideSoftInput(this, etNick);
            birth = new SelectBirthday(this, mBirthday);
            birth.setListener(new SelectBirthday.DateListener() {
                @Override
                public void getDate(String data) {
                    mBirthday = data;
                    txt_birthday.setText(data);
                }
            });
            birth.showAtLocation((View) findViewById(R.id.llyt_register_step3), Gravity.BOTTOM, 0, 0);
            break;
        }

    }

    private void doUploadImage(File file) {
        // mParams is inherited and shared between uploads, so it is cleared to drop fields from an
        // earlier request.
        mParams.clear();
        // Only the two text fields go into the signature map; the file itself is not part of the
        // signature.
        Map<String, String> sortMap = new HashMap<String, String>();
        sortMap.put("type", "2");
        sortMap.put("file_type", "picture");
        // If the file cannot be opened the exception is printed and the request is still sent.
        try {
            mParams.put("uploadImage", file);
            mParams.put("type", "2");
            mParams.put("file_type", "picture");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        sendRequestFile(EldaZoRes.REQ_METHOD_UPLOAD_IMAGE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(sortMap));
    }

    private void doSaveUserInfo(String avatar, String nickname, String sex, String birthday, String background) {

        // Recorded before the request so the save response can store the same avatar path.
        mAvatarUrl = avatar;

        RequestParams params = new RequestParams();
        // The signature map mirrors the five request parameters.
        Map<String, String> sortMap = new HashMap<String, String>();
        sortMap.put("avatar", avatar);
        sortMap.put("nickname", nickname);
        sortMap.put("sex", sex);
        sortMap.put("birthday", birthday);
        sortMap.put("background", background);
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("background", background);

        sendRequest(EldaZoRes.REQ_METHOD_USER_INFO_SAVE, params, new EldazoHttpHandler(this), RequestUtils.getRequestSign(sortMap));
    }

    @Override
    public void onReqResponse(Object response, int msgId) {
        super.onReqResponse(response, msgId);
        // Failed responses stop here; the super call runs first either way.
        if (isFail(response))
            return;

        // For a 200 upload there are three paths. With an avatar and a background, the first
        // response stores the avatar path, sets isUpBack and uploads the background, and the
        // second response saves both. With only an avatar, its path is saved with an empty
        // background.
        if (EldaZoRes.REQ_METHOD_UPLOAD_IMAGE == msgId) {
            UploadImageEntity entity =  (UploadImageEntity) response;
            if (entity.code == 200) {
                if (mFileBackgroud != null) {
                    if (!isUpBack) {
                        mAvatarUrl = entity.data.get(0).half_path;
                        isUpBack = true;
                        doUploadImage(mFileBackgroud);
                    } else
                        doSaveUserInfo(mAvatarUrl, mNickName, mSex, mBirthday, entity.data.get(0).half_path);
                } else
                    doSaveUserInfo(entity.data.get(0).half_path, mNickName, mSex, mBirthday, "");
            } else {
                showToast(entity.message);
            }
        } else if (EldaZoRes.REQ_METHOD_USER_INFO_SAVE == msgId) {
            BaseEntity baseEntity = (BaseEntity) response;
            if (baseEntity.code == 200) {
                // Splits the three-part birthday, so "1990-5-12" gives "1990", "5" and "12" for
                // year, month and day.
                String[] birthString = mBirthday.split("-");
                try {
                    // A ClassNotFoundException or IOException from the database is printed, which
                    // also skips the shared UserInfo update in the same try block; the screen
                    // still moves on below.
                    LoginEntity loginEntity = DBControl.getInstance(this).getOfflineUserinfo();
                    if (loginEntity != null) {
                        loginEntity.data.avatar = mAvatarUrl;
                        loginEntity.data.nickname = mNickName;
                        loginEntity.data.sex = mSex;
                        loginEntity.data.b_year = birthString[0];
                        loginEntity.data.b_month = birthString[1];
                        loginEntity.data.b_day = birthString[2];
                        DBControl.getInstance(this).updateUserinfo(loginEntity);
                    }
                    if(mUserInfo!= null){
                        mUserInfo.avatar = mAvatarUrl;
                        mUserInfo.nickname = mNickName;
                        mUserInfo.sex = mSex;
                        mUserInfo.b_year = birthString[0];
                        mUserInfo.b_month = birthString[1];
                        mUserInfo.b_day = birthString[2];
                        // Marks the avatar as changed on the app object whenever the shared user
                        // info is refreshed.
                        EldaZoApp.isUpdateAvatar = true;
                    }

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Edit mode closes; registration opens step 4 for a result that onActivityResult
                // handles.
                if (mFrom.equals("1"))
                    myFinish();
                else {
                    Intent intent = RegisterStep4Activity.getExterDataIntent(this, REGISTER_STEP_4);
                    myStartActivityForResult(intent, REGISTER_STEP_4, false);
                }
                showToast(baseEntity.message);
            } else {
                showToast(baseEntity.message);
            }
        }
    }

    /**
     * 选择头像，来自 相机 或者 相册
     */
    public void camera() {
        // The dialog item index follows this array: 0 is the album, 1 the camera.
        CharSequence[] items = { getString(R.string.album), getString(R.string.camera) };

        AlertDialog dlg = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // item为1时用相机,否则用相册
                if (item == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (EldaZoCommonMethod.hasSdcard()) {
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
        // 来自相册的图片，为uri
        if (requestCode == PHOTO_REQUEST_FILE) {
            if (data != null) {
                Uri uri = data.getData();
                ConverSion(uri);
            }
            // 来自相机的图像
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            if (EldaZoCommonMethod.hasSdcard()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                ConverSion(Uri.fromFile(tempFile));
            } else {
                showToast("未找到存储卡");
            }
            // 裁剪后的返回
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 读取裁剪后的图片
            try {
                // The crop activity returns the 180 by 180 bitmap inline, because ConverSion asks
                // for return-data.
                bitmap = (Bitmap) data.getParcelableExtra("data");
                // 用户头像
                if (mPicType == PIC_AVATAR) {
                    // Writes the bitmap to a PNG named from the current time plus "sns" through
                    // FileNameGenerator; the preview updates only below 5 * 1024 * 1024 =
                    // 5,242,880 bytes, otherwise a toast is shown.
                    mFileAvatar = EldaZoCommonMethod.makeTempFile(this, bitmap, FileNameGenerator.generator(System.currentTimeMillis() + "sns") + ".png");
                    if (mFileAvatar.length() < 1024 * 1024 * 5)
                        ivAvatar.setImageBitmap(bitmap);
                    else
                        showToast("图片大小不能超过5M");
                }
                // 用户首页背景图
                else if (mPicType == PIC_BACKGROUD) {
                    mFileBackgroud = EldaZoCommonMethod.makeTempFile(this, bitmap, FileNameGenerator.generator(System.currentTimeMillis() + "sns") + ".png");
                    if (mFileBackgroud.length() < 1024 * 1024 * 5)
                        ivBackgroud.setImageBitmap(bitmap);
                    else
                        showToast("图片大小不能超过5M");

                }

                // Deletes the camera photo once it has been cropped.
                boolean bool = tempFile.delete();
                System.out.println("delete = " + bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked apart from the branches above: when step 4 returns OK, this screen passes OK to
        // its caller and finishes.
        if (resultCode == RESULT_OK && requestCode == REGISTER_STEP_4) {
            setResult(RESULT_OK);
            myFinish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ConverSion(Uri uri) {
        // Asks the system crop activity for a square 1:1 cut scaled to 180 by 180 pixels as JPEG,
        // with face detection off; the result comes back under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent is told of each resume here and each pause in onPause, always after the super
        // call.
        TCAgent.onResume(this) ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
