/*
 * Clickable text span for a topic. Tapping it opens the search screen for that topic from the
 * given activity. The span is drawn in the web_content colour with no underline. The activity and
 * the topic are fixed at construction.
 */
package com.eldazo.sns.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.SearchActivity;
import com.eldazo.sns.base.EldazoBaseActivity;

public class TopicOnClickListener extends ClickableSpan implements View.OnClickListener {

    private String topic;
    
    private EldazoBaseActivity mActivity;
public TopicOnClickListener(EldazoBaseActivity mActivity,String topic){
	this.mActivity=mActivity;

	this.topic=topic;
}
    @Override
    public void onClick(View widget) {
   	// The topic goes in as the search data, with an empty string as the second argument.
   	Intent intent=SearchActivity.getExterDataIntent(mActivity, topic,"");

    	mActivity.myStartActivity(intent, false);

    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mActivity.getResources().getColor(R.color.web_content));
        ds.setUnderlineText(false);
    }
}
