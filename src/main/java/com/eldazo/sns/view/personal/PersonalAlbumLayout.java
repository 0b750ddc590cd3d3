/*
 * Loads a person's albums and pictures page by page into the activity's shared list view, and
 * keeps the pull-to-load state in step with the server totals. Construction puts an AlbumAdapter
 * on mAct.xlv_person and sends page 1 at once. The activity then hands each response to setDate.
 * onRefresh and onLoadMore set pageNum and sendType before sending, and setDate reads sendType to
 * choose between replacing and appending the held pictures.
 */
package com.eldazo.sns.view.personal;

import android.widget.LinearLayout;

import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.adapter.AlbumAdapter;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.AlbumListEntity;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalAlbumLayout extends LinearLayout{
	private PersonalHomePageActivity mAct;
	public AlbumAdapter mAlbumAdapter;
	/**
	 * 0 means the pending response replaces the list (refresh); 1 means it is appended (load
	 * more).
	 */
	private int sendType = 0;
	private int pageNum = 1;
	private ArrayList<Picture> leagues = new ArrayList<Picture>();
	public int indexOfListView = 0;
	public boolean canLoad = true;
	public PersonalAlbumLayout(PersonalHomePageActivity context) {
		super(context);
		 mAct = context;
		initView();
	}
    
    public void initView(){
    	mAlbumAdapter = new AlbumAdapter(mAct);
    	mAct.xlv_person.setAdapter(mAlbumAdapter);
    	sendAlbums();
    }
    
    public void sendAlbums(){
    	// mParams belongs to the activity and is shared with other requests, so it is cleared
    	// first; the separate map repeats the same values only to build the signature.
    	mAct.mParams.clear();
    	Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", ""
				+ mAct.broadcast_id);
		map.put("page", ""
				+ pageNum);
		map.put("limit", "10");
		mAct.mParams.put("page", ""
				+ pageNum);
		mAct.mParams.put("limit", "10");
		mAct.mParams.put("broadcast_id", ""
				+ mAct.broadcast_id);
		mAct.sendRequest(EldaZoRes.REQ_METHOD_GET_ALBUM_LIST, mAct.mParams,
				new EldazoHttpHandler(mAct), RequestUtils.getRequestSign(map), false);
    }
    
    public void setDate(AlbumListEntity resp){
    	if(resp.data != null){
    		if (sendType == 0) {
				leagues.clear();
				leagues.addAll(resp.data.picture_list);
				mAlbumAdapter.setRefreshData(resp.data.album_list, leagues,resp.data.album_count,resp.data.picture_count);
				mAct.xlv_person.stopRefresh();
			} else {
				leagues.addAll(resp.data.picture_list);
				mAlbumAdapter.setData(resp.data.album_list, leagues, resp.data.album_count, resp.data.picture_count);
				mAct.xlv_person.stopLoadMore();
			}
    		// Load-more stays on while the server total exceeds what is held: with picture_count
    		// 25, holding 10 after page 1 keeps it on, and holding 25 after page 3 turns it off.
    		if (resp.data.picture_count > leagues.size()) {
    			canLoad = true;
				mAct.xlv_person.setPullLoadEnable(true);
			} else {
				canLoad = false;
				mAct.xlv_person.setPullLoadEnable(false);
			}
    	} else if (sendType == 0) {
			mAct.xlv_person.stopRefresh();
		} else {
			mAct.xlv_person.stopLoadMore();
		}
    }
    public void onRefresh() {
		reqNewData();// 刷新
	}

	public void onLoadMore() {
		pageNum++;
		sendType = 1;
		sendAlbums();
	}
	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more stays off until setDate sees the page-1 response and decides again.
		canLoad = false;
		mAct.xlv_person.setPullLoadEnable(false);
        sendAlbums();
	}

}
