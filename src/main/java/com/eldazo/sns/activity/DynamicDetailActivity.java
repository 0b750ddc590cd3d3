/*
 * Shows one post, or one family post, in detail. The screen has a header built from a Dynamic, a
 * second header with likes, up to three hot comments and the comment count, and a paged comment
 * list below them. The Dynamic either arrives as an intent extra or is fetched by id, and the
 * detail response then runs initHeadData and reqNewData just as onCreate does. Every request fills
 * the shared mParams map, goes through the base class's sendRequest, and comes back in
 * onReqResponse, keyed by method id. mFrom picks family endpoints (1) or dynamic endpoints (any
 * other value), and it also decides which popup menu entries appear.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.DynamicCommentAdapter;
import com.eldazo.sns.adapter.HomeAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.HomeItemView;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.LotteryDlg;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.DynamicCommentsEntity;
import com.eldazo.sns.entity.DynamicDetailEntity;
import com.eldazo.sns.entity.LotteryEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.BasePopWindow;
import com.eldazo.sns.view.BeingShowView;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyVoteView;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the XListView refresh and load-more listener, and as the click listener for the three
 * hot comment rows through onClick.
 */
public class DynamicDetailActivity extends EldazoBaseActivity implements XListView.IXListViewListener , View.OnClickListener{
	private final String tag = "DynamicDetailActivity";

	private DynamicCommentAdapter mAdapter;
	private XListView xlv_dynamic_detaile;

	/**
	 * Ids sent with most requests. In family mode (mFrom 1) dynamic_id is sent under the key
	 * bar_id, and when a Dynamic is passed in it is taken from data.bar_id.
	 */
	private long dynamic_id, broadcast_id;
	private LotteryDlg mDlg;
	/**
	 * pageNum is 1-based and goes with a fixed page size of 10. sendType is 0 when a comment
	 * response should replace the list and 1 when it should be appended.
	 */
	private int pageNum = 1;
	private int sendType = 0;// 0：第一次试图加载，1：加载更多

	/**
	 * Normal comments in list order. selectPosition and mPosition index into this list when the
	 * tapped item is not a hot comment.
	 */
	private ArrayList<DynamicComment> leagues = new ArrayList<DynamicComment>();
	/**
	 * Hot comments from the latest refresh. Only indexes 0 to 2 are bound to views, so a praise
	 * response can only update those three rows.
	 */
	private ArrayList<DynamicComment> mHotComments = new ArrayList<DynamicComment>();

	/**
	 * 1 when the post is collected, otherwise 0. It is set from data.is_collect and the collect
	 * responses, and it decides whether the more menu says 收藏 or 取消收藏.
	 */
	private int isCollect = 0;

	private BasePopWindow menuWindow, moreWindow;

	private Dynamic data;
	/**
	 * onCreate overwrites this from the intent with a default of 0, so -1 only lasts until then.
	 */
	private int mFrom = -1;
	private TextView tvTitle;
	/**
	 * isAttention gates reply, comment, praise and collect actions; when false they show the
	 * attention_star toast. It comes from the intent and is overwritten by each family comment
	 * refresh.
	 */
	private boolean isComment, isAttention = true;
	/**
	 * When isMe or isMessage is non-zero the header's more button is hidden. isMessage == 1 also
	 * makes comment forwards use the logged-in member id.
	 */
	private int isMe = 0;
	private int isMessage;
	private LinearLayout llHotComment, llComment;
	private MyCommentView llHotComment1, llHotComment2, llHotComment3;
	private TextView tvHotComment, tvComment, tvZan;

	/**
	 * Second header view holding like avatars, hot comments and comment and like counts. It is
	 * inflated in initView but only added to the list in initZan.
	 */
	private View vZan;
	private String nickName;
	private LinearLayout llZanImage;
	/**
	 * 1 when the family post is pinned. The more menu then offers 取消置顶 instead of 置顶; the value
	 * comes from data.is_top and the top responses.
	 */
	private int isTop;
	/**
	 * Recorded by mListener when a praise is sent and read back when the praise response arrives.
	 * Only one praise can be tracked at a time.
	 */
	private int mPosition;
	private boolean isHotComment,isCollected;

