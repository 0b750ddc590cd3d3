/*
 * Edits an existing album (when from is 0) or creates a new one (any other from value), letting
 * the user set a name and pick a cover picture. Tapping the cover offers gallery or camera, and
 * either result goes through the system crop screen. The cropped bitmap is then written to a
 * temporary file held in file. On save, if no picture was picked, an edit goes straight to the
 * update request with the old image URL. If a picture was picked, it is uploaded first, and the
 * upload response chains into the update or add request using the returned path. mName is captured
 * on save and read later in onReqResponse, and mParams is the shared request parameter map,
 * cleared before each request.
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
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: AlbumSetActivity
 * @Description: 相册设置
 */
public class AlbumSetActivity extends EldazoBaseActivity implements View.OnClickListener {
	private final String tag = "RegisterStep3Activity";

	private TextView tvTitle;
	private ImageView ivBackgroud;
	private EditText etName;

	/**
	 * Set only when a camera result arrives, pointing at the fixed capture file, and deleted after
	 * the crop result has been handled.
	 */
	private File tempFile;
	private Bitmap bitmap = null;
	/**
	 * Cropped cover written by makeTempFile; null until a crop result arrives, and whether it is
	 * null decides if saving uploads a picture first.
	 */
	private File file = null;

	private MyAlbum mAlbum;
	/**
	 * 0 selects edit mode, which needs mAlbum; any other value selects create mode. A missing
	 * extra reads as 0.
	 */
	private int from;

	private String mName;

	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final int PHOTO_REQUEST_CAMERA = 1;// 照相
	private static final int PHOTO_REQUEST_FILE = 2;// 读取文件
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * When from is 0 the album must be non-null, because initView, onClick and doSave read its
	 * title, image_url and album_id.
	 */
	public static Intent getExterDataIntent(Context context, MyAlbum album, int from) {
		Intent intent = new Intent(context, AlbumSetActivity.class);
		intent.putExtra("album", album);
		intent.putExtra("from", from);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		mAlbum = (MyAlbum) intent.getSerializableExtra("album");
		from = intent.getIntExtra("from", 0);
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
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etName = (EditText) findViewById(R.id.etName);
		ivBackgroud = (ImageView) findViewById(R.id.ivBackgroud);
	}

	private void initData() {

	}

