/*
 * Shows the signed-in member's photo albums or video collections in a single-choice list and hands
 * the chosen one back to the caller. The "from" extra sets the mode, 0 for albums and 1 for video
 * collections. onCreate reads it, then initData creates the matching list and sends its list
 * request, initView builds the matching adapter, and onReqResponse refills that list when the
 * reply arrives. Tapping a row stores it in mAlbumCheck or mVideoCheck and redraws the list, and
 * the right button returns it as the "check" extra with RESULT_OK. The create button opens an
 * editor for a new album or collection, and a RESULT_OK return from it reloads the list.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.myinfo.AlbumSetActivity;
import com.eldazo.sns.activity.myinfo.MyVideoCollectSetActivity;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.MyAlbumEntity;
import com.eldazo.sns.entity.MyVideoEntity;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @ClassName: PushAlbumActivity 
 * @Description: 选择相册或视频专辑
 */
public class PushAlbumActivity extends EldazoBaseActivity implements View.OnClickListener {


    private TextView tvTitle;
    private ListView lvAlbum;
    private TextView tvCreate;
    
    private final String tag = "PushAlbumActivity";
    
    /**
     * 页面打开方式
     */
    private int mFrom;
    /**
     * Values of mFrom that callers pass through getExterDataIntent; PushVideoActivity, for
     * example, passes 1 to pick a video collection.
     */
    private final int ALBUM = 0;
    private final int VIDEO = 1;
    
    /**
     * initData creates only the list that matches mFrom, and the same list object is handed to its
     * adapter, so replies refill it in place rather than replacing it.
     */
    private List<MyAlbum> mAlbums;
    private QuickAdapter<MyAlbum> mAdapter;
    private List<Video> mVideos;
    private QuickAdapter<Video> mVideoAdapter;

    /**
     * Current selections, null until a row is tapped and returned as they are by the right button,
     * so the caller can receive null.
     */
    private MyAlbum mAlbumCheck;
    private Video mVideoCheck;
    /**
     * 获取外部数据
     * @param activity
     * @param type
     * @return
     */
    public static Intent getExterDataIntent(Context activity, int type) {
    	// The type travels under the "from" key, which getExterData reads back.
    	Intent intent = new Intent(activity, PushAlbumActivity.class);
    	intent.putExtra("from", type);
    	return intent;
    }
    
    private void getExterData() {
    	// A missing extra falls back to 0, which opens the album mode.
    	mFrom = getIntent().getIntExtra("from", 0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_push_album);
    	// mFrom must be read before initData and initView branch on it.
    	getExterData();
    	findView();
    	// initData sends the list request before initView creates the adapter that onReqResponse
    	// later notifies.
    	initData();
    	initView();
    	setListener();
    }
    
    /**
     * find所有的控件
     */
    private void findView() {
    	lvAlbum = (ListView) findViewById(R.id.lvAlbum);
    	tvTitle = (TextView) findViewById(R.id.tvTitle);
    	tvCreate = (TextView) findViewById(R.id.tvCreate);
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
    	if (mFrom == ALBUM) {
    		mAlbums = new ArrayList<MyAlbum>();
    		getAlbum();
    	} else if (mFrom == VIDEO) {
    		mVideos = new ArrayList<Video>();
    		getVideo();
    	}
    }
    
    private void getAlbum() {
    	// mParams is the shared request field, so it is cleared first. The map repeats the same
    	// three values only to be passed to RequestUtils.getRequestSign. Albums are asked for as
    	// page "0" with a limit of 100.
    	mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        map.put("page", "0");
        map.put("limit", "100");
        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("page", "0");
        mParams.put("limit", "100");
        sendRequest(EldaZoRes.REQ_METHOD_MY_ALBUM,
        		mParams, new EldazoHttpHandler(PushAlbumActivity.this),
        		RequestUtils.getRequestSign(map));
    }
    
