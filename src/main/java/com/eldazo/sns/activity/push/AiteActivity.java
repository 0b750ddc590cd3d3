/*
 * Lets the user pick a person to mention (type 0) or a topic (type 1) and returns the pick to the
 * caller as text. The type comes in through the intent built by getExterDataIntent and decides the
 * hint, title, icon and which list request runs. Each edit of the search box sends a search
 * request, and onReqResponse replaces the adapter rows with the server's list, while clearing the
 * box rebuilds the starting list instead. For mentions, picked names go into a saved history of at
 * most ten entries, shown newest first while the box is empty.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.AiteEntity;
import com.eldazo.sns.entity.Talk;
import com.eldazo.sns.entity.TalkEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiteActivity extends EldazoBaseActivity implements View.OnClickListener {

    private final String tag = "AiteActivity";
    private EditText etSearch;
    private ListView lvSearch;
    private QuickAdapter<Talk> mTalkAdapter;
    private TextView tvTitle;
    private ImageView ivAite;
    /**
     * Read once from the intent in onCreate; a value other than 0 or 1 leaves hint, title and icon
     * unset and sends no search.
     */
    private int mType;//0-@;1-topic
    /**
     * Last search text typed; the row binder highlights it within titles, and it is not reset when
     * the box is cleared.
     */
    private String mContent = "";
    /**
     * Loaded only in mention mode and stored oldest first; stays null for topics, where nothing
     * reads it.
     */
    private List<String> mHistory;

    /**
     * The chosen text comes back through setResult under the key content, together with RESULT_OK.
     */
    public static Intent getExterDataIntent(Context context, int type) {
        Intent intent = new Intent(context, AiteActivity.class);
        intent.putExtra("type", type);
    	return intent;
    }

    private void getExterData() {
        // A missing extra defaults to 0, the mention mode.
        mType = this.getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aite);

        // mType must be set before initData and initView because both branch on it, and findView
        // must run before initView, which writes into the found views.
        getExterData();
        findView();
        initData();
        initView();
        setListener();
    }

    private void findView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        lvSearch = (ListView) findViewById(R.id.lvSearch);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivAite = (ImageView) findViewById(R.id.ivAite);
    }

    private void initData() {
        if(mType == 1) {
        	// Topics start with an empty search and the loading indicator, so that list comes from
        	// the server; mentions start from local history instead.
        	getTopic("", true);
        }
    }

    private void initView() {
    	List<Talk> talks = new ArrayList<Talk>();
    	if(mType == 0) {
    		 etSearch.setHint(R.string.hint_aite);
    		 tvTitle.setText(R.string.title_aite);
    		 ivAite.setImageResource(R.drawable.icon_grey_aite_btn2x);
    		 mHistory = MySharedPreferencesMgr.getList("search_aite_history");
    		 // Walks the history backwards so the latest pick, stored last, shows first. Example:
    		 // stored [a, b, c] is listed as c, b, a.
    		 for(int i = mHistory.size() - 1; i >= 0; i--) {
    			 Talk talk = new Talk();
    			 talk.title = mHistory.get(i);
    			 talks.add(talk);
    		 }
    	} else if(mType == 1){
    		etSearch.setHint(R.string.hint_topic);
    		tvTitle.setText(R.string.title_topic);
    		ivAite.setImageResource(R.drawable.icon_grey_topic_btn2x);
    	}

    	// A new adapter is built on every call, and clearing the box calls this method again; in
    	// topic mode only an empty list is passed, since only the mention branch fills talks.
    	mTalkAdapter = new QuickAdapter<Talk>(this, R.layout.item_aite, talks) {
            @Override
            protected void convert(BaseAdapterHelper helper, Talk item, int position) {
            	TextView tvContent = (TextView) helper.getView(R.id.tvContent);

    			String title = item.title;
            	// Only titles that contain the current search text go through the HTML colouring
            	// helper; empty titles and non-matches are shown as plain text.
            	if (!TextUtils.isEmpty(title) && title.contains(mContent)) {
    				tvContent.setText(Html.fromHtml(CommUtil.setTextColorRedByHTML(title,
    						mContent, mContent)));
    			} else {
    				tvContent.setText(title);
    			}
            }
        };
    	lvSearch.setAdapter(mTalkAdapter);
    }

    private void setListener() {
        findViewById(R.id.tvCancle).setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				EldaZoLog.d(tag, "onTextChanged = " + s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				EldaZoLog.d(tag, "beforeTextChanged = " + s.toString());
			}
			@Override
			public void afterTextChanged(Editable s) {
				EldaZoLog.d(tag, "afterTextChanged = " + s.toString());
				// Blank or whitespace-only text returns to the starting list; any other text
				// becomes a search without the loading indicator. Example: typing a then b sends
				// one request for a and one for ab.
				if(!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
					tvTitle.setText("搜索结果");
					mContent = s.toString();
					if(mType == 0) {
						getAite(s.toString(), false);
					} else if(mType == 1){
						getTopic(s.toString(), false);
					}
				} else {
					initView();
				}
			}
		});
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            			Intent intent = new Intent();
            			if(mType == 0) {
            				// Adds the title only when it does not already occur in the list's
            				// string form, then drops the oldest entry once the size passes ten
            				// and saves. Example: with ten stored names, an eleventh is appended
            				// and the first removed.
            				if(!mHistory.toString().contains(mTalkAdapter.getItem(position).title)) {
	            				mHistory.add(mTalkAdapter.getItem(position).title);
	            				if(mHistory.size() > 10) {
	            					mHistory.remove(0);
	            				}
	            				MySharedPreferencesMgr.setList("search_aite_history", mHistory);
            				}
            				// Mention text is the title between an @ and a trailing space.
            				intent.putExtra("content", "@" + mTalkAdapter.getItem(position).title + " ");
            			} else if(mType == 1) {
                                intent.putExtra("content", getString(R.string.text_topic, mTalkAdapter.getItem(position).title));
            			}
            			CommUtil.hideSoftInput(AiteActivity.this, etSearch);
            			setResult(RESULT_OK, intent);
            			myFinish();
                    }

                }
        );
    }
    
    /**
     * Clears the inherited mParams, then puts the search term both into it and into a separate map
     * used only to compute the request signature.
     */
    private void getAite(String search, boolean showLoading) {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", search);
        mParams.put("search", search);
        sendRequest(EldaZoRes.REQ_METHOD_DIALOG_LIST, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(map), showLoading
        );
    }
    
    /**
     * Same steps as getAite; only the request method differs.
     */
    private void getTopic(String search, boolean showLoading) {
        mParams.clear();
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", search);
        mParams.put("search", search);
        sendRequest(EldaZoRes.REQ_METHOD_DYNAMIC_TALK_LIST, mParams, new EldazoHttpHandler(this),
                RequestUtils.getRequestSign(map), showLoading
        );
    }

    @Override
    public void onReqResponse(Object result, int method) {
    	super.onReqResponse(result, method);
        // Failed results are dropped before the cast; otherwise the method id picks the entity
        // type, and a code other than 200 leaves the current rows in place.
        if (isFail(result)) {
            return;
        }
        switch (method) {
            case EldaZoRes.REQ_METHOD_DYNAMIC_TALK_LIST:
            	TalkEntity talkEntity = (TalkEntity) result;
            	if (talkEntity.code == 200) {
                	// Rows are replaced, not appended, so each search shows only the latest
                	// response.
                	mTalkAdapter.clear();
                    mTalkAdapter.addAllRefreash(talkEntity.data.talk_list);
                    mTalkAdapter.notifyDataSetChanged();
                }
                break;
            case EldaZoRes.REQ_METHOD_DIALOG_LIST:
                AiteEntity aiteEntity = (AiteEntity) result;
                if (aiteEntity.code == 200) {
                	mTalkAdapter.clear();
                    // Mention results fill the same adapter as topic results.
                    mTalkAdapter.addAllRefreash(aiteEntity.data.dialog_list);
                    mTalkAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancle:
                // Cancel finishes without setResult, so the caller receives the default canceled
                // result and no content.
                CommUtil.hideSoftInput(AiteActivity.this, etSearch);
                myFinish();
                break;
        }
    }
}