	/**
	 * In edit mode the current title is prefilled with the cursor placed after it, and the
	 * existing cover is loaded through getMyUrl with size 100. Create mode only changes the title
	 * text.
	 */
	private void initView() {
		if (from == 0) {
			tvTitle.setText(R.string.album_set);
			etName.setText(mAlbum.title);
			etName.setSelection(etName.getText().length());

			ImageLoader
					.getInstance()
					.displayImage(
							EldaZoCommonMethod.getMyUrl(mAlbum.image_url, 100),
							ivBackgroud,
							new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.btn_add_backgroud)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.considerExifParams(true)
									.build());
		} else {
			tvTitle.setText(R.string.album_create);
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
		case R.id.tvSave:
			CommUtil.hideSoftInput(this, etName);
			mName = etName.getText().toString().trim();
			if (TextUtils.isEmpty(mName)) {
				showToast(getString(R.string.error_login_name_null));
			} else {
				// With no new picture: an edit with an unchanged name just finishes; a changed
				// name sends the update with the album's current image_url; create mode stops with
				// an error because a new album needs a cover. With a new picture the upload runs
				// first, and the response handler continues with mName.
				if (file == null) {
					if (from == 0) {
						if (mName.equals(mAlbum.title)) {
							showToast(getString(R.string.success));
							myFinish();
						} else {
							disLoading();
							doSave(mName, mAlbum.image_url);
						}
					} else {
						showToast(getString(R.string.error_backgroud_null));
					}
				} else {
					showLoading();
					doUploadImage(file);
				}
			}
			break;
		case R.id.ivBackgroud:
			CommUtil.hideSoftInput(this, etName);
			camera();
			break;
		default:
			break;
		}
	}

	/**
	 * The signing map repeats only the two text fields and leaves out the image file. mParams.put
	 * with a File can throw FileNotFoundException, which is printed, and the request is still
	 * sent.
	 */
	private void doUploadImage(File image) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		map.put("file_type", "picture");

		try {
			mParams.put("uploadImage", image);
			mParams.put("type", "0");
			mParams.put("file_type", "picture");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		sendRequestFile(EldaZoRes.REQ_METHOD_UPLOAD_IMAGE, mParams, new EldazoHttpHandler(AlbumSetActivity.this), RequestUtils.getRequestSign(map));
	}

	/**
	 * The sign is computed from map, which carries the same four text values that go into mParams,
	 * so the two must be kept in step when a field is added or renamed.
	 */
	private void doSave(String title, String image_url) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("album_id", mAlbum.album_id);
		map.put("title", title);
		map.put("image_url", image_url);

		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("album_id", mAlbum.album_id);
		mParams.put("title", title);
		mParams.put("image_url", image_url);
		sendRequest(
				EldaZoRes.REQ_METHOD_ALBUM_UPDATE,
				mParams,
				new EldazoHttpHandler(AlbumSetActivity.this),
				RequestUtils.getRequestSign(map));
	}

	/**
	 * Same pattern as doSave but without album_id, since the album does not exist yet.
	 */
	private void doCreate(String title, String image_url) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("title", title);
		map.put("image_url", image_url);

		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("title", title);
		mParams.put("image_url", image_url);
		sendRequest(
				EldaZoRes.REQ_METHOD_ALBUM_ADD,
				mParams,
				new EldazoHttpHandler(AlbumSetActivity.this),
				RequestUtils.getRequestSign(map));
	}

	/**
	 * A successful upload chains into doSave or doCreate with the first entry's half_path, and the
	 * loading indicator stays up across both requests. A failed upload dismisses it. A successful
	 * update returns the new name in the "title" extra, while a successful add returns RESULT_OK
	 * with no data.
	 */
	@Override
	public void onReqResponse(Object resp, int requestCode) {
		super.onReqResponse(resp, requestCode);
		if (!isFail(resp)) {
			if (EldaZoRes.REQ_METHOD_UPLOAD_IMAGE == requestCode) {
				UploadImageEntity entity = (UploadImageEntity) resp;
				EldaZoLog.d(tag, "resp.code = " + entity.code);
				if (entity.code == 200) {
					EldaZoLog.d(tag, "doSave");

					if (from == 0) {
						doSave(mName, entity.data.get(0).half_path);
					} else {
						doCreate(mName, entity.data.get(0).half_path);
					}
				} else {
					disLoading();
					showToast(entity.message);
				}
			} else if (EldaZoRes.REQ_METHOD_ALBUM_UPDATE == requestCode) {
				disLoading();
				BaseEntity entity = (BaseEntity) resp;
				if (entity.code == 200) {
					Intent intent = new Intent();
					intent.putExtra("title", mName);
					setResult(RESULT_OK, intent);
					myFinish();
					showToast(entity.message);
				} else {
					showToast(entity.message);
				}
			} else if (EldaZoRes.REQ_METHOD_ALBUM_ADD == requestCode) {
				disLoading();
				BaseEntity entity = (BaseEntity) resp;
				if (entity.code == 200) {
					setResult(RESULT_OK);
					myFinish();
					showToast(entity.message);
				} else {
					showToast(entity.message);
				}
			}
		}
	}

	// 选择相册或者相机
	public void camera() {
		// Dialog index 0 opens the gallery and index 1 opens the camera, matching the order of
		// this array.
		String items[] = {getString(R.string.album),getString(R.string.camera)};
		AlertDialog dlg = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 1) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With storage present, the camera writes its full image to temp_photo.jpg on
					// external storage, which onActivityResult reads back; without storage no
					// output path is given.
					if (EldaZoCommonMethod.hasSdcard()) {
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
					}
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_REQUEST_FILE);
				}
			}
		}).create();
		dlg.show();// 显示列表对话框
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch checks only that data is non-null, not resultCode; a cancel normally
		// returns null data, so nothing happens.
		if (requestCode == PHOTO_REQUEST_FILE) {// 文件保存读取之后回调
			if (data != null) {
				Uri uri = data.getData();
				ConverSion(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (EldaZoCommonMethod.hasSdcard()) {
				// Re-creates the same fixed path the camera was told to write to, then sends it to
				// the crop screen.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				ConverSion(Uri.fromFile(tempFile));
			} else {
				showToast("未找到存储卡");
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {// 照相或者读取文件之后通过系统切图
			// Because the crop request sets return-data, the cropped bitmap arrives in the "data"
			// extra. Its file name is built from the current millis plus "sns", passed through
			// FileNameGenerator, with ".png" appended. Any exception thrown here is caught and
			// printed.
			try {
				bitmap = data.getParcelableExtra("data");
				String filePath = FileNameGenerator
						.generator(String.valueOf(System.currentTimeMillis()) + "sns")
						+ ".png";
				file = EldaZoCommonMethod.makeTempFile(this, bitmap, filePath);
				// 5 MB upload limit
				if (file.length() < 5242880L) {
					ivBackgroud.setImageBitmap(bitmap);
				} else {
					showToast("图片大小不能超过5M");
				}
				boolean b = tempFile.delete();
				System.out.println("delete = " + b);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The base class runs after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调入系统切图功能
	 * 
	 * @param uri
	 */
	private void ConverSion(Uri uri) {
		// Asks the crop screen for a square (aspect 1:1) image scaled to 180 × 180. With
		// return-data set to true, the bitmap comes back inside the result intent and is handled
		// under PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent is told about each resume, paired with the onPause call below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
