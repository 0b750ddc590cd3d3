/*
 * Lets the user tag an edited photo with up to three draggable product labels, then hands the
 * photo, its size and the labels' positions to the next publishing screen. On creation an editing
 * component supplies the image; its path is kept, the bitmap is decoded and shown, and a tap on
 * the image starts two chained requests (user info, then store goods) whose result opens a shop
 * dialog. Raw touch points stored in addPointX/addPointY become the anchor of the label created
 * when a result with request code 0 returns. The shared index field picks the label that the type
 * buttons, the label dialog and the edit result act on. The right button checks every label has a
 * type, converts the anchors to bitmap pixels as JSON and captures the image area.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.LabelDlg;
import com.eldazo.sns.dlg.LabelDlg.LabelListener;
import com.eldazo.sns.entity.BroadcastInfoEntity;
import com.eldazo.sns.entity.LabelInfo;
import com.eldazo.sns.entity.StarShopsEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.manager.PhotoManager;
import com.eldazo.sns.tutu.EditMultipleComponentSimple;
import com.eldazo.sns.view.LabelView;
import com.eldazo.sns.view.ShopDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;

public class PushAddLabelActivity extends EldazoBaseActivity implements
		OnTouchListener {
	private ImageView imgv;
	private RelativeLayout rlyt_img, rlyt_title;
	private ImageView img_food, img_clothes, img_use;
	/**
	 * Decoded edited image; its size drives the scale type, the coordinate conversion and the size
	 * values passed on, and it is recycled in onDestroy.
	 */
	private Bitmap bitmap;
	private String path;
	private EditMultipleComponentSimple mEditMultipleComponentSimple;
	private boolean hasSendRequest = false;
	private ShopDialog mShopDialog;

	/**
	 * Plain intent with no extras, since the image comes from the editing component started in
	 * initView.
	 */
	public static Intent getExterDataIntent(Context context) {
		Intent intent = new Intent(context, PushAddLabelActivity.class);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_label);
		initView();
		initListener();
	}

	private void initView() {
		imgv = (ImageView) findViewById(R.id.imgv);
		rlyt_img = (RelativeLayout) findViewById(R.id.rlyt_img);
		rlyt_title = (RelativeLayout) findViewById(R.id.rlyt_title);
		img_food = (ImageView) findViewById(R.id.img_food);
		img_clothes = (ImageView) findViewById(R.id.img_clothes);
		img_use = (ImageView) findViewById(R.id.img_use);
		mEditMultipleComponentSimple = new EditMultipleComponentSimple();
		// The image view gets its click and touch listeners only inside this callback, so it does
		// nothing before an edited image arrives.
		mEditMultipleComponentSimple.showSimple(this,
				new TuSdkComponentDelegate() {

					@Override
					public void onComponentFinished(TuSdkResult result,
							Error error, TuFragment lastFragment) {
						path = result.imageSqlInfo.path;
						bitmap = BitmapFactory
								.decodeFile(result.imageSqlInfo.path);
						imgv.setImageBitmap(bitmap);
						setImgType(bitmap.getWidth(), bitmap.getHeight());
						imgv.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The shop list is fetched only once. hasSendRequest blocks
								// repeated taps while a request is in flight and is cleared again
								// when a response comes back empty or fails, so a later tap retries.
								if(mShopDialog != null)
									mShopDialog.show();
								else {
									if (!hasSendRequest) {
										hasSendRequest = true;
										getUserInfo();
									}
								}
							}
						});
						// Records the raw screen point of each press and move so a label added
						// afterwards is anchored where the user touched; returning false leaves
						// the view's own click handling working.
						imgv.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									EldaZoLog.e("ACTION_DOWN", "ACTION_DOWN");
									addPointX = (int) event.getRawX();
									addPointY = (int) event.getRawY();
									break;
								case MotionEvent.ACTION_MOVE:
									EldaZoLog.e("ACTION_MOVE", "ACTION_MOVE");
									addPointX = (int) event.getRawX();
									addPointY = (int) event.getRawY();
									break;

								default:
									break;
								}
								return false;
							}
						});
					}
				});
	}

	private void initListener() {
		setOnClickListener(R.id.btnBack);
		setOnClickListener(R.id.btnRight);
		setOnClickListener(R.id.img_food);
		setOnClickListener(R.id.img_clothes);
		setOnClickListener(R.id.img_use);
	}
	
	private void getUserInfo() {
		// mParams is cleared first so keys from an earlier request are not sent again; the
		// separate map holds the same pairs and is used only to compute the request signature.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("broadcast_id",EldaZoApp.mUserInfo.member_id);
		sendRequest(EldaZoRes.REQ_METHOD_GET_USER_INFO, mParams,
				new EldazoHttpHandler(this),RequestUtils.getRequestSign(map), false);
	}
	/**
	 * Asks for the first page of up to 100 goods for the given user, with the session value from
	 * shared preferences (empty string if unset); the answer arrives in onReqResponse under
	 * REQ_METHOD_GET_STORE_GOODS.
	 */
	public void sendShop(long user_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id + "");
		map.put("page", "1");
		map.put("limit", "100");
		mParams.put("page", "1");
		mParams.put("limit", "100");
		mParams.put("user_id",user_id+"");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""),
				EldaZoRes.REQ_METHOD_GET_STORE_GOODS, null, mParams, new EldazoHttpHandler(this),
				false, RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Last raw screen point touched on the image or reached by a dragged label's anchor; read as
	 * the anchor of the next label added.
	 */
	private int addPointX = 0, addPointY = 0;

	/**
	 * Switches to CENTER_CROP only when the view is relatively wider than the bitmap; e.g. a
	 * 1080x1080 view (1.0) and a 3000x4000 bitmap (0.75) gives 1.0 > 0.75, so the image fills the
	 * width and is cropped top and bottom.
	 */
	private void setImgType(int width, int height) {
		int mVWidth = imgv.getWidth();
		int mVheight = imgv.getHeight();
		if ((float) mVWidth / mVheight > (float) width / height)
			imgv.setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * Fails on the first label whose type is null or empty, with a toast asking for a product
	 * type; no labels at all counts as success.
	 */
	private boolean hasChooseType() {
		for (int i = 0; i < mLabelViews.length; i++) {
			if (mLabelViews[i] != null) {
				if (mLabelViews[i].getLabelInfo().type == null
						|| mLabelViews[i].getLabelInfo().type.length() == 0) {
					showToast("请选择商品类型");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 计算标签在图片中的位置坐标
	 */
	private String calculationLabelInImg() {
		// Stays empty when no bitmap has been decoded.
		String json = "";
		if (bitmap != null) {
			float imgOldW = bitmap.getWidth();
			float imgOldH = bitmap.getHeight();
			float mVWidth = imgv.getWidth();
			float mVheight = imgv.getHeight();
			// Half of how far the image, scaled to the view width, overruns the view height, i.e.
			// the part cropped off the top; e.g. 4000/3000*1080 = 1440, minus 1080 = 360, halved =
			// 180. It is negative when the image is shorter than the view.
			float pointmarHeight = (imgOldH / imgOldW * mVWidth - mVheight) / 2;
			JSONArray mJSONArray = new JSONArray();
			for (int i = 0; i < mLabelViews.length; i++) {
				if (mLabelViews[i] != null) {
					JSONObject mJSONObject = new JSONObject();
					// Scales the raw x from view pixels to bitmap pixels by bitmap width over view
					// width; e.g. 540*3000/1080 = 1500.
					float x = mLabelViews[i].getLabelInfo().addPointX
							* imgOldW / mVWidth;
					// Raw y minus status bar and title heights gives y in the container, the
					// cropped top is added back, then the same width ratio scales it; e.g.
					// 700-60-100 = 540, +180 = 720, *3000/1080 = 2000, the middle of a 4000-high
					// bitmap.
					float y = (mLabelViews[i].getLabelInfo().addPointY
							- ((EldaZoCommonMethod.getStatusBarHeight(this)) + rlyt_title
									.getHeight()) + pointmarHeight)
							* imgOldW / mVWidth;
					mJSONObject.put("anchor", new StringBuilder(x + "")
							.append(",").append(y).toString());
					mJSONObject.put("anchor_content",
							mLabelViews[i].getLabelInfo().anchor_content);
					mJSONObject.put("goods_id",
							mLabelViews[i].getLabelInfo().goods_id);
					mJSONObject.put("goods_type",
							mLabelViews[i].getLabelInfo().type);
					mJSONObject.put("goods_image",
							mLabelViews[i].getLabelInfo().goods_image);
					mJSONObject.put("price",
							mLabelViews[i].getLabelInfo().price);
					mJSONObject.put("goods_name",
							mLabelViews[i].getLabelInfo().goods_name);
					mJSONObject.put("old_price",
							mLabelViews[i].getLabelInfo().old_price);
					mJSONObject.put("direction",
							mLabelViews[i].getLabelInfo().direction);
					mJSONArray.add(mJSONObject);
				}
			}

			 json = mJSONArray.toString();
		}
		return json;
	}

	private LabelInfo myLabelInfo;
	private LabelDlg mLabelDlg;
	/**
	 * index is the slot of the selected label, -1 for none; the two deltas hold the finger's
	 * offset from a dragged label's margins.
	 */
	private int index = -1, xDeltaa, yDeltaa;
	/**
	 * Three fixed slots, a null entry being a free slot.
	 */
	private LabelView[] mLabelViews = new LabelView[3];

	/**
	 * Fills the lowest free slot; only when slots 0 and 1 are taken and slot 2 too does it show
	 * the three-label limit toast. The new label becomes the selected one and the type buttons are
	 * reset because it has no type yet.
	 */
	private void addLabel(final LabelInfo mLabelInfo) {
		for (int i = 0; i < mLabelViews.length; i++) {
			if (i == 2 && mLabelViews[2] != null) {
				showToast("最多能添加3个标签");
				break;
			}
			if (mLabelViews[i] == null) {
				final int ii = i;
				LabelView mLabelView = new LabelView(this);
				mLabelView.setData(mLabelInfo.direction,
						mLabelInfo.anchor_content);
				mLabelView.setLongClickable(true);
				mLabelView.setLabelInfo(mLabelInfo);
				mLabelView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// onTouch clears canLongClick once the finger moves past the long-press
						// tolerance, so a drag does not open the dialog.
						if (canLongClick) {
							EldaZoLog.e("onLongClick", "onLongClick");
							index = ii;
							// The dialog is built once and reused; its callbacks read index when a
							// button is pressed, so they act on the label long-pressed last.
							if (mLabelDlg == null) {
								mLabelDlg = new LabelDlg(
										PushAddLabelActivity.this,
										R.style.dialog_mohu_white);
								mLabelDlg
										.setLabelListener(new LabelListener() {

											@Override
											public void onTrun() {
												// Turning flips direction between 0 and 1 by
												// removing the view and adding the same LabelInfo
												// again, placed from its stored point in the lowest
												// free slot.
												myLabelInfo = mLabelViews[index]
														.getLabelInfo();
												myLabelInfo.direction = myLabelInfo.direction == 0 ? 1
														: 0;
												rlyt_img.removeView(mLabelViews[index]);
												mLabelViews[index] = null;
												addLabel(myLabelInfo);
											}

											@Override
											public void onEdit() {
												Intent mIntent = EditTextActivity
														.getExterDataIntent(PushAddLabelActivity.this);
												// Request code 1 makes onActivityResult put the
												// returned description on the label at index.
												myStartActivityForResult(
														mIntent, 1, false);
											}

											@Override
											public void onDel() {
												// Frees the slot and clears the selection so type
												// buttons ask for a label again.
												rlyt_img.removeView(mLabelViews[index]);
												mLabelViews[index] = null;
												index = -1;
											}
										});
							}
							mLabelDlg.show();
						}
						return false;
					}
				});
				mLabelView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						index = ii;
						// Selects this label and syncs the type buttons with its stored type.
						getType(mLabelViews[index].getLabelInfo().type);
					}
				});
				mLabelView.setOnTouchListener(this);
				mLabelViews[i] = mLabelView;
				rlyt_img.addView(mLabelView);
				rlyt_img.invalidate();
				LayoutParams params = (LayoutParams) mLabelView
						.getLayoutParams();
				// Status bar plus title bar height, subtracted to turn a raw screen y into a y
				// inside the image container.
				int marHeight = (EldaZoCommonMethod
						.getStatusBarHeight(PushAddLabelActivity.this))
						+ rlyt_title.getHeight();
				mLabelView.setPoint(mLabelInfo.addPointX, mLabelInfo.addPointY);
				// Offsets by the label's inner anchor so its anchor sits on the touched point;
				// e.g. raw (500, 800), bars 60+100, getMarLeft 20, getMarHeight 30 give leftMargin
				// 480 and topMargin 610.
				params.leftMargin = mLabelInfo.addPointX
						- mLabelView.getMarLeft();
				params.topMargin = mLabelInfo.addPointY - marHeight
						- mLabelView.getMarHeight();
				EldaZoLog.e("leftMargin", params.leftMargin + "  "
						+ params.topMargin);
				// Negative right and bottom margins widen the area RelativeLayout measures the
				// label in, so a label near the right or bottom edge keeps its size.
				params.rightMargin = -250;
				params.bottomMargin = -250;
				mLabelView.setLayoutParams(params);
				rlyt_img.invalidate();
				index = ii;
				chooseType(-1);
				break;
			}
		}
	}

	/**
	 * Maps "eat" to 0, "wear" to 1, any other non-blank text to 2, and null or blank to -1, which
	 * only resets the buttons.
	 */
	private void getType(String src) {
		if (src != null && src.trim().length() > 0) {
			if (src.equals("eat"))
				chooseType(0);
			else if (src.equals("wear"))
				chooseType(1);
			else
				chooseType(2);
		} else {
			chooseType(-1);
			return;
		}
	}

	/**
	 * Cases 0 to 2 highlight one button and set the type on the selected label, but only when a
	 * label is selected; -1 just shows all buttons unselected and other values do nothing.
	 */
	private void chooseType(int indexChoose) {
		switch (indexChoose) {
		case 0:
			if (ifCanChoose()) {
				img_food.setImageResource(R.drawable.btn_food_click);
				img_clothes.setImageResource(R.drawable.btn_clothes);
				img_use.setImageResource(R.drawable.btn_use);
				mLabelViews[index].setType("eat");
			}
			break;
		case 1:
			if (ifCanChoose()) {
				img_food.setImageResource(R.drawable.btn_food);
				img_clothes.setImageResource(R.drawable.btn_clothes_click);
				img_use.setImageResource(R.drawable.btn_use);
				mLabelViews[index].setType("wear");
			}
			break;
		case 2:
			if (ifCanChoose()) {
				img_food.setImageResource(R.drawable.btn_food);
				img_clothes.setImageResource(R.drawable.btn_clothes);
				img_use.setImageResource(R.drawable.btn_use_click);
				mLabelViews[index].setType("use");
			}
			break;
		case -1:
			img_food.setImageResource(R.drawable.btn_food);
			img_clothes.setImageResource(R.drawable.btn_clothes);
			img_use.setImageResource(R.drawable.btn_use);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast asking the user to pick a label when nothing is selected.
	 */
	private boolean ifCanChoose() {
		if (index != -1) {
			return true;
		} else {
			showToast("请选择标签");
			return false;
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
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			if (hasChooseType()) {
				String src = calculationLabelInImg();
				EldaZoLog.e("json", src);
				// The screenshot is saved to the gallery and handed to the next screen as its
				// preview. The decoded bitmap itself stays alive until onDestroy.
				Bitmap mBitmap = EldaZoCommonMethod.printScreen(rlyt_img);
				EldaZoCommonMethod.saveImageToGallery(this, mBitmap, "doing");
				PhotoManager.getInstance().setBitmap(mBitmap);
				// Passes the image path, the decoded bitmap's width and height as strings, and the
				// label JSON.
				Intent mIntent = PushDoingActivity.getExterDataIntent(this,
						path, bitmap.getWidth() + "", bitmap.getHeight() + "",
						src);
				myStartActivity(mIntent, true);
			}
			break;
		case R.id.img_food:
			chooseType(0);
			break;
		case R.id.img_clothes:
			chooseType(1);
			break;
		case R.id.img_use:
			chooseType(2);
			break;

		default:
			break;
		}
	}
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Any failure clears the flag so the next tap on the image retries from the start.
		if (isFail(obj)) {
			hasSendRequest = false;
			return;
		} 
		if (EldaZoRes.REQ_METHOD_GET_USER_INFO == methodId) {
			BroadcastInfoEntity resp = (BroadcastInfoEntity) obj;
			if (resp.code == 200) {
				if (resp.data != null && resp.data.cms_app_index_store!=null
						&& resp.data.cms_app_index_store.size()>0 ) {
					// Goods are requested for the user of the first store in the list.
					sendShop(resp.data.cms_app_index_store.get(0).user_id);
				} else {
					hasSendRequest = false;
					showToast("没有店铺信息");
				}
			} else {
				hasSendRequest = false;
				showToast(resp.message);
			}
		} else if(EldaZoRes.REQ_METHOD_GET_STORE_GOODS == methodId){
			StarShopsEntity resp = (StarShopsEntity) obj;
			if (resp.success) {
				if (resp.result != null&&resp.result.store != null&&resp.result.store.size()>0) {
					// The dialog is built from the first non-empty result only; later taps call
					// mShopDialog.show() from the image click listener without requesting again.
					if (mShopDialog == null) {
						mShopDialog = new ShopDialog(this, R.style.dialog,
								resp.result.store);
						mShopDialog.setCanceledOnTouchOutside(false);//不可点击区域消失
						Window window = mShopDialog.getWindow();
						
						
						// Clearing the decor padding together with MATCH_PARENT width lets the
						// dialog span the full screen width.
						window.getDecorView().setPadding(0, 0, 0, 0);
						WindowManager.LayoutParams lp = window.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						
						window.setAttributes(lp);
						window.setGravity(Gravity.CENTER);
						window.setWindowAnimations(R.style.mystyle);
					}
					mShopDialog.show();
				} else {
					showToast("没有分类信息");
					hasSendRequest = false;
				}
			} else {
				hasSendRequest = false;
				showToast(resp.message);
			}
		} 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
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
		// Recycling is guarded so a bitmap already recycled is not recycled twice, and the field
		// is cleared afterwards.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	/**
	 * Raw point where the current press began, compared during moves to decide whether it can
	 * still count as a long press.
	 */
	private float downX = 0, downY = 0;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			canLongClick = true;
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// Stores the finger's offset from the label's margins so it keeps its place under the
			// finger; e.g. finger x 500 with leftMargin 480 gives 20, and a move to 600 sets
			// leftMargin 580.
			xDeltaa = X - lParams.leftMargin;
			yDeltaa = Y - lParams.topMargin;
			EldaZoLog.e("_Delta", xDeltaa + "  " + yDeltaa);
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			if (!EldaZoCommonMethod.isLongPressed(downX, downY, X, Y)) {
				canLongClick = false;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			int marHeight = (EldaZoCommonMethod
					.getStatusBarHeight(PushAddLabelActivity.this))
					+ rlyt_title.getHeight();
			layoutParams.leftMargin = X - xDeltaa;
			layoutParams.topMargin = Y - yDeltaa;
			// Inverse of the margin formula in addLabel: the anchor's raw screen point, written to
			// the shared fields and to the view through setPoint.
			addPointX = layoutParams.leftMargin
					+ ((LabelView) view).getMarLeft();
			addPointY = layoutParams.topMargin + marHeight
					+ ((LabelView) view).getMarHeight();
			((LabelView) view).setPoint(addPointX, addPointY);
			layoutParams.rightMargin = -250;
			layoutParams.bottomMargin = -250;
			view.setLayoutParams(layoutParams);
			break;
		default:
			break;
		}
		rlyt_img.invalidate();
		// Returning false leaves the label's own click and long-click handling to see the same
		// events.
		return false;
	}

	private boolean canLongClick = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with data adds a label for the returned goods (name, prices, image and
		// id) at the last touched point; its type is null, so one must be chosen before
		// continuing.
		if (requestCode == 0) {
			if (data != null) {
				String name = data.getStringExtra("name");
				long goods_id = data.getLongExtra("goods_id", 0l);
				float price = data.getFloatExtra("price", 0.0f);
				float old_price = data.getFloatExtra("old_price", 0.0f);
				String goods_image = data.getStringExtra("goods_image");
				addLabel(new LabelInfo(addPointX, addPointY, null, price, old_price,
						name, name, goods_image, 1, goods_id));
			}
		} else if (requestCode == 1) {
			if (data != null) {
				String description = data.getStringExtra("description");
				// Puts the edited text on the label selected when its dialog was opened.
				mLabelViews[index].setLabelText(description);
			}
		}
	}
}
