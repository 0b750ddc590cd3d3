/*
 * Shows one circle's feed. onCreate reads broadcast_id, builds the list with a pinned-post header,
 * and requests page 1. onReqResponse handles each server reply; for the list method it fills the
 * owner header, up to three pinned rows and the adapter, replacing the data when sendType is 0 and
 * appending when it is 1. Pull-to-refresh, a successful sign-in and an OK result from a started
 * screen all go through reqNewData, which restarts at page 1. Every request method clears and
 * refills the shared mParams before sending, and the reply comes back through onReqResponse.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.StarIxnorelEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StarIxnorelActivity extends EldazoBaseActivity implements XListView.IXListViewListener{
	private XListView xlv_star_ixnorel;
	private TextView tv_title;
	/**
	 * Total post count from the last refresh reply; it is shown in the header and read only when
	 * sendType is 0.
	 */
	private int bar_count;
	/**
	 * Id of the circle whose feed is loaded. It is 0 when the extra is missing, and it is reused
	 * for the list request, the share link and the compose screen.
	 */
	private long broadcast_id;
	private RelativeLayout rlyt_to_comment;
	private HomeAdapter mAdapter;
	/**
	 * Page requested by the next send. reqNewData sets it to 1 and onLoadMore adds 1; send always
	 * asks for 10 items per page.
	 */
	private int pageNum=1;
	private RelativeLayout rlFamily;
	private ImageView circleImageView;
	/**
	 * Avatar URL at size 80, set on each refresh reply. It stays null until the first reply and is
	 * passed to ShareDlg.
	 */
	private String mShareImageUrl;
	private TextView txt_member;
	private TextView txt_dynamic;
	private TextView txt_nickName;
	private ImageView img_v;
	private TextView txt_qiandao;
	private LinearLayout lv_rlFamily;
	
	private View top_zhiding;                   //顶头部
	private LinearLayout lv_zhiding1;           //置顶第一条
	private LinearLayout lv_zhiding2;			//置顶第二条
	private LinearLayout lv_zhiding3;			//置顶第三条
	
	private TextView  title1;
	private TextView  title2;
	private TextView  title3;
	
	private TextView zhiding_line;              //置顶顶下面的线
	
	private int sendType =0;                 //0是刷新1是加载更多
	/**
	 * Adapter callbacks index this list with their position as given, but list-view clicks
	 * subtract 2 first.
	 */
	private ArrayList<Dynamic> leagues = new ArrayList<Dynamic>();   //数据源
	/**
	 * Rewritten from member.is_attention on every list reply (0 means false, anything else true).
	 * It gates the compose button and is forwarded to detail screens.
	 */
	private boolean isAttention;              //是否关注圈主
	
	/**
	 * Refilled on each refresh; initTop displays at most its first three items.
	 */
	private ArrayList<Dynamic> top_list = new ArrayList<Dynamic>();  //置顶数据
	
	/**
	 * Stays null until the first successful list reply. btnRight checks it for null; the sign-in
	 * and profile-row listeners read its member_id.
	 */
	private StarIxnorelEntity.StarIxnorel.mMember mMember; 
	/**
	 * Callers build the launch intent here. The id travels under "broadcast_id", which onCreate
	 * reads back with a default of 0.
	 */
	public static Intent getDataIntent(Context from,long broadcast_id){
	
		Intent intent = new Intent(from, StarIxnorelActivity.class);
		
		intent.putExtra("broadcast_id", broadcast_id);
		
		return intent;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_star_ixnorel);
		
		broadcast_id = getIntent().getLongExtra("broadcast_id", 0l);
		
		// initView must run first, because initListener attaches to the views and the mAdapter it
		// creates. send(true) runs last and shows the loading indicator for the first page.
		initView();
		initListener();
		send(true);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initView(){
		lv_rlFamily=(LinearLayout)findViewById(R.id.lv_startIxnorel);
		tv_title=(TextView)findViewById(R.id.tv_title);
		img_v=(ImageView)findViewById(R.id.img_v);
		rlyt_to_comment=(RelativeLayout)findViewById(R.id.rlyt_to_comment);
		xlv_star_ixnorel=(XListView)findViewById(R.id.xlv_star_ixnorel);
		rlFamily=(RelativeLayout)findViewById(R.id.rlFamily_startIxnorel);
		txt_member=(TextView)findViewById(R.id.count_member_startIxnorel);  
		txt_dynamic=(TextView)findViewById(R.id.count_dynamic_startIxnorel);
		txt_nickName=(TextView)findViewById(R.id.nickname_start);
		circleImageView=(ImageView)findViewById(R.id.cimg_head);
		txt_qiandao=(TextView)findViewById(R.id.qiandao);
		
		// Load-more stays off until a reply shows that bar_count exceeds the number of loaded
		// items.
		xlv_star_ixnorel.setXListViewListener(this);
		xlv_star_ixnorel.setPullRefreshEnable(true);
		xlv_star_ixnorel.setPullLoadEnable(false);
		
		mAdapter = new HomeAdapter(this, 0);
	 
		xlv_star_ixnorel.setAdapter(mAdapter);
		
		// Added as a list header, this view shifts the positions that onItemClick receives.
		top_zhiding=getLayoutInflater().inflate(R.layout.listitem_zhiding,null);
		lv_zhiding1=(LinearLayout)top_zhiding.findViewById(R.id.lv_zhiding1);
		lv_zhiding2=(LinearLayout)top_zhiding.findViewById(R.id.lv_zhiding2);
		lv_zhiding3=(LinearLayout)top_zhiding.findViewById(R.id.lv_zhiding3);
		title1 = (TextView)top_zhiding.findViewById(R.id.Title1);
		title2 = (TextView)top_zhiding.findViewById(R.id.Title2);
		title3 = (TextView)top_zhiding.findViewById(R.id.Title3);
		zhiding_line=(TextView)top_zhiding.findViewById(R.id.vLump_zhiding);   //线
		xlv_star_ixnorel.addHeaderView(top_zhiding);
	}
	/**
	 * The three ids registered here are exactly the ones treatClickEvent switches on. The
	 * remaining listeners are attached directly.
	 */
	private void initListener(){
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.rlyt_to_comment);
		setOnClickListener(R.id.btnRight);
		
		// Of the adapter callbacks, only praise and cancel-collect send requests; their replies
		// are toasted in onReqResponse. Video, picture and profile clicks open other screens, and
		// the rest do nothing.
		mAdapter.setListener(new HomeAdapter.HomeListener() {
			
			@Override
			public void videoClick(String vid) {
				Intent mIntent = new Intent(StarIxnorelActivity.this, VideoViewActivity.class);
				mIntent.putExtra("vid", vid);
				myStartActivity(mIntent, false);
			}
			
			@Override
			public void praiseClick(long dynamic_id, long broadcast_id) {
				sendPraise(dynamic_id);
			}
			
			@Override
			public void picClick(long broadcast_id, long picture_id,
					ArrayList<Picture> picture) {
				Intent mIntent = new Intent(StarIxnorelActivity.this, BigPicActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				mIntent.putExtra("picture_id", picture_id);
				// ArrayList is Serializable, so the cast lets the whole picture list travel as one
				// extra.
				mIntent.putExtra("pictureUrls", (Serializable)picture);
				myStartActivity(mIntent, false);
			}
			
			@Override
			public void personalClick(long broadcast_id) {
				Intent mIntent = new Intent(StarIxnorelActivity.this,PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id",broadcast_id);
				myStartActivity(mIntent,false);
			}
			
			@Override
			public void collectClick(long dynamic_id,long broadcast_id, boolean isAttention, int isCollect,
					int isflag, int position) {
				
			}

			@Override
			public void cancelCollectClick(long dynamic_id) {
				sendCollectCancel(dynamic_id);
			}
			@Override
			public void attentionClick(String vid) {
			}
			@Override
			public void cancleAttentionClick(String isSelfId) {
			}
			@Override
			public void addTopDialogClick(long dynamic_id, long broadcast_id) {
			}
		}, new MyCommentView.onCommentClickListener() {
			
			@Override
			public void onPraiseCommentClick(DynamicComment comment, int position,
					boolean isHotComment) {
		
			}
			
			@Override
			public void onCommentClick(int position) {
				
			}

			// Flag 1 opens the first forwarded comment's dynamic and parses its string
			// broadcast_id into a long. Flag 0 opens the first forwarded dynamic and uses its
			// member_id. In both cases position indexes leagues directly.
			@Override
			public void onFroward(int position, int flag) {
			if(flag == 1){
					Intent mIntent = new Intent(StarIxnorelActivity.this, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", Long.parseLong(leagues.get(position).forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
					
					
				}else if(flag == 0){
					Intent mIntent = new Intent(StarIxnorelActivity.this, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", leagues.get(position).forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).forward_dynamic.get(0).member_id ); 
					mIntent.putExtra("isComment", false);
					myStartActivity(mIntent, false);
					
				}
			}
			
		}, new MyDynamicCommentView.MyCommentClickListener() {
			
			@Override
			public void onForwardDynamic(int position,int from,boolean isAttention) {
				
				Intent mIntent = new Intent(StarIxnorelActivity.this,DynamicDetailActivity.class);
				// For from 0 the whole Dynamic object is passed; for any other value only its
				// dynamic_id and member_id are sent.
				if(from == 0){
					mIntent.putExtra("dynamic", (Serializable)leagues.get(position));
					mIntent.putExtra("from", 1);                               //从星营首页进  来的动态
					mIntent.putExtra("isAttention", isAttention);              //是否关注
					mIntent.putExtra("isComment", true);                       //是否给转发内容评论
				}else{
					mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
					mIntent.putExtra("broadcast_id", leagues.get(position).member_id );
					mIntent.putExtra("isComment", true);
				}
				myStartActivity(mIntent, false);
			}
			
		});
		
		//点击动态
		xlv_star_ixnorel.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Positions 0 and 1 are not feed items, so position 2 maps to leagues[0];
					// position 5, for example, opens leagues.get(3).
					if (position - 2 < 0)
						return;
					Intent mIntent = new Intent(StarIxnorelActivity.this,DynamicDetailActivity.class);
					mIntent.putExtra("dynamic", (Serializable)leagues.get(position-2));
					mIntent.putExtra("from", 1);                               //从星营首页进入的动态
					// member_id is a String and is parsed here, so it must hold a plain number or
					// this click throws. A guest (an advert leads here too) is not the owner.
					if(EldaZoApp.mUserInfo != null && leagues.get(position-2).broadcast_id == Long.parseLong(EldaZoApp.mUserInfo.member_id)){
						mIntent.putExtra("isMe", 0);      //当前用户为自已
					}else{
						mIntent.putExtra("isMe", 1);                               //当前用户不是自已
					}
					mIntent.putExtra("isAttention", isAttention);              //是否关注
					// Started with request code 0. onActivityResult reloads on RESULT_OK whatever
					// the request code.
					myStartActivityForResult(mIntent,0, false);
			}
		});
		
		//点击签到
		txt_qiandao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Signs in to the circle of the owner from the last list reply, identified by that
				// owner's member id.
				sendSingn(mMember.member_id);
			}
		});
		
		//进入个人首页
		lv_rlFamily.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(StarIxnorelActivity.this,PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id",mMember.member_id);
				myStartActivity(mIntent,false);
			}
		});
	}
	/**
	 * Used for refresh and load-more; it sends without the loading indicator.
	 */
	private void send() {
		send(false);
	}

	/**
	 * The map serves only as input to RequestUtils.getRequestSign, while mParams carries the
	 * values sent. Both hold the same three pairs; for example, broadcast_id 42 on page 3 gives
	 * "42", "3" and "10".
	 */
	private void send(boolean showLoading) {
		// mParams is shared with the collect, praise and sign requests, so clearing it drops any
		// earlier request's keys.
		mParams.clear();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcast_id+"");
		map.put("page", pageNum+"");
		map.put("limit", "10");
		
		mParams.put("page", pageNum+"");
		mParams.put("limit", "10");
		mParams.put("broadcast_id", broadcast_id+"");
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), showLoading);
	}
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			myFinish();
			break;
		case R.id.rlyt_to_comment:
			//判断当前用户是否关注该用户 如果没有关注就提示
			if(isAttention){
				// Opened for a result; an OK result triggers reqNewData, which reloads from page
				// 1.
				Intent itent=PushFamilyActivity.getExterDataIntent(StarIxnorelActivity.this, null, 2, broadcast_id+"");
				myStartActivityForResult(itent,0, false);
			}else{
				showToast(getString(R.string.attention_star));
			}
			break;
		case R.id.btnRight:
			// Before the first reply there is no owner data, so the share button does nothing.
			if (mMember == null)
				break;
			String title = getString(R.string.title_share_ixnorel,mMember.nickname);
			String content = getString(R.string.content_share_ixnorel,mMember.nickname,mMember.fans+"");
			String requrl = "http://www.share.example/share_circle?member_id=" + broadcast_id;
			
			ShareDlg dlg = new ShareDlg(this, R.style.dialog_mohu_white, title, content, mShareImageUrl, requrl,0);
			dlg.show();
			break;
		default:
			break;
		}
	
	}
	/**
	 * stopRefresh and stopLoadMore run before the isFail check, so the list's spinners stop even
	 * when the request fails.
	 */
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (EldaZoRes.REQ_METHOD_GET_BAR_LIST == methodId) {
			xlv_star_ixnorel.stopRefresh();
			xlv_star_ixnorel.stopLoadMore();
		}
		if (isFail(obj))
			return;
		if (EldaZoRes.REQ_METHOD_GET_BAR_LIST == methodId) {
			
			StarIxnorelEntity resp = (StarIxnorelEntity)obj;
			if (resp.code==200) {
				if (resp.data!=null) {
					mMember = resp.data.member;
					tv_title.setText(resp.data.member.nickname+"的圈子");//标题
					isAttention = resp.data.member.is_attention==0?false:true;
					// sendType 0 replaces leagues, the header and the pinned rows; sendType 1 only
					// appends the new page.
					if(sendType==0){
						leagues.clear();
						lv_rlFamily.setVisibility(View.VISIBLE);
						mShareImageUrl = EldaZoCommonMethod.getMyUrl(resp.data.member.avatar, 80);
						bar_count = resp.data.bar_count;                   //动态条数
						top_list.clear();
						top_list.addAll(resp.data.top_bar_list);   //置顶
						initHeadData();
						//先隐藏置顶条
						lv_zhiding1.setVisibility(View.GONE);
						lv_zhiding2.setVisibility(View.GONE);
						lv_zhiding3.setVisibility(View.GONE);
						// All three pinned rows were hidden just above, and initTop re-shows one
						// row per pinned item. A refresh with fewer pinned posts therefore leaves
						// no stale rows.
						if(top_list.size()>0){	
							initTop();
						}
						xlv_star_ixnorel.stopRefresh();
						leagues.addAll(resp.data.bar_list);        //数据源
						mAdapter.setData(leagues, isAttention,resp.data);
					}else{
						leagues.addAll(resp.data.bar_list);              //数据源
						mAdapter.setData(leagues,isAttention,resp.data);  //设置数据
						xlv_star_ixnorel.stopLoadMore();
					}
					// Load-more stays on while the total exceeds the loaded count. With bar_count
					// 25 it is on after page 1 (10 items) and off after page 3 (25 items).
					if(resp.data.bar_count>leagues.size()){
						xlv_star_ixnorel.setPullLoadEnable(true);
					}else{
						xlv_star_ixnorel.setPullLoadEnable(false);
					}
					
				}
			}
		}else if(EldaZoRes.REQ_METHOD_GET_BAR_COLLECT == methodId){   //收藏
			// Collect, cancel and praise replies all toast the server message whatever the code.
			BaseEntity resp = (BaseEntity)obj;
			if (resp.code==200) {
				showToast(resp.message);
			}else{
				showToast(resp.message);
			}
		}else if(EldaZoRes.REQ_METHOD_GET_BAR_CANCEL_COLLECT == methodId){      //取消收藏
			BaseEntity resp = (BaseEntity)obj;
			if (resp.code==200) {
				showToast(resp.message);
			}else{
				showToast(resp.message);
			}
		}else if(EldaZoRes.REQ_METHOD_GET_BAR_PRAISE == methodId){       //点赞
			BaseEntity resp = (BaseEntity)obj;
			if (resp.code==200) {
				showToast(resp.message);
			}else{
				showToast(resp.message);
			}
		}
		else if(EldaZoRes.REQ_METHOD_SIGN == methodId){       //签到
			// A successful sign-in reloads page 1, so the header redraws with the new is_sign; a
			// failed sign-in only shows the message.
			BaseEntity resp = (BaseEntity)obj;
			if (resp.code==200) {
				reqNewData();    //重新加载数据
			}else{
				showToast(resp.message);
			}
		}
	}
	/**
	 * Reads mMember and bar_count, so it must run after both are assigned from the reply. The
	 * sign-in label is changed only when is_sign is 1.
	 */
	private void initHeadData(){
		rlFamily.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mMember.avatar,80),circleImageView,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build());
		txt_member.setText(mMember.fans+"");        //关注人数
		txt_dynamic.setText(bar_count+"");          //动态条数
		txt_nickName.setText(mMember.nickname+ "的圈子");    
		if(mMember.is_sign==1){
			txt_qiandao.setText("已签到");
			txt_qiandao.setTextColor(getResources().getColor(R.color.res_cor1022));
			txt_qiandao.setBackgroundResource(R.drawable.been_sign_in);
		}
	}
	//初始化置顶
	private void initTop(){
		//隐藏置顶下面的线
		zhiding_line.setVisibility(View.GONE);
		// Indexes 0 to 2 each map to a fixed row, and later items get no row. The title is
		// preferred over the content. Text longer than 15 characters is cut to its first 14: a
		// 16-character title shows 14 characters, while a 15-character one shows whole. When both
		// title and content are empty, the row keeps its earlier text.
		for(int i=0;i<top_list.size();i++){
			switch (i) {
			case 0:
				lv_zhiding1.setVisibility(View.VISIBLE);
				if(top_list.get(0).title!=null&&!top_list.get(0).title.equals("")){
					if(top_list.get(0).title.length()>15){
						title1.setText(top_list.get(0).title.substring(0, 14));
					}else{
						title1.setText(top_list.get(0).title);
					}
				}else if(top_list.get(0).content!=null&&!top_list.get(0).content.equals("")){
					if(top_list.get(0).content.length()>15){
						title1.setText(top_list.get(0).content.substring(0, 14));
					}else{
						title1.setText(top_list.get(0).content);
					}
				}
				lv_zhiding1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// top_list is read at click time, so the row opens whatever item sits at
						// index 0 after the latest refresh.
						zhidingTiao(top_list.get(0));		
					}
				});
				
				break;
			case 1:
				lv_zhiding2.setVisibility(View.VISIBLE);
				if(top_list.get(1).title!=null&&!top_list.get(1).title.equals("")){
					if(top_list.get(1).title.length()>15){
						title2.setText(top_list.get(1).title.substring(0, 14));
					}else{
						title2.setText(top_list.get(1).title);
					}
				}else if(top_list.get(1).content!=null&&!top_list.get(1).content.equals("")){
					if(top_list.get(1).content.length()>15){
						title2.setText(top_list.get(1).content.substring(0, 14));
					}else{
						title2.setText(top_list.get(1).content);
					}
				}
				lv_zhiding2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						zhidingTiao(top_list.get(1));		
					}
				});
				break;
			case 2:
				lv_zhiding3.setVisibility(View.VISIBLE);
				if(top_list.get(2).title!=null&&!top_list.get(2).title.equals("")){
					if(top_list.get(2).title.length()>15){
						title3.setText(top_list.get(2).title.substring(0, 14));
					}else{
						title3.setText(top_list.get(2).title);
					}
				}else if(top_list.get(2).content!=null&&!top_list.get(2).content.equals("")){
					if(top_list.get(2).content.length()>15){
						title3.setText(top_list.get(2).content.substring(0, 14));
					}else{
						title3.setText(top_list.get(2).content);
					}
				}
				lv_zhiding3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						zhidingTiao(top_list.get(2));		
					}
				});
				break;
			}
		}
	}
	/**
	 * Descrition:置顶条跳转
	 */
	private void zhidingTiao(Dynamic dynamic){
		// Marks the item with isTop 1. Because it uses plain startActivity, returning from this
		// screen does not trigger the reload that onActivityResult performs.
		Intent mIntent = new Intent(this, DynamicDetailActivity.class);
		mIntent.putExtra("dynamic", dynamic);
		mIntent.putExtra("from", 1);                               //从星营首页进  来的动态
		mIntent.putExtra("isAttention", isAttention);              //是否关注
		mIntent.putExtra("isTop", 1);                              //是否置顶条
		startActivity(mIntent);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRefresh() {
		// Pulling to refresh resets to page 1 and replace mode through reqNewData.
		reqNewData();
		
	}
	
	@Override
	public void onLoadMore() {
		// pageNum is increased before sending, so the first load-more after a refresh asks for
		// page 2.
		pageNum ++;
		sendType = 1;
		send();
	}
	private void reqNewData(){
		// Load-more is switched off here and switched on again only by a reply whose bar_count
		// exceeds the loaded count.
		pageNum = 1;
		sendType = 0;
		xlv_star_ixnorel.setPullLoadEnable(false);
		send();
	}
	
	/**
	 * Descrition:收藏事件
	 */
	public void sendCollect(long bar_id) {
		// Follows the same clear, sign and send pattern as the other request methods, keyed by
		// bar_id; its reply is toasted in onReqResponse.
		mParams.clear();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("bar_id", bar_id+"");
		
		mParams.put("bar_id", bar_id+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}
	
	/**
	 * Descrition:取消收藏
	 */
	public void sendCollectCancel(long bar_id) {
		// Called by the adapter's cancelCollectClick with the dynamic id as bar_id.
		mParams.clear();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("bar_id", bar_id+"");
		
		mParams.put("bar_id", bar_id+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_CANCEL_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}
	/**
	 * Descrition:点赞
	 */
	public void sendPraise(long bar_id) {
		// Called by praiseClick with the dynamic id as bar_id; the server message is toasted
		// whatever the code.
		mParams.clear();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("bar_id", bar_id+"");
		
		mParams.put("bar_id", bar_id+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}
	/**
	 * Descrition:签到
	 */
	public void sendSingn(long broadcast_id) {
		// On a success code the reply causes a full reload, and on any other code it shows a
		// toast.
		mParams.clear();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcast_id+"");
		
		mParams.put("broadcast_id", broadcast_id+"");
		
		sendRequest(EldaZoRes.REQ_METHOD_SIGN, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//重新加载数据
	    if(resultCode==RESULT_OK){
	    	// Every result screen opened with a request code from this activity uses 0, so any
	    	// RESULT_OK reloads the feed from page 1.
	    	reqNewData();
	    }
	}
}