	/**
	 * Labels for whichever popup menu opens next. It is cleared and refilled before each
	 * BasePopWindow is built.
	 */
	private ArrayList<String> content = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dynamic_detail);
		data = (Dynamic) getIntent().getSerializableExtra("dynamic");
		mFrom = getIntent().getIntExtra("from", 0);
		isAttention = getIntent().getBooleanExtra("isAttention", true);
		isMe = getIntent().getIntExtra("isMe", 0);
		isMessage = getIntent().getIntExtra("isMessage", 0);
		nickName = getIntent().getStringExtra("nickName");
		isComment = getIntent().getBooleanExtra("isComment", false);
		// With no Dynamic extra, both ids come from long extras that default to 0.
		if (data == null) {
			dynamic_id = getIntent().getLongExtra("dynamic_id", 0);
			broadcast_id = getIntent().getLongExtra("broadcast_id", 0);// 是谁，哪个用户
		} else {

			Log.d("zhiding", data.is_top + "");
			dynamic_id = data.bar_id;
			broadcast_id = data.broadcast_id;
		}
		initView();
		initListener();
		// Without data the header cannot be built yet; the REQ_METHOD_GET_DYNAMIC_INFO response
		// builds it and then loads comments.
		if (data == null) {
			sendRequest();
		} else {
			initHeadData();
			reqNewData(false);
		}
	}

	/**
	 * Index of the comment whose menu is open. Depending on which menu opened, it points into
	 * leagues or into mHotComments, and the menu click listeners read it.
	 */
	private int selectPosition;
	/**
	 * Binds the list and the vZan header views, and applies mTypeface to the three section labels.
	 */
	public void initView(){
		xlv_dynamic_detaile = (XListView) findViewById(R.id.xlv_dynamic_detaile);
		xlv_dynamic_detaile.setXListViewListener(this);
		xlv_dynamic_detaile.setPullRefreshEnable(true);
		// Load-more stays off until a comment response shows the server has more than is loaded.
		xlv_dynamic_detaile.setPullLoadEnable(false);
		mAdapter = new DynamicCommentAdapter(this);
		xlv_dynamic_detaile.setAdapter(mAdapter);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Only modes 0 and 1 set a title; any other mode keeps the layout's own text.
		if (mFrom == 0)
			tvTitle.setText(R.string.dynamic_detail);
		else if (mFrom == 1)
			tvTitle.setText(R.string.family_detail);

		vZan = getLayoutInflater().inflate(R.layout.item_dynamic_detail_zan, null);
		llHotComment = (LinearLayout) vZan.findViewById(R.id.llHotComment);
		llHotComment1 = (MyCommentView) vZan.findViewById(R.id.llHotComment1);
		llHotComment2 = (MyCommentView) vZan.findViewById(R.id.llHotComment2);
		llHotComment3 = (MyCommentView) vZan.findViewById(R.id.llHotComment3);
		llComment = (LinearLayout) vZan.findViewById(R.id.llComment);
		tvHotComment = (TextView) vZan.findViewById(R.id.tvHotComment);
		tvComment = (TextView) vZan.findViewById(R.id.tvComment);
		tvZan = (TextView) vZan.findViewById(R.id.tvZan);
		llZanImage = (LinearLayout) vZan.findViewById(R.id.llZanImage);
		tvHotComment.setTypeface(mTypeface);
		tvComment.setTypeface(mTypeface);
		tvZan.setTypeface(mTypeface);
	}
	/**
	 * Registers button ids with the base class, which routes them to treatClickEvent. It also sets
	 * list item clicks, hot comment row clicks, and the sListener used by the forwarded content in
	 * the header.
	 */
	private void initListener() {
		setOnClickListener(R.id.reply_comment);
		setOnClickListener(R.id.btnBack);
		setOnClickListener(R.id.btnRight);
		
		xlv_dynamic_detaile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Logged-out users only get a toast, so no menu opens.
				if (EldaZoApp.mUserInfo != null) {
					content.clear();
					content.add("回复");
					// Converts the list position into a leagues index. When the screen started
					// without a Dynamic, it subtracts 1. Otherwise positions 0 to 2 are treated as
					// non-comment rows and ignored; for example, position 5 becomes index 2.
					if (data == null) {
						selectPosition = position - 1;
						initPop();
					} else if (position > 2) {
						selectPosition = position - 3;
						initPop();
					}
				} else {
					showToast(getString(R.string.login_please));
				}
			}
		});
		llHotComment1.setOnClickListener(this);
		llHotComment2.setOnClickListener(this);
		llHotComment3.setOnClickListener(this);
		
		// Only onFroward acts; the praise and comment callbacks are empty because the header's
		// forwarded view needs no comment actions.
		sListener = new MyCommentView.onCommentClickListener() {

			@Override
			public void onPraiseCommentClick(DynamicComment comment, int position, boolean isHotComment) {

			}

			@Override
			public void onCommentClick(int position) {

			}

			@Override
			public void onFroward(int position, int flag) {
				// flag 1 opens the forwarded comment's own post. Long.parseLong throws
				// NumberFormatException if that broadcast_id string is not numeric.
				if (flag == 1) {// 转发动态评论
					Intent mIntent = new Intent(DynamicDetailActivity.this, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", data.forward_comment.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", Long.parseLong(data.forward_comment.get(0).broadcast_id));
					mIntent.putExtra("isComment", false);
					startActivity(mIntent);
				} else if (flag == 0) {// 转发动态
					Intent mIntent = new Intent(DynamicDetailActivity.this, DynamicDetailActivity.class);
					mIntent.putExtra("dynamic_id", data.forward_dynamic.get(0).dynamic_id);
					mIntent.putExtra("broadcast_id", data.forward_dynamic.get(0).member_id);
					mIntent.putExtra("isComment", false);
					startActivity(mIntent);
				}
			}
		};

	}

	/**
	 * Adds the entries that follow the 回复 entry the caller already put into content, then shows
	 * the menu at the bottom of the screen with itemsOnClick as its handler.
	 */
	private void initPop() {
		// 详情 is offered only outside mode 0 and only when the selected comment has replies.
		if (mFrom != 0 && leagues.get(selectPosition).reply_comment_count != 0) {
			content.add("详情");
		}
		// Forwarding a comment is offered only in dynamic modes and only to members whose type is
		// "1".
		if ((mFrom == 0 || mFrom == 2 || mFrom == 4) && EldaZoApp.mUserInfo != null
				&& "1".equals(EldaZoApp.mUserInfo.type)) {
			content.add("转发评论");
		}
		menuWindow = new BasePopWindow(this, content, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Handles the header's more menu, whose entries come from the img_more click handler. The menu
	 * is dismissed before any action runs.
	 */
	private View.OnClickListener itemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			moreWindow.dismiss();
			switch (v.getId()) {
			// The lottery dialog's confirm button sends the lottery request. The response is
			// handed to this same mDlg, so mDlg must not be replaced while a request is pending.
			case R.id.pop0_doalog:// 评论抽奖
				mDlg = new LotteryDlg(DynamicDetailActivity.this, R.style.dialog_mohu_white, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendLottery();
					}
				});
				mDlg.show();

				break;
			// The first menu entry is either a collect label or, in mode 1, a pin label.
			case R.id.pop1_doalog:// 收藏或置顶
				TextView tvTop = (TextView) v;
				// Outside mode 1 the label is rewritten from the current isCollect, so a stale
				// menu still sends the right request. For example, if isCollect became 1 after the
				// menu opened, the tap cancels the collect.
				if (mFrom != 1) {
					if (isCollect == 1) {
						tvTop.setText("取消收藏");
					} else {
						tvTop.setText("收藏");
					}
				}

				if (tvTop.getText().equals("收藏")) {
					if (isAttention) {
						if (EldaZoApp.mUserInfo != null) {
							if (mFrom == 1) {
								sendFamilyCollect(dynamic_id);
							} else {
								sendDynamicCollect(dynamic_id);
							}
						} else {
							showToast(getString(R.string.login_please));
						}
					} else {
						showToast(getString(R.string.attention_star));
					}

				} else if (tvTop.getText().equals("取消收藏")) {
					if (isAttention) {
						if (EldaZoApp.mUserInfo != null) {
							if (mFrom == 1) {
								sendFamilyCollectCancel(dynamic_id);
							} else {
								sendDynamicCollectCancel(dynamic_id);
							}
						} else {
							showToast(getString(R.string.login_please));
						}
					} else {
						showToast(getString(R.string.attention_star));
					}
				}else if (tvTop.getText().equals("置顶")) {
					// Pinning is allowed only when the logged-in member id, as text, ends with
					// data.broadcast_id. The pinned banner changes at once, before the server
					// replies.
					if (!EldaZoApp.mUserInfo.member_id.endsWith
							(Long.toString(data.broadcast_id))) {
						showToast("你不能进行此项操作");
					} else {
						sendIxnorelTop(Long.toString(
								data.bar_id), Long.toString(broadcast_id));
						if (fullNews != null)
							fullNews.zhiding_top.setVisibility(View.VISIBLE);
					}
					}else if (tvTop.getText().equals("取消置顶")) {
						if (!EldaZoApp.mUserInfo.member_id.endsWith
								(Long.toString(data.broadcast_id))) {
							showToast("你不能进行此项操作");
						} else {
							sendIxnorelCancelTop(Long.toString(
									data.bar_id), Long.toString(broadcast_id));
							if (fullNews != null)
								fullNews.zhiding_top.setVisibility(View.GONE);
						}
					} 
				break;
			// The second entry may be 删除 (own post in mode 0) or 转发评论 (mode 2 or others), so the
			// text decides the action.
			case R.id.pop2_doalogl:// 删除或转发
				TextView txt = (TextView) v;
				if (txt.getText().equals("删除")) {// 删除

					if (EldaZoApp.mUserInfo != null) {
						if (mFrom == 0) {// 动态界面删除动态
							// Deletion is allowed only in mode 0 and only for the author;
							// member_id must parse as a long or parseLong throws.
							if (Long.parseLong(EldaZoApp.mUserInfo.member_id) == data.member_id) {
								sendDeleteDynamic(dynamic_id + "");
							} else {
								showToast("您不能删除此动态");
							}
						} else {// 家族动态界面删除动态
							showToast("您不能删除此动态");
						}
					} else {
						showToast(getString(R.string.login_please));
					}
				} else if (txt.getText().equals("转发评论")) {// 转发动态
					// Request code 1: a successful result in onActivityResult opens HomeActivity
					// and closes this screen.
					Intent intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, data.member_id
							+ "", data);
					myStartActivityForResult(intent, 1, false);
				}
				break;
			// Third entry, such as 转发评论 after collect and delete, opens the same forward screen.
			case R.id.pop3_doalog:// 动态转发评论
				Intent intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, data.member_id + "",
						data);
				myStartActivityForResult(intent, 1, false);
				break;
			}
		}
	};

	/**
	 * Handles the menu for a normal list comment. Every case reads leagues at selectPosition, so
	 * selectPosition must have been set by the code that opened the menu.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() { 

		public void onClick(View v) {
			menuWindow.dismiss();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.pop1_doalog:// 回复
				if (isAttention) {
					if (mFrom == 0 || mFrom == 2 || mFrom == 4) {
						// Dynamic modes reply with type 3 and the comment's dynamic_comment_id and
						// nickname. Family mode uses type 4 with the comment's bar_id and
						// bar_comment_id.
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, leagues.get(selectPosition).nickname, 3, broadcast_id + "",
								dynamic_id, "", leagues.get(selectPosition).dynamic_comment_id + "");
					} else if (mFrom == 1) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 4, broadcast_id + "", dynamic_id, leagues.get(selectPosition).bar_id,
								leagues.get(selectPosition).bar_comment_id + "");
					}
					// Request code 0: a successful result reloads the comments after 500 ms
					// through mHandler.
					myStartActivityForResult(intent, 0, false);
				} else {
					showToast(getString(R.string.attention_star));
				}

				break;
			case R.id.pop2_doalogl:// 回复详情
				TextView tvTop = (TextView) v;
				if (tvTop.getText().equals("详情")) {
					intent = new Intent(DynamicDetailActivity.this, ReplyDynamicActivity.class);
					intent.putExtra("dynamicComment", leagues.get(selectPosition));
					intent.putExtra("selectPosition", selectPosition);
					intent.putExtra("isAttention", isAttention);
					myStartActivityForResult(intent, 0, false);
				} else if (tvTop.getText().equals("转发评论")) {
					// In modes 2 and 4, or when opened from a message, the forward is made under
					// the logged-in member id; otherwise it uses broadcast_id.
					if (mFrom == 2 || mFrom == 4 || isMessage == 1) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, EldaZoApp.mUserInfo.member_id + "", leagues
								.get(selectPosition));
					} else {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, broadcast_id + "", leagues.get(selectPosition));
					}
					myStartActivityForResult(intent, 1, false);
				}
				break;
			case R.id.pop3_doalog:// 转发评论
				if (mFrom == 2 || mFrom == 4 || isMessage == 1) {
					intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, EldaZoApp.mUserInfo.member_id + "", leagues.get(selectPosition));
				} else {
					intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, broadcast_id + "", leagues.get(selectPosition));
				}
				myStartActivityForResult(intent, 1, false);
				break;
			}

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btnBack:// 返回
			myFinish();
			break;

		case R.id.btnRight:// 分享
			// Sharing does nothing until data is loaded.
			if (data != null) {
				String title = getString(R.string.title_share_dynamic, data.nickname, EldaZoCommonMethod.getMyDate(data.add_time));
				String imageUrl = "";
				// Uses the first picture as the share image, or the author's avatar when there are
				// no pictures.
				if (data.picture != null && data.picture.size() > 0)
					imageUrl = data.picture.get(0).image_url;
				else
					imageUrl = data.avatar;
				String url = "http://www.share.example/";
				// Mode 0 builds a dynamic share link with both ids and the stored member_id. Mode
				// 1 builds a family link keyed by broadcast_id. Other modes keep the base link.
				if(mFrom == 0){
					url = "http://www.share.example/share_dynamic?dynamic_id="+dynamic_id+"&broadcast_id="+broadcast_id+"&member_id="
							+MySharedPreferencesMgr.getString("member_id", "");
				}else if(mFrom == 1){
					url = "http://www.share.example/share_family?member_id="+broadcast_id;
				}

				ShareDlg dlg = new ShareDlg(this, R.style.dialog_mohu_white, title, data.content, imageUrl,url, mFrom);
				dlg.show();
			}
			break;
		case R.id.reply_comment:// 评论

			// Same rules as the header's comment button: login, then attention, then a type 3 or 4
			// comment screen with request code 0.
			if (EldaZoApp.mUserInfo != null) {
				Intent intent = null;
				if (isAttention) {
					if (mFrom == 0 || mFrom == 2 || mFrom == 4) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 3, broadcast_id + "", dynamic_id, "", "");
					} else if (mFrom == 1) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 4, broadcast_id + "", -1, dynamic_id + "", "");
					}
					myStartActivityForResult(intent, 0, false);
				} else {
					showToast(getString(R.string.attention_star));
				}
			} else {
				showToast(getString(R.string.login_please));
			}
			break;
		}
	}

	/**
	 * @method:刷新当前界面请求
	 */
	public void sendRequest() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");

		map.put("broadcast_id", broadcast_id + "");
		mParams.put("broadcast_id", broadcast_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_INFO, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/**
	 * @method: 动态评论
	 * @param loading
	 */
	public void sendDynamicComments(boolean loading) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		map.put("page", pageNum + "");
		map.put("limit", "10");
		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				loading);
	}

	/**
	 * @method: 家族评论
	 * @param loading
	 */
	public void sendFamilyComments(boolean loading) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", dynamic_id + "");
		map.put("page", pageNum + "");
		map.put("limit", "10");
		mParams.put("bar_id", dynamic_id + "");
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		sendRequest(EldaZoRes.REQ_METHOD_BAR_COMMENT_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * @method: 投票
	 */
	public void sendCommitVote(String item_ids) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		map.put("itemId_string", item_ids);
		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("itemId_string", item_ids);

		sendRequest(EldaZoRes.REQ_METHOD_VOTE_ADD, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * @method:发送抽奖请求
	 */
	public void sendLottery() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("broadcast_id", broadcast_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_LOTTERY, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (isFail(obj)) {
			return;
		}
		if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_INFO == methodId) {
			DynamicDetailEntity resp = (DynamicDetailEntity) obj;
			// The detail response builds the header and then starts the first comment refresh.
			// Once fullNews exists, initHeadData only refreshes the vote view.
			if (resp.code == 200) {
				data = resp.data;
				if (data != null) {
					initHeadData();
					reqNewData(false);
					
				
				} else if (data != null) {

					initZan();
				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_LIST == methodId) {
			DynamicCommentsEntity resp = (DynamicCommentsEntity) obj;
			if (resp.code == 200) {
				if (resp.data != null) {
					// Count text comes from the server's total, not from the number of loaded
					// rows.
					tvComment.setText(getString(R.string.dynamic_detail_comment_count, resp.data.count));

					// On refresh, the hot comment section is shown only when there are hot
					// comments. Both lists are replaced, and the list scrolls to the comments when
					// isComment was set, otherwise to the top.
					if (sendType == 0) {// 刷新
						
						if(resp.data.hot_comment_list.size() > 0){
							llHotComment.setVisibility(View.VISIBLE);
						}else{
							llHotComment.setVisibility(View.GONE);
						}
						
						mHotComments.clear();
						mHotComments.addAll(resp.data.hot_comment_list);
						initHotCommentView(resp);
						mHandler.sendEmptyMessageDelayed(1, 800);
						leagues.clear();
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues, false, mListener, mFrom);
						// isComment is cleared after its first use, so later refreshes go back to
						// scrolling to the top.
						if (isComment) {
							isComment = false;
							xlv_dynamic_detaile.setSelection(2);
						} else
							xlv_dynamic_detaile.setSelection(0);
						xlv_dynamic_detaile.stopRefresh();
					} else {// 加载
						// On load-more, the page is appended and the loading footer stops.
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues, false, mListener, mFrom);
						xlv_dynamic_detaile.stopLoadMore();
					}

					// Load-more stays on while the server total exceeds loaded rows. For example,
					// with count 23, pages 1 and 2 leave 20 loaded and load-more on, and page 3
					// brings 23 and turns it off.
					if (resp.data.count > leagues.size()) {
						xlv_dynamic_detaile.setPullLoadEnable(true);
					} else {
						xlv_dynamic_detaile.setPullLoadEnable(false);
					}

				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId) {// 收藏动态

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// Collect state changes only after the server confirms it; the menu reads it when
				// it next opens.
				isCollect = 1;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId) {// 取消收藏动态

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				isCollect = 0;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GOOD_COLLECT == methodId) {// 收藏商品

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				isCollected = true;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT == methodId) {// 取消收藏商品

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				isCollected = false;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId) {

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// The like counter is raised locally instead of refetching; the like icon was
				// already switched on click.
				data.praise_count++;

				tvZan.setText(getString(R.string.dynamic_detail_zan_count, data.praise_count));

				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_BAR_COLLECT == methodId) {// 收藏家族

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				isCollect = 1;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_BAR_CANCEL_COLLECT == methodId) {// 取消收藏
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				isCollect = 0;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_BAR_PRAISE == methodId) {// 用户家族点赞

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				data.praise_count++;

				tvZan.setText(getString(R.string.dynamic_detail_zan_count, data.praise_count));
				// Family likes also mark the result RESULT_OK for the calling screen.
				setResult(RESULT_OK);

				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_BAR_COMMENT_LIST == methodId) {// 家族评论
			DynamicCommentsEntity resp = (DynamicCommentsEntity) obj;
			if (resp.code == 200) {
				if (resp.data != null) {

					tvComment.setText(getString(R.string.dynamic_detail_comment_count, resp.data.count));
					if (sendType == 0) {// 刷新
						// Like the dynamic refresh, but it also takes the like count and the
						// attention state from this response.
						if(resp.data.hot_bar_list.size()>0){
							llHotComment.setVisibility(View.VISIBLE);
						}else{
							llHotComment.setVisibility(View.GONE);
						}
						leagues.clear();
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues, false, mListener, mFrom);
						mHotComments.clear();
						mHotComments.addAll(resp.data.hot_bar_list);
						initHotCommentView(resp);
						
						tvZan.setText(getString(R.string.dynamic_detail_zan_count, resp.data.praise));
						
						// is_attention 1 allows interactions; any other value blocks them with the
						// attention_star toast.
						if (resp.data.is_attention == 1) {
							isAttention = true;
						} else {
							isAttention = false;
						}
						if (isComment) {
							isComment = false;
							xlv_dynamic_detaile.setSelection(2);
						}
						xlv_dynamic_detaile.stopRefresh();
					} else {// 加载
						leagues.addAll(resp.data.list);
						mAdapter.setData(leagues, false, mListener, mFrom);
						xlv_dynamic_detaile.stopLoadMore();
					}

					if (resp.data.count > leagues.size()) {
						xlv_dynamic_detaile.setPullLoadEnable(true);
					} else {
						xlv_dynamic_detaile.setPullLoadEnable(false);
					}

				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_DYNAMIC_COMMENT_PRAISE == methodId) {// 动态评论点赞

			// Uses mPosition and isHotComment stored when the praise was sent. A hot comment also
			// gets its counter raised and its row redrawn; a list comment is only marked praised
			// and redrawn through the adapter.
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				if (isHotComment) {
					mHotComments.get(mPosition).is_praise = 1;
					mHotComments.get(mPosition).praise_count++;
					if (mPosition == 0) {
						llHotComment1.setPraiseView(mHotComments.get(mPosition));
					} else if (mPosition == 1) {
						llHotComment2.setPraiseView(mHotComments.get(mPosition));
					} else if (mPosition == 2) {
						llHotComment3.setPraiseView(mHotComments.get(mPosition));
					}
				} else {
					leagues.get(mPosition).is_praise = 1;
					mAdapter.notifyDataSetChanged();
				}
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_BAR_COMMENT_PRAISE == methodId) {// 家族评论点赞

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// Family comment praise only sets the flag; hot comment rows are not redrawn here.
				if (isHotComment) {
					mHotComments.get(mPosition).is_praise = 1;
				} else {
					leagues.get(mPosition).is_praise = 1;
					mAdapter.notifyDataSetChanged();
				}
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_DELETE_DYNAMIC == methodId) {// 删除动态

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// After deletion this screen closes and HomeActivity is started.
				myFinish();
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				int code = resp.code;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_VOTE_ADD == methodId) {// 投票提交

			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// A successful vote reloads the post detail, which refreshes the vote view through
				// initHeadData.
				sendRequest();
			} else {
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_BAR_TO_TOP == methodId) {// 置顶
			 
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// Reloads comments and updates isTop so the next more menu shows 取消置顶. The banner
				// was already shown in the click handler.
				reqNewData(false);
				initHeadData();
				isTop = 1;
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_BAR_CANCEL_TOP == methodId) {// 取消置顶
			 
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				reqNewData(false);
				isTop = 0;
				initHeadData();
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		}else if(EldaZoRes.REQ_METHOD_LOTTERY == methodId){
			LotteryEntity resp = (LotteryEntity) obj;
			if (resp.code == 200) {
				// Passes the lottery result to the open dialog together with broadcast_id.
				mDlg.sendData(resp.data, broadcast_id, true);
			}else{
				showToast(resp.message);
			}
		}
	}

	/**
	 * 精彩评论初始化view
	 * 
	 * @param resp
	 */
	private void initHotCommentView(DynamicCommentsEntity resp) {
		
		// Rows 2 and 3 start hidden and are shown only when that many hot comments exist. Row 1
		// stays as it is, and the llHotComment container hides the section when the list is empty.
		llHotComment2.setVisibility(View.GONE);
		llHotComment3.setVisibility(View.GONE);
		if (mHotComments.size() > 0) {
			llHotComment1.setDataComment(this, mHotComments.get(0), 0, true, true, true, mListener, mFrom);
		}
		if (mHotComments.size() > 1) {
			llHotComment2.setVisibility(View.VISIBLE);
			llHotComment2.setDataComment(this, mHotComments.get(1), 1, true, true, true, mListener, mFrom);
		}
		if (mHotComments.size() > 2) {
			llHotComment3.setVisibility(View.VISIBLE);
			llHotComment3.setDataComment(this, mHotComments.get(2), 2, true, true, true, mListener, mFrom);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		disLoading();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onErrResponse(Throwable error, String content, int type) {
		super.onErrResponse(error, content, type);
	}

	@Override
	public void onRefresh() {
		// 刷新
		reqNewData(false);
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		pageNum++;
		sendType = 1;
		if (mFrom == 1) {
			sendFamilyComments(false);
		} else {
			sendDynamicComments(false);
		}

	}

	/**
	 * Resets to page 1 in replace mode and turns load-more off until the response decides it
	 * again.
	 */
	private void reqNewData(boolean loading) {
		pageNum = 1;
		sendType = 0;
		xlv_dynamic_detaile.setPullLoadEnable(false);
		if (mFrom == 1) {
			sendFamilyComments(loading);
		} else {
			sendDynamicComments(loading);
		}
	}

	/**
	 * Holder for the post header views, filled once by initFullNews.
	 */
	class FullContentView {
		ImageView cimg_head, img_comment;

		LinearLayout img_zan_back;

		TextView txt_name, txt_time;
		TextView txt_content, tvDynamicContent;
		ImageView img_zan, img_more, img_share;
		LinearLayout lv_comment, lv_more, lv_zhiding;
		TextView tv_zan;
		LinearLayout llyt_pic;
		ImageView ivVip;
		MyCommentView vComment;
		TextView zhiding, zhiding_top;
		MyVoteView llVote;
		TextView title;
	}

	/**
	 *@Description: 视频动态
	 */
	class ItemVideoView {
		ImageView aimg_video;
		SquareLayout slyt_video;

	}

	/**
	 * 内容体
	 */
	private FullContentView fullNews;

	/**
	 * Inflates the header layout, binds every view into the holder, makes vLump visible, and tags
	 * the root view with the holder.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.dynamiccomment_headview, null);
		
		fullNews.cimg_head = (ImageView) convertView.findViewById(R.id.cimg_head);
		fullNews.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		fullNews.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		fullNews.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
		fullNews.tvDynamicContent = (TextView) convertView.findViewById(R.id.tvDynamicContent);
		fullNews.llyt_pic = (LinearLayout) convertView.findViewById(R.id.llyt_pic);
		fullNews.ivVip = (ImageView) convertView.findViewById(R.id.ivVip);
		fullNews.vComment = (MyCommentView) convertView.findViewById(R.id.vComment);
		fullNews.zhiding_top = (TextView) convertView.findViewById(R.id.zhiding_top);
		fullNews.zhiding = (TextView) convertView.findViewById(R.id.zhiding);
		fullNews.title = (TextView) convertView.findViewById(R.id.dynamic_title);

		fullNews.vComment = (MyCommentView) convertView.findViewById(R.id.vComment);

		fullNews.img_zan = (ImageView) convertView.findViewById(R.id.dynamiccomment_zan);
		fullNews.img_zan_back = (LinearLayout) convertView.findViewById(R.id.lv_zan);
		fullNews.tv_zan = (TextView) convertView.findViewById(R.id.lv_prise_txt);
		fullNews.img_comment = (ImageView) convertView.findViewById(R.id.img_comment);

		fullNews.img_more = (ImageView) convertView.findViewById(R.id.img_more);
		fullNews.lv_comment = (LinearLayout) convertView.findViewById(R.id.lv_comment);
		fullNews.lv_more = (LinearLayout) convertView.findViewById(R.id.lv_more);
		fullNews.img_share = (ImageView) convertView.findViewById(R.id.lv_share_img);

		fullNews.lv_zhiding = (LinearLayout) convertView.findViewById(R.id.lv_zhiding);
		// vote
		fullNews.llVote = (MyVoteView) convertView.findViewById(R.id.llVote);

		convertView.findViewById(R.id.vLump).setVisibility(View.VISIBLE);

		fullNews.txt_name.setTypeface(mTypeface);
		fullNews.txt_time.setTypeface(mTypeface);
		fullNews.txt_content.setTypeface(mTypeface);
		fullNews.tvDynamicContent.setTypeface(mTypeface);
		convertView.setTag(fullNews);
		return convertView;
	}

	/* 三张图片的显示 */
	@SuppressWarnings("unused")
	private View initPicItemView(ItemPicView fullNews) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_three_pic, null);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);

		fullNews.imgs = new ImageView[] { fullNews.img1, fullNews.img2, fullNews.img3 };
		return convertView;
	}

	class ItemPicView {

		ImageView img1, img2, img3;
		ImageView[] imgs;
	}

	@SuppressWarnings("unused")
	private View initVideoItemView(ItemVideoView fullNews) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_video_view, null);
		fullNews.aimg_video = (ImageView) convertView.findViewById(R.id.aimg_video);
		fullNews.slyt_video = (SquareLayout) convertView.findViewById(R.id.slyt_video);

		return convertView;
	}

	/**
	 *@Description: 好物item
	 */
	class ItemBeingView {
		ImageView ivAvatar;

		TextView tvContent, tvCollect;

		CircleImageView ivAvatar1, ivAvatar2, ivAvatar3, ivAvatar4, ivAvatar5;

		LinearLayout goodCollect, llContent;
		ImageView collectImg;
		TextView collectText;
	}

	/**
	 * Inflates one goods row and binds its views into the holder; the caller fills and adds the
	 * row.
	 */
	private View initBeingItemView(ItemBeingView fullNews) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_being_buy, null);
		fullNews.ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
		fullNews.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		fullNews.ivAvatar1 = (CircleImageView) convertView.findViewById(R.id.ivAvatar1);
		fullNews.ivAvatar2 = (CircleImageView) convertView.findViewById(R.id.ivAvatar2);
		fullNews.ivAvatar3 = (CircleImageView) convertView.findViewById(R.id.ivAvatar3);
		fullNews.ivAvatar4 = (CircleImageView) convertView.findViewById(R.id.ivAvatar4);
		fullNews.ivAvatar5 = (CircleImageView) convertView.findViewById(R.id.ivAvatar5);
		fullNews.tvCollect = (TextView) convertView.findViewById(R.id.tvAttention);
		fullNews.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
		fullNews.goodCollect = (LinearLayout) convertView.findViewById(R.id.goodCollect);
		fullNews.collectImg = (ImageView) convertView.findViewById(R.id.goodCollect_imag);
		fullNews.collectText = (TextView) convertView.findViewById(R.id.goodCollect_text);
		return convertView;
	}

	/**
	 * Collects a post; the response sets isCollect to 1.
	 */
	public void sendDynamicCollect(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Cancels a post collect; the response sets isCollect to 0.
	 */
	public void sendDynamicCollectCancel(long dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		mParams.put("dynamic_id", dynamic_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	/**
	 * Likes a post with both ids; the response raises data.praise_count.
	 */
	public void sendDynamicPraise(long dynamic_id, long broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id + "");
		map.put("broadcast_id", broadcast_id + "");

		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("broadcast_id", broadcast_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Family collect, sending only bar_id.
	 */
	public void sendFamilyCollect(long bar_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id + "");
		mParams.put("bar_id", bar_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	public void sendFamilyCollectCancel(long bar_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id + "");
		mParams.put("bar_id", bar_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_CANCEL_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	/**
	 * Family like, sending only bar_id; the response also sets RESULT_OK.
	 */
	public void sendFamilyPraise(long bar_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id + "");
		mParams.put("bar_id", bar_id + "");
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Praises a post comment. Ids arrive as strings and broadcast_id is added from the field.
	 */
	public void sendDynamicCommentPraise(String dynamic_id, String comment_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id);
		map.put("dynamic_comment_id", comment_id);
		map.put("broadcast_id", broadcast_id + "");
		mParams.put("dynamic_id", dynamic_id);
		mParams.put("dynamic_comment_id", comment_id);
		mParams.put("broadcast_id", broadcast_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_DYNAMIC_COMMENT_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	/**
	 * Family comment praise, with no broadcast_id.
	 */
	public void sendFamilyCommentPraise(String bar_id, String comment_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id);
		map.put("bar_comment_id", comment_id);
		mParams.put("bar_id", bar_id);
		mParams.put("bar_comment_id", comment_id);

		sendRequest(EldaZoRes.REQ_METHOD_BAR_COMMENT_PRAISE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	/**
	 * Deletes a post; the response closes the screen.
	 */
	public void sendDeleteDynamic(String dynamic_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("dynamic_id", dynamic_id);
		mParams.put("dynamic_id", dynamic_id);

		sendRequest(EldaZoRes.REQ_METHOD_DELETE_DYNAMIC, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 *@Description: 家族置顶
	 **@param bar_id
	 **@param broadcast_id
	 */
	public void sendIxnorelTop(String bar_id, String broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id);
		map.put("broadcast_id", broadcast_id);

		mParams.put("broadcast_id", broadcast_id);
		mParams.put("bar_id", bar_id);

		sendRequestNotMember(EldaZoRes.REQ_METHOD_BAR_TO_TOP, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSigns(map), false);
	}

	public void sendIxnorelCancelTop(String bar_id, String broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("bar_id", bar_id);
		map.put("broadcast_id", broadcast_id);

		mParams.put("broadcast_id", broadcast_id);
		mParams.put("bar_id", bar_id);

		sendRequestNotMember(EldaZoRes.REQ_METHOD_BAR_CANCEL_TOP, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSigns(map), false);
	}

	/**
	 * Builds the header only on its first call, and requires data to be non-null. The steps fill
	 * text, set state flags, wire buttons, render media, goods, forwarded content and vote, then
	 * add the header, followed by vZan through initZan. Later calls only refresh the vote.
	 */
	public void initHeadData() {
		if (fullNews == null) {
			fullNews = new FullContentView();
			View convertView = initFullNews(fullNews);
			if (mFrom == 1) {
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(data.avatar, 80), fullNews.cimg_head, options1);
				// A title, or the content when there is no title, is cut to 14 characters once it
				// reaches 15. For example, a 20-character title shows its first 14 characters
				// followed by a full-width space.
				if (data.title == null || data.title.length() == 0) {
					if (data.content.length() < 15) {
						fullNews.txt_name.setText(data.content + "　");
					} else {
						fullNews.txt_name.setText(data.content.substring(0, 14) + "　");
					}

				} else {
					if (data.title.length() < 15) {
						fullNews.txt_name.setText(data.title + "　");
					} else {
						fullNews.txt_name.setText(data.title.substring(0, 14) + "　");
					}
				}

				// The time line starts with the nickname only when one exists.
				if (data.nickname == null) {
					fullNews.txt_time.setText(EldaZoCommonMethod.onGetTimeAgo(data.add_time) + "  来自"
							+ EldaZoCommonMethod.getOther(data.device));
				} else
					fullNews.txt_time.setText(data.nickname + "       " + EldaZoCommonMethod.onGetTimeAgo(data.add_time) + "  来自"
							+ EldaZoCommonMethod.getOther(data.device));
				

				fullNews.txt_content.setVisibility(View.VISIBLE);
				fullNews.tvDynamicContent.setVisibility(View.GONE);
				fullNews.txt_content.setHighlightColor(getResources().getColor(R.color.transparent));
				// The second setText reads back the text set by the first one, so the order must
				// stay. LinkMovementMethod makes the resulting spans clickable, and the
				// transparent highlight hides the tap colour.
				fullNews.txt_content.setText(EldaZoCommonMethod.getUrlString(data.content));
				fullNews.txt_content.setText(EldaZoCommonMethod.getColorText(this, fullNews.txt_content));
				fullNews.txt_content.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(data.avatar, 80), fullNews.cimg_head, options1);
				fullNews.txt_name.setText(data.nickname + "　");
				fullNews.txt_time.setText(EldaZoCommonMethod.onGetTimeAgo(data.add_time) + "   来自"
						+ EldaZoCommonMethod.getOther(data.device));

				fullNews.txt_content.setVisibility(View.GONE);
				fullNews.tvDynamicContent.setVisibility(View.VISIBLE);
				fullNews.tvDynamicContent.setHighlightColor(getResources().getColor(R.color.transparent));
				fullNews.tvDynamicContent.setText(EldaZoCommonMethod.getUrlString(data.content));
				fullNews.tvDynamicContent.setText(EldaZoCommonMethod.getColorText(this, fullNews.tvDynamicContent));
				fullNews.tvDynamicContent.setMovementMethod(LinkMovementMethod.getInstance());
			}

			// Seeds the collect and pin state from the loaded post. An is_top other than 0 or 1
			// leaves isTop and the banner unchanged.
			if (data.is_collect == 1) {
				isCollect = 1;
			} else {
				isCollect = 0;
			}
			if (data.is_top == 1) {
				isTop = 1;
				fullNews.zhiding_top.setVisibility(View.VISIBLE);
			} else if (data.is_top == 0) {
				isTop = 0;
				fullNews.zhiding_top.setVisibility(View.GONE);
			}

			// The like button starts highlighted when the post is already liked; is_praise values
			// other than 0 and 1 keep the layout default.
			if (data.is_praise == 0) {
				fullNews.img_zan.setBackgroundResource(R.drawable.icon_zan_comment);
				fullNews.img_zan_back.setBackgroundResource(R.drawable.icon_bg);
				fullNews.tv_zan.setTextColor(getResources().getColor(R.color.text_hint));
			} else if (data.is_praise == 1) {
				fullNews.img_zan.setBackgroundResource(R.drawable.icon_zan_click_start);
				fullNews.img_zan_back.setBackgroundResource(R.drawable.icon_bg_click);
				fullNews.tv_zan.setTextColor(getResources().getColor(R.color.text_title));
			}
			// After the login and attention checks, the icon turns highlighted before the request.
			// The count only changes when the server confirms the like.
			fullNews.img_zan_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isAttention) {
						if (EldaZoApp.mUserInfo != null) {
							if (mFrom == 1) {
								fullNews.img_zan.setBackgroundResource(R.drawable.icon_zan_click_start);
								fullNews.img_zan_back.setBackgroundResource(R.drawable.icon_bg_click);
								fullNews.tv_zan.setTextColor(getResources().getColor(R.color.text_title));
								sendFamilyPraise(dynamic_id);
							} else {
								fullNews.img_zan.setBackgroundResource(R.drawable.icon_zan_click_start);
								fullNews.img_zan_back.setBackgroundResource(R.drawable.icon_bg_click);
								fullNews.tv_zan.setTextColor(getResources().getColor(R.color.text_title));
								sendDynamicPraise(dynamic_id, broadcast_id);
							}
						} else {
							showToast(getString(R.string.login_please));
						}
					} else {
						showToast(getString(R.string.attention_star));
					}

				}
			});
			fullNews.lv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (EldaZoApp.mUserInfo != null) {
						Intent intent = null;
						if (isAttention) {
							if (mFrom == 0 || mFrom == 2 || mFrom == 4) {
								intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 3, broadcast_id + "",
										dynamic_id, "", "");
							} else if (mFrom == 1) {
								intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 4, broadcast_id + "", -1,
										dynamic_id + "", "");
							}
							myStartActivityForResult(intent, 0, false);
						} else {
							showToast(getString(R.string.attention_star));
						}
					} else {
						showToast(getString(R.string.login_please));
					}

				}

			});
			// The more menu is offered only when neither isMe nor isMessage was set; otherwise the
			// button is hidden.
			if (isMe == 0 && isMessage == 0) {
				fullNews.img_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (EldaZoApp.mUserInfo != null) {
							// Mode 1 offers only pinning. Modes 2 and 4 offer collect, and mode 2
							// also offers forwarding to type "1" members. Other modes add delete
							// for the author, plus forwarding, and a lottery for type "1" authors.
							if (mFrom == 1) {
								if (isTop == 1) {
									content.clear();
									content.add("取消置顶");
								} else {
									content.clear();
									content.add("置顶");
								}
								moreWindow = new BasePopWindow(DynamicDetailActivity.this, content, itemOnClick);
								moreWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
							} else if (mFrom == 2) {

								content.clear();
								String collectStr;
								if (isCollect == 1) {
									collectStr = "取消收藏";
								} else {
									collectStr = "收藏";
								}
								content.add(collectStr);
								if ("1".equals(EldaZoApp.mUserInfo.type)) {
									content.add("转发评论");
								}
								moreWindow = new BasePopWindow(DynamicDetailActivity.this, content, itemOnClick);
								moreWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
							} else if (mFrom == 4) {

								content.clear();
								String collectStr;
								if (isCollect == 1) {
									collectStr = "取消收藏";
								} else {
									collectStr = "收藏";
								}
								content.add(collectStr);
								moreWindow = new BasePopWindow(DynamicDetailActivity.this, content, itemOnClick);
								moreWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
							} else {
								// Compares the parsed member id with data.member_id; a non-numeric
								// member_id makes parseLong throw.
								if (Long.parseLong(EldaZoApp.mUserInfo.member_id) == data.member_id) {// 我的动态。包括删除
									content.clear();
									String collectStr;
									if (isCollect == 1) {
										collectStr = "取消收藏";
									} else {
										collectStr = "收藏";
									}
									content.add(collectStr);

									content.add("删除");
								} else {// 别人的动态。
									content.clear();
									String collectStr;
									if (isCollect == 1) {
										collectStr = "取消收藏";
									} else {
										collectStr = "收藏";
									}
									content.add(collectStr);
								}
								if ("1".equals(EldaZoApp.mUserInfo.type)) {
									content.add("转发评论");
									
									if(EldaZoApp.mUserInfo.member_id.trim().equals(String.valueOf(data.member_id))){
										content.add("评论抽奖");
									}
								}
								moreWindow = new BasePopWindow(DynamicDetailActivity.this, content, itemOnClick);
								moreWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
							}

						} else {
							showToast(getString(R.string.login_please));
						}

					}
				});
			} else {
				fullNews.img_more.setVisibility(View.GONE);
			}
			// The header share always uses the dynamic share link with data's own ids and passes
			// mode 2 to the dialog, whatever mFrom is.
			fullNews.img_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = getString(R.string.title_share_dynamic, data.nickname, EldaZoCommonMethod.getMyDate(data.add_time) + "");
					String imageUrl = "";
					if (data.picture != null && data.picture.size() > 0)
						imageUrl = data.picture.get(0).image_url;
					else
						imageUrl = data.avatar;
					String url = "http://www.share.example/share_dynamic?dynamic_id="+data.dynamic_id+"&broadcast_id="+data.broadcast_id+"&member_id="+MySharedPreferencesMgr.getString("member_id", "");
					ShareDlg dlg = new ShareDlg(DynamicDetailActivity.this, R.style.dialog_mohu_white, title, data.content, imageUrl, url, 2);
					dlg.show();
				}
			});

			// Only VIP authors (member_type 1) show the badge and make the avatar open their home
			// page.
			if (data.member_type == 1) {
				fullNews.ivVip.setVisibility(View.VISIBLE);
				fullNews.cimg_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(DynamicDetailActivity.this, PersonalHomePageActivity.class);
						intent.putExtra("broadcast_id", data.member_id);
						myStartActivity(intent, false);
					}

				});
			} else {
				fullNews.ivVip.setVisibility(View.GONE);
			}
			// HomeItemView fills llyt_pic with the post's media. Only the picture and video
			// callbacks do anything here, opening the big picture viewer or the video player.
			HomeItemView mHomeItemView = new HomeItemView();

			mHomeItemView.getHomeItem(this, data, fullNews.llyt_pic, new HomeAdapter.HomeListener() {

				@Override
				public void picClick(long broadcast_id, long picture_id, ArrayList<Picture> picture) {
					Intent mIntent = new Intent(DynamicDetailActivity.this, BigPicActivity.class);
					mIntent.putExtra("broadcast_id", broadcast_id);

					mIntent.putExtra("picture_id", picture_id);
					mIntent.putExtra("pictureUrls", picture);
					myStartActivity(mIntent, false);
				}

				@Override
				public void addTopDialogClick(long dynamic_id, long broadcast_id) {

				}

				@Override
				public void videoClick(String vid) {
					Intent mIntent = new Intent(DynamicDetailActivity.this, VideoViewActivity.class);
					mIntent.putExtra("vid", vid);
					myStartActivity(mIntent, false);
				}

				@Override
				public void praiseClick(long dynamic_id, long broadcast_id) {

				}

				@Override
				public void personalClick(long broadcast_id) {

				}

				@Override
				public void collectClick(long dynamic_id, long broadcast_id, boolean isAttention, int isCollect, int isflag, int position) {

				}

				@Override
				public void cancleAttentionClick(String broadcast_id

				) {

				}

				@Override
				public void cancelCollectClick(long dynamic_id) {

				}

				@Override
				public void attentionClick(String broadcast_id) {

				}
			}, 1);
			// 内容
			if (data.being != null && data.being.size() > 0) {
				fullNews.tvDynamicContent.setVisibility(View.GONE);
				fullNews.txt_content.setVisibility(View.VISIBLE);
				fullNews.txt_content.setHighlightColor(getResources().getColor(R.color.transparent));
				fullNews.txt_content.setText(EldaZoCommonMethod.getUrlString(data.content));
				fullNews.txt_content.setText(EldaZoCommonMethod.getColorText(this, fullNews.txt_content));
				fullNews.txt_content.setMovementMethod(LinkMovementMethod.getInstance());
				// 好物展示
				fullNews.llyt_pic.setVisibility(View.VISIBLE);
				fullNews.llyt_pic.removeAllViews();
				EldaZoLog.e("width", EldaZoCommonMethod.getPinMuWidth(this));
				BeingShowView mBeingShowView = new BeingShowView(this);
				fullNews.llyt_pic.addView(mBeingShowView);

				// The BeingShowView is sized from the first goods item's width and height.
				mBeingShowView.setData(data.being.get(0).width, data.being.get(0).height, data.being);
				mBeingShowView.setListener(new BeingShowView.LabelClickListener() {

					@Override
					public void labelClick(long goods_id) {
						Intent mIntent = new Intent(DynamicDetailActivity.this, GoodAcitivity.class);
						mIntent.putExtra("goods_id", goods_id);
						myStartActivity(mIntent, false);
					}
				});

				// ii and k both capture i, so each row's click and collect handlers refer to their
				// own goods item.
				for (int i = 0; i < data.being.size(); i++) {
					final int ii = i;
					final ItemBeingView mItemView = new ItemBeingView();
					View itemView = initBeingItemView(mItemView);
					mItemView.llContent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent mIntent = new Intent(DynamicDetailActivity.this, GoodAcitivity.class);

							mIntent.putExtra("goods_id", data.being.get(ii).goods_id);
							myStartActivity(mIntent, false);
						}
					});
					// 收藏按钮
					mItemView.goodCollect.setVisibility(View.VISIBLE);

					final int k = i;
					mItemView.goodCollect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each row decides collect or uncollect from its own label text.
							// Icon and text change before the server replies.
							if (!"已收藏".equals(mItemView.collectText.getText().toString())) {
								addFav(data.being.get(k).goods_id);
								mItemView.collectImg.setBackgroundResource(R.drawable.ic_collection_checked);
								mItemView.collectText.setText("已收藏");
							} else {
								delFav(data.being.get(k).goods_id);
								mItemView.collectImg.setBackgroundResource(R.drawable.ic_collection_nor);
								mItemView.collectText.setText("收藏");
							}
						}
					});

					ImageLoader.getInstance().displayImage(data.being.get(i).goods_image, mItemView.ivAvatar, options1);
					mItemView.tvContent.setText(data.being.get(i).goods_name);

					// The verb in the collector line follows goods_type: "eat" and "use" have
					// their own word, and any other type falls back to the third.
					String act = "";
					if (data.being.get(i).goods_type.equals("eat")) {
						act = "吃";
					} else if (data.being.get(i).goods_type.equals("use")) {
						act = "用";
					} else {
						act = "穿";
					}
					mItemView.tvCollect.setText(EldaZoCommonMethod.getMyCount(data.being.get(i).collect_count) + "人也在" + act);

					// All five collector avatars are hidden first. Then one avatar is shown per
					// entry up to five, and entries from index 5 on fall outside the switch and
					// are not shown.
					mItemView.ivAvatar1.setVisibility(View.GONE);
					mItemView.ivAvatar2.setVisibility(View.GONE);
					mItemView.ivAvatar3.setVisibility(View.GONE);
					mItemView.ivAvatar4.setVisibility(View.GONE);
					mItemView.ivAvatar5.setVisibility(View.GONE);

					if (data.being.get(i).collect_list != null && data.being.get(i).collect_list.size() > 0) {

						for (int j = 0; j < data.being.get(i).collect_list.size(); j++) {
							switch (j) {
							case 0:
								mItemView.ivAvatar1.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										EldaZoCommonMethod.getMyUrl(data.being.get(i).collect_list.get(j).avatar, 27), mItemView.ivAvatar1,
										options1);
								break;
							case 1:
								mItemView.ivAvatar2.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										EldaZoCommonMethod.getMyUrl(data.being.get(i).collect_list.get(j).avatar, 27), mItemView.ivAvatar2,
										options1);
								break;
							case 2:
								mItemView.ivAvatar3.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										EldaZoCommonMethod.getMyUrl(data.being.get(i).collect_list.get(j).avatar, 27), mItemView.ivAvatar3,
										options1);
								break;
							case 3:
								mItemView.ivAvatar4.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										EldaZoCommonMethod.getMyUrl(data.being.get(i).collect_list.get(j).avatar, 27), mItemView.ivAvatar4,
										options1);
								break;
							case 4:
								mItemView.ivAvatar5.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										EldaZoCommonMethod.getMyUrl(data.being.get(i).collect_list.get(j).avatar, 27), mItemView.ivAvatar5,
										options1);
								break;
							}
						}
					}

					fullNews.llyt_pic.addView(itemView);
				}

			}
			// llyt_pic is hidden only when the post has no video, picture, sound or goods.
			if ((data.video == null || data.video.size() == 0) && (data.picture == null || data.picture.size() == 0)
					&& (data.sound == null || data.sound.size() == 0) && (data.being == null || data.being.size() == 0)) {
				fullNews.llyt_pic.setVisibility(View.GONE);
			}

			// A forwarded comment takes precedence over a forwarded post; with neither, the
			// forwarded view is hidden.
			if (data.forward_comment != null && data.forward_comment.size() > 0) {
				fullNews.vComment.setVisibility(View.VISIBLE);
				fullNews.vComment.setDataComment(this, data.forward_comment.get(0), 0, false, false, false, sListener, mFrom);
			} else if (data.forward_dynamic != null && data.forward_dynamic.size() > 0) {
				fullNews.vComment.setVisibility(View.VISIBLE);
				fullNews.vComment.setDataDynamic(this, data, 0, false, false, sListener, mFrom, 2);
			} else {
				fullNews.vComment.setVisibility(View.GONE);
			}
			// The content header is added before initZan adds vZan, so the like and comment block
			// sits directly under the post.
			initVote();
			// 添加头部
			xlv_dynamic_detaile.addHeaderView(convertView);
			initZan();
		} else {
			initVote();
		}

	}

	private MyCommentView.onCommentClickListener sListener;
	/**
	 * Vote submissions from the header vote view go to sendCommitVote.
	 */
	private MyVoteView.onVoteClickListener mVoteListener = new MyVoteView.onVoteClickListener() {

		@Override
		public void onCommitClick(String item_ids) {
			sendCommitVote(item_ids);
		}
	};

	/**
	 * Requires fullNews to be built. The vote view is shown only when the post has a vote with at
	 * least one item.
	 */
	private void initVote() {
		if (data.vote != null && data.vote.item.size() > 0) {

			fullNews.llVote.setVisibility(View.VISIBLE);
			fullNews.llVote.setData(DynamicDetailActivity.this, data.vote, true, null, mVoteListener);
		} else {
			fullNews.llVote.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects a goods item by goods_id; the collect button has already switched its label.
	 */
	public void addFav(long goodsId) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("goods_id", goodsId + "");
		mParams.put("goods_id", goodsId + "");

		sendRequest(EldaZoRes.REQ_METHOD_GOOD_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Removes a goods collect. This endpoint takes the key goods_ids.
	 */
	public void delFav(long goodsId) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods_ids", goodsId + "");
		mParams.put("goods_ids", goodsId + "");

		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				false);
	}

	/**
	 * Adds one avatar view per praise avatar URL, so it must run once per header build or avatars
	 * would repeat. It also sets the comment and like texts and then adds vZan to the list.
	 */
	private void initZan() {
		if (data.praise_member_avatar != null && data.praise_member_avatar.size() > 0) {
			for (String url : data.praise_member_avatar) {
				View v = getLayoutInflater().inflate(R.layout.item_praise_avatar, null);
				ImageView avatar = (ImageView) v.findViewById(R.id.ivAvatar);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(url, 80), avatar, options1);
				llZanImage.addView(v);
			}

		}
		// With no comments, the count line turns into a prompt and the hot comment section is
		// hidden.
		if (data.comment_count == 0) {
			llComment.setVisibility(View.VISIBLE);
			tvComment.setText("快来发布第一条评论吧！");
			llHotComment.setVisibility(View.GONE);
		} else {
			llComment.setVisibility(View.VISIBLE);
			tvComment.setText(getString(R.string.dynamic_detail_comment_count, data.comment_count));
		}
		tvZan.setText(getString(R.string.dynamic_detail_zan_count, data.praise_count));

		xlv_dynamic_detaile.addHeaderView(vZan);

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (RESULT_OK == arg1) {
			if (1 == arg0) {
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				myFinish();

			} else {
				mHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
	}

	/********************** 精彩评论 **********************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHotComment1:
			initHotCommentOnClick(0);
			break;
		case R.id.llHotComment2:
			initHotCommentOnClick(1);
			break;
		case R.id.llHotComment3:
			initHotCommentOnClick(2);
			break;
		}

	}

	/**
	 * Opens the reply menu for hot comment position. Unlike list comments, a logged-out tap does
	 * nothing, and 详情 is offered only in family mode when the comment has replies.
	 */
	private void initHotCommentOnClick(int position) {
		if (EldaZoApp.mUserInfo != null) {
			selectPosition = position;
			content.clear();
			content.add("回复");
			if (mFrom == 1) {
				if(mHotComments.get(selectPosition).reply_comment_count != 0){
					content.add("详情");
				}
			}
			if(mFrom == 0 || mFrom == 2 || mFrom == 4){
				if(EldaZoApp.mUserInfo != null && "1".equals(EldaZoApp.mUserInfo.type)){
					content.add("转发评论");
				}
			}
			menuWindow = new BasePopWindow(DynamicDetailActivity.this, content, mHotCommentItemClickListener);
			menuWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Same actions as itemsOnClick, but the selected comment is read from mHotComments instead of
	 * leagues.
	 */
	private View.OnClickListener mHotCommentItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.pop1_doalog:// 回复
				if (isAttention) {
					if (mFrom == 0 || mFrom == 2 || mFrom == 4) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, mHotComments.get(selectPosition).nickname, 3, broadcast_id + "",
								dynamic_id, "", mHotComments.get(selectPosition).dynamic_comment_id + "");
					} else if (mFrom == 1) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, "", 4, broadcast_id + "", dynamic_id, mHotComments.get(selectPosition).bar_id,
								mHotComments.get(selectPosition).bar_comment_id + "");
					}
					myStartActivityForResult(intent, 0, false);
				} else {
					showToast(getString(R.string.attention_star));
				}

				break;
			case R.id.pop2_doalogl:// 回复详情
				TextView tvTop = (TextView) v;
				if (tvTop.getText().equals("详情")) {
					intent = new Intent(DynamicDetailActivity.this, ReplyDynamicActivity.class);
					intent.putExtra("dynamicComment", mHotComments.get(selectPosition));
					intent.putExtra("selectPosition", selectPosition);
					intent.putExtra("isAttention", isAttention);
					myStartActivityForResult(intent, 0, false);
				} else if (tvTop.getText().equals("转发评论")) {
					if (mFrom == 2 || mFrom == 4 || isMessage == 1) {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, EldaZoApp.mUserInfo.member_id + "", mHotComments
								.get(selectPosition));
					} else {
						intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, broadcast_id + "", mHotComments.get(selectPosition));
					}
					myStartActivityForResult(intent, 1, false);
				}
				break;
			case R.id.pop3_doalog:// 转发评论
				if (mFrom == 2 || mFrom == 4 || isMessage == 1) {
					intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, EldaZoApp.mUserInfo.member_id + "", mHotComments
							.get(selectPosition));
				} else {
					intent = PushFamilyActivity.getExterDataIntent(DynamicDetailActivity.this, 1, broadcast_id + "", mHotComments.get(selectPosition));
				}
				myStartActivityForResult(intent, 1, false);
				break;
			}

		}
	};

	/**
	 * Shared by the comment adapter and the hot comment rows. Praise records which list and
	 * position it came from, comment taps open the reply menu, and forward taps open the forwarded
	 * item.
	 */
	private MyCommentView.onCommentClickListener mListener = new MyCommentView.onCommentClickListener() {

		@Override
		public void onPraiseCommentClick(DynamicComment comment, int position, boolean is_hot_comment) {
			// Stored before the request so onReqResponse knows which comment to mark as praised.
			mPosition = position;
			isHotComment = is_hot_comment;
			if (mFrom == 1)
				sendFamilyCommentPraise(comment.bar_id, comment.bar_comment_id);
			else
				sendDynamicCommentPraise(comment.dynamic_id + "", comment.dynamic_comment_id + "");
		}

		@Override
		public void onCommentClick(int position) {
			if (EldaZoApp.mUserInfo != null) {
				selectPosition = position;
				content.clear();
				content.add("回复");
				// List comments offer 详情 in any mode except 0, when the comment has replies.
				if (mFrom != 0 && leagues.get(position).reply_comment_count != 0) {
					content.add("详情");
				}
				if(mFrom == 0 || mFrom == 2 || mFrom == 4){
					if(EldaZoApp.mUserInfo != null && "1".equals(EldaZoApp.mUserInfo.type)){
						content.add("转发评论");
					}
				}
				menuWindow = new BasePopWindow(DynamicDetailActivity.this, content, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.dynamic_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				showToast(getString(R.string.login_please));
			}
		}

		@Override
		public void onFroward(int position, int flag) {
			// Opens this screen again by ids only, so the new screen loads its own data.
			if (flag == 1) {// 转发动态评论
				Intent mIntent = new Intent(DynamicDetailActivity.this, DynamicDetailActivity.class);
				mIntent.putExtra("dynamic_id", data.forward_comment.get(0).dynamic_id);
				// Forward navigation opens this screen again by id only, so the target loads
				// through request 10007 (with the forwarded comment's own ids, as the header does).
				mIntent.putExtra("broadcast_id", Long.parseLong(data.forward_comment.get(0).broadcast_id));
				mIntent.putExtra("isComment", false);
				myStartActivity(mIntent, false);
			} else if (flag == 0) {// 转发动态
				Intent mIntent = new Intent(DynamicDetailActivity.this, DynamicDetailActivity.class);
				mIntent.putExtra("dynamic_id", data.forward_dynamic.get(0).dynamic_id);
				mIntent.putExtra("broadcast_id", data.forward_dynamic.get(0).member_id);
				mIntent.putExtra("isComment", false);
				myStartActivity(mIntent, false);
			}

		}
	};

	/**
	 * Runs on the thread that created the activity and handles only message 0. onActivityResult
	 * posts it 500 ms after a successful reply or comment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 reloads the comment list with the loading indicator (family endpoints for
			// mode 1, dynamic ones for 0, 2 and 4). It starts again from page 1 in refresh mode.
			case 0:
				pageNum = 1;
				sendType = 0;
				if (mFrom == 0 || mFrom == 2 || mFrom == 4) {
					sendDynamicComments(true);
				} else if (mFrom == 1) {
					sendFamilyComments(true);
				}
				break;
			}
		};
	};

}
