/*
 * Shows the pictures of one album in a paged pull-to-refresh list, and lets the album's owner
 * select pictures for deletion or open the album settings. getPic requests a page, and
 * onReqResponse handles both the list and delete replies by action code. sendType tells it whether
 * to replace the list (refresh, 0) or append to it (load more, 1). The adapter's listener
 * callbacks fill mDeletePics and mDeletePicIDs, which the delete button turns into one delete
 * request. When the settings screen changes the title, leaving returns RESULT_OK.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.adapter.MyAlbumDetailAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.PictureEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.listener.MoreTwoBtnListener;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAlbumDetailActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener{


	private TextView tvTitle;
	private ImageView ivBack;
	private ImageView ivRight;
	private TextView tvPicCount;
	private XListView lvPic;

	private LinearLayout llDataNull;
	private ImageView ivDataNull;
	private TextView tvDataNull;
	private MyAlbumDetailAdapter mAdapter;

	private ArrayList<Picture> mPics;
	private int mPage = 1;
	private int mLimit = 30;
	private PictureEntity.PictureData mPicData;

	private MyAlbum mAlbum;
	private MoreDlg mMoreDlg;
	private TextView tvCancel;
	private TextView tvDelete;

	
	private final int DELETE = 1;
	private final int SET = 2;

	private String mBroadcastID;
	private final String tag = "MyAlbumDetailActivity";

	/**
	 * The broadcast ID may be empty or null; getExterData then treats the album as the signed-in
	 * user's own.
	 */
	public static Intent getExterDataIntent(Context from,MyAlbum album,String broadcastID){
		Intent newStartIntent = new Intent(from,MyAlbumDetailActivity.class);
		newStartIntent.putExtra("album", album);
		newStartIntent.putExtra("broadcast_id",broadcastID);

		return newStartIntent;
	}

	private void getExterData(){
		Intent intent = getIntent();
		mAlbum = (MyAlbum) intent.getSerializableExtra("album");
		mBroadcastID = intent.getStringExtra("broadcast_id");

		if(TextUtils.isEmpty(mBroadcastID)){
			// With no broadcast ID passed, the album is taken as the signed-in user's own; this
			// reads EldaZoApp.mUserInfo without a null check.
			mBroadcastID = EldaZoApp.mUserInfo.member_id;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album_detail);

		// getExterData must run first because getPic needs mAlbum and mBroadcastID. initData must
		// run before initView because it creates the lists the adapter is built on.
		getExterData();
		findView();
		initData();
		initView();
		setListener();

	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		tvPicCount = (TextView) findViewById(R.id.tvPicCount);
		llDataNull = (LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);
		lvPic = (XListView) findViewById(R.id.lvPic);
	}
	

	private void initData() {
		mPics = new ArrayList<Picture>();
		mDeletePics = new ArrayList<Picture>();
		mDeletePicIDs = new ArrayList<String>();

		getPic(true);

	}

	/**
	 * The same keys go into two maps. The local map is only used to compute the request signature,
	 * while the shared mParams is what gets sent. mParams is cleared first so keys from an earlier
	 * request are not sent again.
	 */
	private void getPic(boolean showDialog) {
		mParams.clear();

		Map<String,String> params = new HashMap<String, String>();
		params.put("broadcast_id", mBroadcastID);
		params.put("album_id", mAlbum.album_id);
		
		params.put("page", mPage+"");
		params.put("limit", mLimit+"");
		
		mParams.put("broadcast_id", mBroadcastID);
		mParams.put("album_id", mAlbum.album_id);
		
		mParams.put("page", mPage+"");
		mParams.put("limit", mLimit+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_PICTURE_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params), showDialog);
	}

	/**
	 * The album ID is read from the first picture of the last loaded page, so at least one page
	 * with pictures must have loaded. The broadcast ID is always the signed-in user's.
	 */
	private void doDelete(String picID ){
		mParams.clear();

		Map<String,String> params = new HashMap<String, String>();
		params.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		params.put("album_id", mPicData.picture_list.get(0).album_id+"");
		params.put("picture_ids", picID);
		
		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("album_id", mPicData.picture_list.get(0).album_id+"");
		mParams.put("picture_ids", picID);
		
		sendRequest(EldaZoRes.REQ_METHOD_PICTURE_DELETE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params));
	}



	@Override
	public void onReqResponse(Object data, int action) {
		super.onReqResponse(data, action);

		// Both pull indicators are stopped for every response, whatever the action or outcome.
		lvPic.stopLoadMore();
		lvPic.stopRefresh();

		if(!isFail(data)){
			if(EldaZoRes.REQ_METHOD_PICTURE_LIST == action){
				PictureEntity obj = (PictureEntity) data;
				if(obj.code == 200){

					if(obj.data != null){
						mPicData = obj.data;

						// A refresh replaces the list and takes the total count from the server,
						// while a load more only appends. For example, a refresh that returns 30
						// of 75 pictures shows a count of 75.
						if(sendType == 0){
							mPics.clear();
							mPicCount = mPicData.picture_count;
							tvPicCount.setText(getString(R.string.pic_count,mPicCount));
						}

						mPics.addAll(obj.data.picture_list);
						mAdapter.notifyDataSetChanged();

						// Loading more stays enabled while the server total exceeds what is held.
						// With a total of 75, pages of 30 leave 30 and then 60 loaded, so it stays
						// on; the third page brings it to 75 and turns it off.
						if(obj.data.picture_count > mPics.size()){
							lvPic.setPullLoadEnable(true);
						}else{
							lvPic.setPullLoadEnable(false);
						}

						if(mAdapter.getCount() > 0){
							llDataNull.setVisibility(View.GONE);
						}
					}
				}else{
					// A rejected load more rolls back the page number that onLoadMore advanced, so
					// the next pull asks for the same page again.
					if(sendType == 1){
						mPage--;
					}
					showToast(obj.message);
				}
			}else if(EldaZoRes.REQ_METHOD_PICTURE_DELETE == action){
				BaseEntity obj = (BaseEntity) data;
				if(obj.code == 200){
					showToast(obj.message);
					// The shown count drops by the number of selected IDs rather than being
					// fetched again. removeAll relies on Picture equality to match the selected
					// objects.
					mPicCount = mPicCount - mDeletePicIDs.size();
					tvPicCount.setText(getString(R.string.pic_count,mPicCount));
					mPics.removeAll(mDeletePics);
					mDeletePics.clear();
					mDeletePicIDs.clear();
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(obj.message);
				}
			}
		}else if(EldaZoRes.REQ_METHOD_PICTURE_LIST == action && sendType == 1){
			mPage--;
		}

	}

	private void initView() {
		tvPicCount.setVisibility(View.VISIBLE);

		//没数据显示
		ivDataNull.setImageResource(R.drawable.icon_photo_album_null);
		tvDataNull.setText(R.string.hint_photo_data_null);

		tvTitle.setText(mAlbum.title);

		lvPic.setXListViewListener(this);
		lvPic.setPullRefreshEnable(true);
		lvPic.setPullLoadEnable(true);

		mAdapter = new MyAlbumDetailAdapter(this, 
				R.layout.item_my_pic_delete, mPics, mDeletePicIDs,mListener);

		lvPic.setAdapter(mAdapter);
	}

	private void setListener() {
		ivBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvCancel.setOnClickListener(this); 
		tvDelete.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// isSet is true only after the settings screen returned a new title, so the caller
			// learns about the change.
			if(isSet){
				setResult(RESULT_OK); 
			}
			this.myFinish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			if(isSet){
				setResult(RESULT_OK); 
			}
			this.myFinish();
			break;
		case R.id.tvCancel:
			mDeletePics.clear();
			mDeletePicIDs.clear();
			hintDeleteView();
			break;
		case R.id.ivRight:
			// Only the album owner gets the dialog with delete and settings buttons; anyone else
			// gets a plain MoreDlg.
			if(EldaZoApp.mUserInfo != null && mBroadcastID.equals(EldaZoApp.mUserInfo.member_id)){

				//设置，删除相片
				mMoreDlg = new MoreDlg(this, R.style.dialog_mohu_white,R.drawable.icon_delete_dlg,getString(R.string.pic_delete),
						R.drawable.icon_set,getString(R.string.album_set), new MoreTwoBtnListener() {

					@Override
					public void onThirdBtnClick() {
						//set
						Intent intent = AlbumSetActivity.getExterDataIntent(MyAlbumDetailActivity.this,
								mAlbum,0);

						myStartActivityForResult(intent,SET,false);
					}

					@Override
					public void onSecondBtnClick() {
						//删除相片
						if(mPics.size() == 0){
							showToast("没有相片");
							return;
						}	
						tvTitle.setText(R.string.pic_delete);
						ivBack.setVisibility(View.GONE);
						ivRight.setVisibility(View.GONE);
						tvCancel.setVisibility(View.VISIBLE);
						tvDelete.setVisibility(View.VISIBLE);
						mAdapter.setIsDelete(true);
					}
				});
				mMoreDlg.show();
			}else{
				mMoreDlg = new MoreDlg(this, R.style.dialog_mohu_white);
				mMoreDlg.show();
			}
			break;
		case R.id.tvDelete:
			// The list's toString gives "[a, b]". Stripping the brackets and spaces yields "a,b".
			// An empty selection gives "[]", which becomes an empty string, so no request is sent.
			// The selection is cleared only when the delete succeeds.
			hintDeleteView();
			String picIDs = mDeletePicIDs.toString();
			picIDs = CommUtil.removeAllSpace(picIDs.substring(1, picIDs.length()-1));
			EldaZoLog.d(tag, "picIDs = "+picIDs);
			if(!TextUtils.isEmpty(picIDs)){
				doDelete(picIDs);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Leaves delete mode by restoring the normal title bar. It does not clear the selection; the
	 * cancel button does that before calling it.
	 */
	private void hintDeleteView() {
		//隐藏删除
		tvTitle.setText(mAlbum.title);
		ivBack.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		mAdapter.setIsDelete(false);		
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 and marks the response to replace the list.
		mPage = 1;
		sendType = 0;
		getPic(false);	
	}

	private int sendType;
	
	@Override
	public void onLoadMore() {
		// mPage is advanced before the response arrives and is rolled back in onReqResponse if the
		// request fails.
		mPage++;
		sendType = 1;
		getPic(false);
	}

	private boolean isSet = false;
	private int mPicCount;
	private List<Picture> mDeletePics;
	private List<String> mDeletePicIDs;
	/**
	 * onDelete and onCancle keep mDeletePics and mDeletePicIDs in step, adding or removing the
	 * picture and its ID together.
	 */
	private MyAlbumDetailAdapter.MyAlbumDetailListener mListener = new MyAlbumDetailAdapter.MyAlbumDetailListener() {

		@Override
		public void onDelete(Picture picture,String id) {
			mDeletePics.add(picture);
			mDeletePicIDs.add(id);
		}

		@Override
		public void onCancle(Picture picture,String id) {
			mDeletePics.remove(picture);
			mDeletePicIDs.remove(id);
		}

		@Override
		public void onClick(Picture pic, ArrayList<Picture> data) {
			//查看大图
			Intent intent = new Intent(MyAlbumDetailActivity.this, BigPicActivity.class);
			// The broadcast ID is passed on as a long, so it must parse as a number.
			intent.putExtra("broadcast_id", Long.parseLong(mBroadcastID));
			intent.putExtra("picture_id", pic.picture_id);
			intent.putExtra("pictureUrls",data);
			myStartActivity(intent,false);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK){
			if(requestCode == DELETE){
				onRefresh();
			}else if(requestCode == SET){
				tvTitle.setText(data.getStringExtra("title"));
				mAlbum.title = data.getStringExtra("title");
				isSet = true;
			}
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent's onResume/onPause calls are paired with the activity lifecycle.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
