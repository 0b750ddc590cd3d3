/*
 * Shows a message-center tab. When the view is built, it shows either the avatar or the profile
 * button, depending on whether a user is logged in, and asks for the message-center summary.
 * setData turns the unread counts in that reply into the message and notice badges. It also stores
 * the comment, aita and zan counts, which onClick passes to MessageCenterActivity. onResume
 * switches between the not-logged-in prompt and the message rows each time the fragment returns,
 * and every request reuses the inherited mParams.
 */
package com.eldazo.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.MessageCenterActivity;
import com.eldazo.sns.activity.NoticeListActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.myinfo.MyInfoActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseFragment;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.DiaogueFragmentEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DialogueFragment extends BaseFragment implements View.OnClickListener {
	private CircleImageView ivRightAvatar;
	private ImageView btnRight;
	private TextView tvTitle, messagetext, noticetext, tvContent,
			messageCount, noticeCount;
	private View v, layout;
	private RelativeLayout daohang, message, notice;

    private LinearLayout lv_messagecount,lv_noticecount;

	private long mTime;
	/**
	 * pageNum is sent as the page parameter, and reqNewData resets it to 1.
	 */
	private int pageNum = 1, sendType = 0;
	/**
	 * Sub-counts from the last accepted reply; they stay 0 until setData sees a 200 reply with
	 * data.
	 */
	private int comment_no_read_number, aita_no_read_number,
			zan_no_read_number;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_message, container, false);
		messagetext = (TextView) v.findViewById(R.id.messagetext);
		noticetext = (TextView) v.findViewById(R.id.noticetext);
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(mAct.boldTypeface);
		tvContent = (TextView) v.findViewById(R.id.tvContent);

		layout = v.findViewById(R.id.llNotLogin);
		notice = (RelativeLayout) v.findViewById(R.id.notice);
		daohang = (RelativeLayout) v.findViewById(R.id.message_daohang);
		message = (RelativeLayout) v.findViewById(R.id.message);
		messageCount = (TextView) v.findViewById(R.id.messageCount);
		noticeCount = (TextView) v.findViewById(R.id.noticeCount);

        lv_messagecount = (LinearLayout) v.findViewById(R.id.lv_messageCount);
        lv_noticecount = (LinearLayout) v.findViewById(R.id.lv_noticeCount);
		v.findViewById(R.id.tvLogin).setOnClickListener(this);
		v.findViewById(R.id.tvRegister).setOnClickListener(this);
		btnRight = (ImageView) v.findViewById(R.id.btnRight);
		ivRightAvatar = (CircleImageView) v.findViewById(R.id.ivRightAvatar);
		// Login state is read only here, so the choice between avatar and button stays as it was
		// when the view was built; updateAvatar refreshes only the image.
		if (EldaZoApp.mUserInfo == null) {
			btnRight.setVisibility(View.VISIBLE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.GONE);
		} else {
			btnRight.setVisibility(View.GONE);
			v.findViewById(R.id.rlRightAvatar).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					EldaZoApp.mUserInfo.avatar, ivRightAvatar, options);
		}
		ivRightAvatar.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		message.setOnClickListener(this);
		notice.setOnClickListener(this);

		// The first request passes true as the loading flag, while later calls through
		// sendDialogue() pass false.
		sendDialogue(true);
		return v;
	}

    public void updateAvatar(){
        // Skips the call before onCreateView has bound ivRightAvatar, but it still reads
        // EldaZoApp.mUserInfo.avatar.
        if(null != ivRightAvatar){
            ImageLoader.getInstance().displayImage(
                    EldaZoApp.mUserInfo.avatar, ivRightAvatar,
                    options);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume, so a login or logout done on another screen changes which
		// block is shown.
		if (mAct.mApp.mUserInfo != null) {
			layout.setVisibility(View.GONE);
			daohang.setVisibility(View.VISIBLE);
			message.setVisibility(View.VISIBLE);
			notice.setVisibility(View.VISIBLE);
		} else {
			tvContent.setText(getString(R.string.hint_message));
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnRight:// 我的个人信息
			intent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.tvLogin:// 登录
			intent = new Intent(mAct, LoginActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.ivRightAvatar:// 我的个人信息
			intent = MyInfoActivity.getExterDataIntent(mAct);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.message: // 消息
			// Hides the badge right away; it comes back only if a later setData gets a nonzero
			// count.
			messageCount.setVisibility(View.GONE);
			intent = new Intent(mAct, MessageCenterActivity.class);
			// These extras carry the sub-counts from the last setData, or 0 if none has arrived.
			intent.putExtra("comment", comment_no_read_number);
			intent.putExtra("aita", aita_no_read_number);
			intent.putExtra("zan", zan_no_read_number);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.notice: // 通知
			noticeCount.setVisibility(View.GONE);
			intent = new Intent(mAct, NoticeListActivity.class);
			mAct.myStartActivity(intent, false);
			break;
		case R.id.tvRegister:// 注册
			intent = new Intent(mAct, RegisterActivity.class);
			// Register is started for a result with request code 1, unlike the other targets.
			mAct.myStartActivityForResult(intent, 1, false);
			break;
		}
	}

	public void sendDialogue() {
		sendDialogue(false);
	}

	public void setData(DiaogueFragmentEntity resp) {
		// Needs a 200 code, non-null data and a built view, because the badge views are bound only
		// in onCreateView; otherwise the reply is ignored and the old counts stay.
		if (resp.code == 200 && v != null
				&& resp.data != null) {

			// A count of 0 hides the badge; a count of 3, for example, shows it with the text 3.
			if (resp.data.message_no_read_number2 == 0) {
				messageCount.setVisibility(View.GONE);
			} else {
				messageCount.setVisibility(View.VISIBLE);
				messageCount.setText(resp.data.message_no_read_number2 + "");
			}

			if (resp.data.notice_no_read_number == 0) {
				noticeCount.setVisibility(View.GONE);
			} else {
				noticeCount.setVisibility(View.VISIBLE);
				noticeCount.setText(resp.data.notice_no_read_number + "");
			}

			comment_no_read_number = resp.data.message_comment_no_read_number;
			aita_no_read_number = resp.data.message_aita_no_read_number;
			zan_no_read_number = resp.data.message_parise_no_read_number;
		}
	}

	public void sendDialogue(boolean loading) {
		// Clearing first keeps keys left by an earlier request on the shared mParams out of this
		// one.
		mParams.clear();
		// The sign is computed over this separate map, so it must hold exactly the same pairs as
		// mParams.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", pageNum + "");
		map.put("limit", "10");
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		mAct.sendRequest(EldaZoRes.REQ_METHOD_MESSAGE_CENTER, mParams,
				new EldazoHttpHandler(mAct),
				RequestUtils.getRequestSign(map), loading);
	}

	public void reqNewData() {
		// Goes back to the first page before resending, with the loading flag false.
		pageNum = 1;
		sendType = 0;
		sendDialogue();
	}

}