    private void getVideo() {
    	mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        // Unlike getAlbum, this asks for page "1"; both requests use a limit of 100.
        map.put("page", "1");
        map.put("limit", "100");
        mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
        mParams.put("page", "1");
        mParams.put("limit", "100");
        sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST,
        		mParams, new EldazoHttpHandler(PushAlbumActivity.this),
        		RequestUtils.getRequestSign(map));
    }

    @Override
    public void onReqResponse(Object jsonObj, int methodCode) {
    	super.onReqResponse(jsonObj, methodCode);
    	// Only a reply that did not fail, has code 200 and has non-null data changes the list. Any
    	// other code shows the server message and leaves the list as it was.
    	if (!isFail(jsonObj)) {
    		if (EldaZoRes.REQ_METHOD_MY_ALBUM == methodCode) {
    			MyAlbumEntity resp = (MyAlbumEntity) jsonObj;
    			if (resp.code == 200) {
    				if (resp.data != null) {
    					// Clearing before addAll replaces the rows, so a reload from
    					// onActivityResult does not duplicate them.
    					mAlbums.clear();
    					mAlbums.addAll(resp.data.album_list);
    					mAdapter.notifyDataSetChanged();
    				}
    			} else {
    				showToast(resp.message);
    			}
    		} else if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST == methodCode) {
    			MyVideoEntity resp = (MyVideoEntity) jsonObj;
    			if (resp.code == 200) {
    				if (resp.data != null) {
    					mVideos.clear();
    					mVideos.addAll(resp.data.videoCollect_list);
    					mVideoAdapter.notifyDataSetChanged();
    				}
    			} else {
    				showToast(resp.message);
    			}
    		}
    	}
    }
    
    
    /**
     * 初始化控件显示
     */
    private void initView() {
    	if (mFrom == ALBUM) {
    		tvTitle.setText(R.string.title_create_album);
    		tvCreate.setText(R.string.album_create);
    		// Both adapters inflate item_push_album and draw rows the same way; only the item type
    		// and the key used to match the selection differ.
    		mAdapter = new QuickAdapter<MyAlbum>(this, R.layout.item_push_album, mAlbums) {
    			@Override
    			protected void convert(final BaseAdapterHelper helper, final MyAlbum item, int position) {
    				final ImageView ivCheck = helper.getView(R.id.ivCheck);
    				ImageView ivIcon = helper.getView(R.id.ivIcon);
    				String url = EldaZoCommonMethod.getMyUrl(item.image_url, 100);
    				ImageLoader.getInstance().displayImage(url, ivIcon, options);
    				LinearLayout llContent = helper.getView(R.id.llContent);
    				ivCheck.setVisibility(View.VISIBLE);
    				// Row text is the title followed by the count in parentheses; a title "Trip"
    				// with count 5 shows "Trip(5)".
    				helper.setText(R.id.tvContent, item.title + "(" + item.count + ")");
    				
    				// The check image is set on both branches each time a row is bound, so after a
    				// change of selection only the row whose album_id equals the selected one
    				// shows btn_check_sel.
    				if (mAlbumCheck != null && mAlbumCheck.album_id.equals(item.album_id)) {
    					ivCheck.setImageResource(R.drawable.btn_check_sel);
    				} else {
    					ivCheck.setImageResource(R.drawable.btn_check_nor);
    				}
    				
    				llContent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping row B after row A sets mAlbumCheck to B.
							// notifyDataSetChanged then rebinds every row, so B shows
							// btn_check_sel and A falls back to btn_check_nor through the
							// comparison above.
							ivCheck.setImageResource(R.drawable.btn_check_sel);
							mAlbumCheck = item;
							mAdapter.notifyDataSetChanged();
						}
					});
    			}
    		};
    		lvAlbum.setAdapter(mAdapter);
    	} else {
    		tvTitle.setText(R.string.title_create_video_album);
    		tvCreate.setText(R.string.video_album_create);
    		mVideoAdapter = new QuickAdapter<Video>(this, R.layout.item_push_album, mVideos) {
    			@Override
    			protected void convert(final BaseAdapterHelper helper, final Video item, int position) {
    				final ImageView ivCheck = helper.getView(R.id.ivCheck);
    				ImageView ivIcon = helper.getView(R.id.ivIcon);
    				String url = EldaZoCommonMethod.getMyUrl(item.image_url, 100);
    				ImageLoader.getInstance().displayImage(url, ivIcon, options);
    				LinearLayout llContent = helper.getView(R.id.llContent);
    				ivCheck.setVisibility(View.VISIBLE);
    				helper.setText(R.id.tvContent, item.title + "(" + item.count + ")");
    				
    				// Video collections are matched by video_collect_id with ==, whereas albums
    				// are matched by album_id with equals.
    				if (mVideoCheck != null && mVideoCheck.video_collect_id == item.video_collect_id) {
    					EldaZoLog.d(tag, "mVideoCheck.video_collect_id = " + mVideoCheck.video_collect_id);
    					EldaZoLog.d(tag, "item.video_collect_id = " + item.video_collect_id);
    					ivCheck.setImageResource(R.drawable.btn_check_sel);
    				} else {
    					ivCheck.setImageResource(R.drawable.btn_check_nor);
    				}
    				
    				llContent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Same single-choice flow as the album rows: store the item, then
							// redraw so that only the matching row keeps the selected image.
							ivCheck.setImageResource(R.drawable.btn_check_sel);
							mVideoCheck = item;
							mVideoAdapter.notifyDataSetChanged();
						}
					});
    			}
    		};
    		lvAlbum.setAdapter(mVideoAdapter);
    	}
    }
    
    /**
     * 设置各种监听器
     */
    private void setListener() {
    	// btnBack and btnRight are looked up here rather than in findView, and all three clicks
    	// are handled by onClick below.
    	findViewById(R.id.btnBack).setOnClickListener(this);
    	findViewById(R.id.btnRight).setOnClickListener(this);
    	tvCreate.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			intent = new Intent();
			// The extra is the selected entity itself, or null if no row was tapped;
			// PushVideoActivity reads it with getSerializableExtra and skips null.
			if (mFrom == ALBUM) {
				intent.putExtra("check", mAlbumCheck);
			} else {
				intent.putExtra("check", mVideoCheck);
			}
			setResult(RESULT_OK, intent);
			myFinish();
			break;
		case R.id.tvCreate:
			// Request code 0 is used for a new album and 1 for a new video collection, and
			// onActivityResult maps them back to getAlbum and getVideo.
			if (mFrom == ALBUM) {
				intent = AlbumSetActivity.getExterDataIntent(this, null, 1);
        	    myStartActivityForResult(intent, 0, false);
			} else if (mFrom == VIDEO){
				intent = MyVideoCollectSetActivity.getExterDataIntent(this, null, 1);
        	    myStartActivityForResult(intent, 1, false);
			}
		// The create case has no break and falls into default, which only breaks.
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a RESULT_OK return reloads; a cancelled editor leaves the list and the current
	    // selection unchanged.
	    if (resultCode == RESULT_OK) {
	    	switch (requestCode) {
			case 0:
				getAlbum();
				break;
			case 1:
				getVideo();
				break;
			default:
				break;
			}
	    }
	}
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// TCAgent is told about each resume and each pause of this screen, which keeps its calls
    	// paired.
    	TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	TCAgent.onPause(this);
    }
}
