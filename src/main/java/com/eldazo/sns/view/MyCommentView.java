/*
 * A list row view that inflates one fixed layout and fills it either from a comment, through
 * setDataComment, or from a dynamic or its first forwarded dynamic, through setDataDynamic. init
 * finds the always-present views once. The voice, picture and video containers are looked up only
 * the first time they are needed and then kept in fields. Each bind sets the visibility of every
 * optional section again, so nothing from an earlier bind stays on screen. Taps are passed to an
 * onCommentClickListener, and setPraiseView refreshes the praise icon and count after a praise
 * changes.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.ForwardDynamic;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.ReplyComment;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新评论列表的item
 */
public class MyCommentView extends RelativeLayout {

    private final String tag = "MyCommentView";

    private LayoutInflater mInflater;
    private View v;
    private ImageView ivQuoteStart;
    private TextView tvContent;
    private ImageView ivPraise;
    private ImageView ivQuoteEnd;
    private TextView tvPriseCount;
    private LinearLayout lvPriseCount;
    private LinearLayout lv_content;
    private TextView tvComment1;
    private TextView tvComment2;
    private TextView tvComment3;
    private TextView tvComment4;
    private RelativeLayout rlAvatar;
    private ImageView ivAvatar;
    private RelativeLayout rlName;
    private ImageView ivVip;
    private TextView tvName;
    private TextView tvTime;

    /**
     * Stays null until the first bind that has audio looks it up, which is why the hiding branches
     * check it for null first.
     */
    private MySoundView svVoice;
    // 图片
    private MyPicView llPic;
    /**
     * Only setDataDynamic looks this up. setDataComment just empties and hides it if an earlier
     * dynamic bind already found it.
     */
    private LinearLayout llVideo;
    /**
     * Shared font, applied in init to the name, time, content and reply lines, and later to the
     * praise count.
     */
    public Typeface mTypeface;

    /**
     * Copied from the from argument of each bind. The value 1 makes the time line start with a
     * floor label, and -1 is only the value before the first bind.
     */
    private int mFrom = -1;

    /**
     * Both image option sets are built before init because the binds use them. Both cache in
     * memory and on disk and follow EXIF orientation. Only the placeholder shown while loading
     * differs.
     */
    public MyCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTypeface = TypefaceManager.getInstance().getTypeface(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build(); // built对象

        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build(); // built对象
        init(context);
    }

    /**
     * Used for avatars, with the default avatar as placeholder. It is declared here but assigned
     * in the three-argument constructor.
     */
    private  DisplayImageOptions options;
    /**
     * Used for video cover images, with the generic default icon as placeholder.
     */
    private  DisplayImageOptions option;

    /**
     * Delegates with defStyle 0, so every constructor runs the same option and init setup.
     */
    public MyCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCommentView(Context context) {
        this(context, null, 0);
    }

    /**
     * onPraiseCommentClick is reached only for a logged-in user on a comment whose is_praise is
     * not 1. onCommentClick comes from taps on content in praise mode and on reply lines.
     * onFroward gets type 1 from a comment and type 0 from a dynamic.
     */
    public interface onCommentClickListener {
        void onPraiseCommentClick(final com.eldazo.sns.entity.DynamicComment comment,
                                  final int position, boolean isHotComment);

        void onCommentClick(int position);

        void onFroward(int position, int type);
    }

    /**
     * Inflates with a null parent and then adds the result as the only child, so the root's
     * layout_ attributes in the XML are not applied. Only the fixed views are looked up here.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.layout_forward_comment, null);
        rlAvatar = (RelativeLayout) v.findViewById(R.id.rlAvatar);
        rlName = (RelativeLayout) v.findViewById(R.id.rlName);
        ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);// 头像
        ivVip = (ImageView) v.findViewById(R.id.ivVip);// V
        tvName = (TextView) v.findViewById(R.id.tvName);// 名字
        tvTime = (TextView) v.findViewById(R.id.tvTime);// 楼层和时间
        lv_content = (LinearLayout) v.findViewById(R.id.lv_content);
        tvContent = (TextView) v.findViewById(R.id.tvContent);// 评论内容
        lvPriseCount = (LinearLayout) v.findViewById(R.id.lv_PriseCount);
        tvPriseCount = (TextView) v.findViewById(R.id.tvPriseCount);
        ivPraise = (ImageView) v.findViewById(R.id.ivPraise);
        tvComment1 = (TextView) v.findViewById(R.id.tvComment1);
        tvComment2 = (TextView) v.findViewById(R.id.tvComment2);
        tvComment3 = (TextView) v.findViewById(R.id.tvComment3);
        tvComment4 = (TextView) v.findViewById(R.id.tvComment4);

        ivQuoteStart = (ImageView) v.findViewById(R.id.ivQuoteStart);// “点击看原文”或者“点赞”前面的小图标
        ivQuoteEnd = (ImageView) v.findViewById(R.id.ivQuoteEnd);

        tvName.setTypeface(mTypeface);
        tvTime.setTypeface(mTypeface);
        tvContent.setTypeface(mTypeface);
        tvComment1.setTypeface(mTypeface);
        tvComment2.setTypeface(mTypeface);
        tvComment3.setTypeface(mTypeface);
        tvComment4.setTypeface(mTypeface);

        // Attaching comes after the lookups and font setup, so the row is complete when it joins
        // the hierarchy.
        addView(v);
    }

    // isShowAvatar：是否显示头像等信息
    // isShowPraise：是否显示点赞按钮
    public void setDataComment(
            final EldazoBaseActivity activity,
            final com.eldazo.sns.entity.DynamicComment comment, final int position,
            boolean isShowAvatar, final boolean isShowPraise,
            final boolean isHotComment, final onCommentClickListener listener, int from) {

        // Binds one comment in three stages: the header or an inline @nickname, the praise or
        // quote mode with its click targets, and then content, voice, pictures and up to three
        // reply lines. Every click listener captures this call's comment, position and listener,
        // so a later bind replaces them.
        mFrom = from;
        // Local copy, so the @nickname prefix for the no-avatar case never changes
        // comment.content.
        String content = comment.content;
        if (isShowAvatar) {
            rlAvatar.setVisibility(View.VISIBLE);
            rlName.setVisibility(View.VISIBLE);
            // Only member_type 1 shows the badge. Any other value hides it, which also clears a
            // badge left by a previous bind.
            if (comment.member_type == 1) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
            // A full-width space is appended after the name as padding.
            tvName.setText(comment.nickname + "　");
            TextPaint tp = tvName.getPaint();
            // Fake bold changes the TextView's paint itself, so it stays in effect for later text
            // set on this view.
            tp.setFakeBoldText(true);// 加粗

            // For example, with mFrom 1 the result is the hint_floor text for comment.floor, then
            // a space, then the time-ago text. The line then ends in two full-width spaces, one
            // from here and one from the setText below.
            String time = EldaZoCommonMethod.onGetTimeAgo(comment.add_time)
                    + "　";
        if (mFrom == 1) {
            time = activity.getString(R.string.hint_floor,
                    comment.floor) + " " + time;
        }
            tvTime.setText(time + "　");

            // Requests the avatar at size 160 through getMyUrl. The image loads asynchronously,
            // and the default avatar shows until it arrives.
            ImageLoader.getInstance().displayImage(
                    EldaZoCommonMethod.getMyUrl(comment.avatar, 160),
                    ivAvatar, options);
        } else {
            rlAvatar.setVisibility(View.GONE);
            rlName.setVisibility(View.GONE);
            // Without the header the author goes into the text. For example, nickname "Ann" and
            // content "hi" give "@Ann: hi".
            content = "@" + comment.nickname + ": " + content;
        }
        // Hidden up front so that only hot comments in praise mode show a count.
        tvPriseCount.setVisibility(View.GONE);
        if (isShowPraise) {// 显示点赞按钮
            ivQuoteStart.setVisibility(View.GONE);
            ivQuoteEnd.setVisibility(View.GONE);

            // An is_praise of 0 shows the unselected icon, and every other value shows the
            // selected one.
            if (comment.is_praise == 0) {
                ivPraise.setBackgroundResource(R.drawable.icon_zan_comment_nor);
            } else {
                ivPraise.setBackgroundResource(R.drawable.icon_zan_comment_sel);
            }
            ivPraise.setVisibility(View.VISIBLE);

            // The whole praise area is the tap target. A missing EldaZoApp.mUserInfo gives a login
            // toast. An is_praise of exactly 1 gives the "already praised" toast. Otherwise the
            // listener, which must be non-null here, receives the request.
            lvPriseCount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EldaZoApp.mUserInfo != null) {

                        if (comment.is_praise == 1) {
                            activity.showToast("您已经点过赞");
                        } else {
                            listener.onPraiseCommentClick(comment, position,
                                    isHotComment);
                        }

                    } else {
                        activity.showToast(activity.getString(R.string.login_please));
                    }
                }
            });
            // Shows the total praise_count, padded with a full-width space.
            if (isHotComment) {// 显示赞的总数
                tvPriseCount.setVisibility(View.VISIBLE);
                tvPriseCount.setText(comment.praise_count + "　");
                tvPriseCount.setTypeface(mTypeface);
            }
            // In praise mode, tapping the content opens the comment.
            tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(position);
                }
            });

        } else {
            // In quote mode the content sits between quote marks, has no praise icon, and a tap
            // forwards with type 1.
            ivQuoteStart.setVisibility(View.VISIBLE);
            ivQuoteEnd.setVisibility(View.VISIBLE);
            ivPraise.setVisibility(View.GONE);
            tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFroward(position, 1);

                }
            });
        }

        // is_delete values other than 0 and 1 leave the color from the previous bind unchanged.
        if (comment.is_delete == 1) {
            tvContent.setTextColor(getResources().getColor(R.color.res_cor8));
        } else if (comment.is_delete == 0) {
            tvContent.setTextColor(getResources().getColor(R.color.res_cor7));
        }

        // LinkMovementMethod lets the link spans built below react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(R.color.transparent);
        // The order matters. getUrlString builds the text first, and getColorText reads it back
        // from tvContent, so the second call depends on this one having run.
        tvContent.setText(EldaZoCommonMethod.getUrlString(content));
        tvContent.setText(EldaZoCommonMethod.getColorText(activity, tvContent));
     // 语音
        if (!TextUtils.isEmpty(comment.audio_url)) {
            // First use: look the voice view up once and keep it.
            if (svVoice == null) {
                svVoice = (MySoundView) v.findViewById(R.id.svVoice);
            }
            svVoice.setVisibility(View.VISIBLE);
            // Plays from audio_url and shows the length in seconds.
            svVoice.setData(comment.audio_url, comment.seconds);
        } else {
            if (svVoice != null) {
                svVoice.setVisibility(View.GONE);
            }
        }
        
        // 图片
        if (comment.picture != null && comment.picture.size() > 0) {
            // The list and its size go to MyPicView through addPicView.
            addPicView(activity,comment.picture, comment.picture.size());
        } else {
            if (llPic != null) {
                llPic.setVisibility(View.GONE);
            }
        }
        
        // Comments never show video, so any video item from an earlier setDataDynamic bind is
        // removed and hidden.
        if (llVideo != null) {
            llVideo.removeAllViews();
            llVideo.setVisibility(View.GONE);
        }
        
        List<ReplyComment> replyComments = comment.reply_comment_list;

        // All four reply lines are hidden first, and only the ones filled below are shown again.
        tvComment1.setVisibility(View.GONE);
        tvComment2.setVisibility(View.GONE);
        tvComment3.setVisibility(View.GONE);
        tvComment4.setVisibility(View.GONE);

        // Reply lines are built only when the list is non-empty. A null or empty list leaves all
        // four hidden.
        if (replyComments != null && replyComments.size() > 0) {
            tvComment4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(position);
                }
            });
            // The "more replies" line appears only when reply_comment_count is above 3. For
            // example, a count of 10 with 3 replies loaded shows the hint_comment_count text with
            // 7.
            if (comment.reply_comment_count > 3) {
                tvComment4.setText(activity.getString(R.string.hint_comment_count,
                        comment.reply_comment_count - replyComments.size()));
                tvComment4.setVisibility(View.VISIBLE);
            }

            // Reply i goes to tvComment1 through tvComment3 for i from 0 to 2. Index 3 and above
            // fall to default and are not shown.
            for (int i = 0; i < replyComments.size(); i++) {

                ReplyComment replyComment = replyComments.get(i);
                String reply_content = replyComment.content;
                // The picture tag is added first and the audio tag after it, so a reply with both
                // starts with "[语音][图片]".
                if (replyComment.picture != null
                        && replyComment.picture.size() > 0) {
                    reply_content = "[图片]" + reply_content;
                }
                if (!TextUtils.isEmpty(replyComment.audio_url)) {
                    reply_content = "[语音]" + reply_content;
                }
                // For example, nickname "Bo", content "ok" and no media give "Bo: ok  " followed
                // by the time-ago text.
                reply_content = replyComment.nickname + ": "
                        + reply_content + "  "
                        + EldaZoCommonMethod.onGetTimeAgo(replyComment.add_time);
                switch (i) {
                    case 0:
                        tvComment1.setVisibility(View.VISIBLE);
                        tvComment1.setHighlightColor(R.color.transparent);
                        // Same two-step order as the main content: build with getUrlString, then
                        // let getColorText read the view back.
                        tvComment1.setText(EldaZoCommonMethod.getUrlString(reply_content));
                        tvComment1.setText(EldaZoCommonMethod.getColorText(activity, tvComment1));
                        tvComment1.setMovementMethod(LinkMovementMethod.getInstance());
                        // Tapping a reply opens the parent comment at position, just as the "more
                        // replies" line does.
                        tvComment1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onCommentClick(position);
                            }
                        });
                        break;
                    case 1:
                        tvComment2.setVisibility(View.VISIBLE);
                        tvComment2.setHighlightColor(R.color.transparent);
                        // Same build-then-recolor order as the first reply line.
                        tvComment2.setText(EldaZoCommonMethod.getUrlString(reply_content));
                        tvComment2.setText(EldaZoCommonMethod.getColorText(activity, tvComment2));
                        tvComment2.setMovementMethod(LinkMovementMethod.getInstance());
                        tvComment2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onCommentClick(position);
                            }
                        });
                        break;
                    case 2:
                        tvComment3.setVisibility(View.VISIBLE);
                        tvComment3.setHighlightColor(R.color.transparent);
                        // Same build-then-recolor order as the first reply line.
                        tvComment3.setText(EldaZoCommonMethod.getUrlString(reply_content));
                        tvComment3.setText(EldaZoCommonMethod.getColorText(activity, tvComment3));
                        tvComment3.setMovementMethod(LinkMovementMethod.getInstance());
                        tvComment3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onCommentClick(position);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Binds a dynamic in quote mode only, with no praise icon, and any content tap calls onFroward
     * with type 0. A flag of 1 uses the dynamic itself, and any other value uses
     * forward_dynamic.get(0), which needs a non-empty list. The floor label here comes from
     * position + 1, not from a stored floor.
     */
    public void setDataDynamic(
            final EldazoBaseActivity activity,
            final com.eldazo.sns.entity.Dynamic dynamics, final int position,
            boolean isShowAvatar,
            final boolean isShowPraise, final onCommentClickListener listener,
            int from, int flag) {
        mFrom = from;

        if (flag == 1) {
            Dynamic dynamic = dynamics;
            String content = dynamic.content;
            if (isShowAvatar) {
                rlAvatar.setVisibility(View.VISIBLE);
                rlName.setVisibility(View.VISIBLE);
                if (dynamic.member_type == 1) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
                tvName.setText(dynamic.nickname + "　");
                TextPaint tp = tvName.getPaint();
                tp.setFakeBoldText(true);// 加粗

                String time = EldaZoCommonMethod.onGetTimeAgo(dynamic.add_time)
                        + "　";
                if (mFrom == 1) {
                    // For example, position 0 is labelled as floor 1.
                    time = activity.getString(R.string.hint_floor,
                            position + 1) + " " + time;
                }
                tvTime.setText(time + "　");
                ImageLoader.getInstance().displayImage(
                        EldaZoCommonMethod.getMyUrl(dynamic.avatar, 160),
                        ivAvatar, options);
            } else {
                rlAvatar.setVisibility(View.GONE);
                rlName.setVisibility(View.GONE);
                // Same inline-author format as for comments: "@nickname: content".
                content = "@" + dynamic.nickname + ": " + content;
            }

            ivQuoteStart.setVisibility(View.VISIBLE);
            ivQuoteEnd.setVisibility(View.VISIBLE);
            ivPraise.setVisibility(View.GONE);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(R.color.transparent);
            // Build then recolor, in the same order as for comments, because getColorText reads
            // tvContent back.
            tvContent.setText(EldaZoCommonMethod.getUrlString(content));
            tvContent.setText(EldaZoCommonMethod.getColorText(activity, tvContent));
            tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFroward(position, 0);
                }
            });
            
            // 语音
            if (dynamic.sound.size() != 0) {// 有语音
                // sound.size() is called without a null check, so sound must be non-null. Only the
                // first entry is played.
                if (svVoice == null) {
                    svVoice = (MySoundView) v.findViewById(R.id.svVoice);
                }
                svVoice.setVisibility(View.VISIBLE);
                svVoice.setData(dynamic.sound.get(0).audio_url,
                        dynamic.sound.get(0).seconds);
            } else {
                if (svVoice != null) {
                    svVoice.setVisibility(View.GONE);
                }
            }
            
            // 图片
            if (dynamic.picture != null && dynamic.picture.size() > 0) {
                // Pictures go through the same lazy MyPicView path as comments.
                addPicView(activity,dynamic.picture, dynamic.picture.size());
            } else {
                if (llPic != null) {
                    llPic.setVisibility(View.GONE);
                }
            }
            
            // 短视频
            if (dynamic.video != null && dynamic.video.size() > 0) {
                // First use: look the video container up once and keep it.
                if (llVideo == null) {
                    llVideo = (LinearLayout) v.findViewById(R.id.llVideo);
                }
                llVideo.setVisibility(View.VISIBLE);
                // Cleared before adding, so the container holds exactly one item even after
                // earlier binds.
                llVideo.removeAllViews();

                // A new holder and a newly inflated item are made for each bind. Nothing is reused
                // between rows.
                ItemVideoView mItemView = new ItemVideoView();
                final View itemView = initVideoItemView(mItemView, activity);
                // On these items the play hint icon is shown and the text hint is hidden.
                mItemView.ivHint.setVisibility(View.VISIBLE);
                mItemView.tvHint.setVisibility(View.GONE);
                // Only the first video is used. Its cover is requested at size 360 with the
                // generic placeholder.
                ImageLoader.getInstance().displayImage(
                        EldaZoCommonMethod.getMyUrl(dynamic.video.get(0).image_url, 360), mItemView.aimg_video, option);

                // Captured as final so the click listener can open VideoViewActivity with it as
                // the "vid" extra.
                final String vid = dynamic.video.get(0).video_url;
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(activity,
                                VideoViewActivity.class);
                        mIntent.putExtra("vid", vid);
                        activity.myStartActivity(mIntent, false);
                    }
                });
                llVideo.addView(itemView);
            } else {
                // No video: any item left from an earlier bind is removed and the container is
                // hidden.
                if (llVideo != null) {
                    llVideo.removeAllViews();
                    llVideo.setVisibility(View.GONE);
                }
            }
        } else {

            // Forward branch: the first forwarded entry supplies the author, content and media.
            // Only the nickname has a fallback to the outer dynamic.
            ForwardDynamic dynamic = dynamics.forward_dynamic
                    .get(0);
            String content = dynamic.content;
            if (isShowAvatar) {
                rlAvatar.setVisibility(View.VISIBLE);
                rlName.setVisibility(View.VISIBLE);
                if (dynamic.member_type == 1) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
                tvName.setText(dynamic.nickname + "　");
                TextPaint tp = tvName.getPaint();
                tp.setFakeBoldText(true);// 加粗

                String time = EldaZoCommonMethod.onGetTimeAgo(dynamic.add_time)
                        + "　";
                if (mFrom == 1) {
                    time = activity.getString(R.string.hint_floor,
                            position + 1) + " " + time;
                }
                tvTime.setText(time + "　");
                ImageLoader.getInstance().displayImage(
                        EldaZoCommonMethod.getMyUrl(dynamic.avatar, 160),
                        ivAvatar, options);
            } else {
                rlAvatar.setVisibility(View.GONE);
                rlName.setVisibility(View.GONE);
                // If the forwarded entry has no nickname, the outer dynamic's nickname is used in
                // the prefix.
                if (TextUtils.isEmpty(dynamic.nickname)) {
                    content = "@" + dynamics.nickname + ": " + content;
                } else {
                    content = "@" + dynamic.nickname + ": " + content;
                }
            }

            ivQuoteStart.setVisibility(View.VISIBLE);
            ivQuoteEnd.setVisibility(View.VISIBLE);
            ivPraise.setVisibility(View.GONE);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(R.color.transparent);
            // Build then recolor, the same as in the flag 1 branch.
            tvContent.setText(EldaZoCommonMethod.getUrlString(content));
            tvContent.setText(EldaZoCommonMethod.getColorText(activity, tvContent));
            tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFroward(position, 0);
                }
            });
            // 语音
            if (dynamic.sound.size() != 0) {// 有语音
                // The same lazy voice lookup as the other binds. Here too sound must be non-null.
                if (svVoice == null) {
                    svVoice = (MySoundView) v.findViewById(R.id.svVoice);
                }
                svVoice.setVisibility(View.VISIBLE);
                svVoice.setData(dynamic.sound.get(0).audio_url,
                        dynamic.sound.get(0).seconds);
            } else {
                if (svVoice != null) {
                    svVoice.setVisibility(View.GONE);
                }
            }
            
            // 图片
            if (dynamic.picture != null && dynamic.picture.size() > 0) {
                addPicView(activity,dynamic.picture, dynamic.picture.size());
            } else {
                if (llPic != null) {
                    llPic.setVisibility(View.GONE);
                }
            }
            
            // 短视频
            if (dynamic.video != null && dynamic.video.size() > 0) {
                // First use: look the video container up once and keep it.
                if (llVideo == null) {
                    llVideo = (LinearLayout) v.findViewById(R.id.llVideo);
                }
                llVideo.setVisibility(View.VISIBLE);
                llVideo.removeAllViews();

                ItemVideoView mItemView = new ItemVideoView();
                final View itemView = initVideoItemView(mItemView, activity);
                mItemView.ivHint.setVisibility(View.VISIBLE);
                mItemView.tvHint.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(
                        EldaZoCommonMethod.getMyUrl(dynamic.video.get(0).image_url, 360),
                        mItemView.aimg_video,option);
                // Final copy of the first video's URL for the click handler.
                final String vid = dynamic.video.get(0).video_url;
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(activity,
                                VideoViewActivity.class);
                        mIntent.putExtra("vid", vid);
                        activity.myStartActivity(mIntent, false);
                    }
                });
                llVideo.addView(itemView);
            } else {
                if (llVideo != null) {
                    llVideo.removeAllViews();
                    llVideo.setVisibility(View.GONE);
                }
            }
        }
        // Dynamics never show reply lines, so all four are hidden, including any left from a
        // comment bind.
        tvComment1.setVisibility(View.GONE);
        tvComment2.setVisibility(View.GONE);
        tvComment3.setVisibility(View.GONE);
        tvComment4.setVisibility(View.GONE);
    }

    /**
     * Finds MyPicView on first use, shows it, and passes the pictures and count. Callers pass the
     * list's own size.
     */
    private void addPicView(EldazoBaseActivity activity,List<Picture> pics, int count) {
        if (llPic == null) {
            llPic = (MyPicView) v.findViewById(R.id.llPic);
        }
        llPic.setVisibility(View.VISIBLE);
        llPic.setData(activity, pics, count);
    }

    /**
     * Refreshes only the praise icon and the count text after a praise changes, using the same
     * is_praise rule as setDataComment. Visibility stays as the last bind set it.
     */
    public void setPraiseView(DynamicComment comment) {
        if (comment.is_praise == 0) {
            ivPraise.setBackgroundResource(R.drawable.icon_zan_comment_nor);
        } else {
            ivPraise.setBackgroundResource(R.drawable.icon_zan_comment_sel);
        }
        if (tvPriseCount != null) {
            tvPriseCount.setText(comment.praise_count + "　");
        }
    }

    /**
     * Holder for the views of one inflated video item, filled by initVideoItemView.
     */
    class ItemVideoView {
        ImageView aimg_video;
        SquareLayout slyt_video;
        ImageView ivHint;
        TextView tvHint;
    }

    /**
     * Inflates item_video_view with a null parent, fills the holder's four fields from it and
     * returns the root. The caller sets the hints, loads the cover, and adds the root to llVideo.
     */
    private View initVideoItemView(ItemVideoView holder, Context mContext) {
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item_video_view, null);
        holder.aimg_video = (ImageView) convertView
                .findViewById(R.id.aimg_video);
        holder.slyt_video = (SquareLayout) convertView
                .findViewById(R.id.slyt_video);
        holder.ivHint = (ImageView) convertView.findViewById(R.id.ivHint);
        holder.tvHint = (TextView) convertView.findViewById(R.id.tvHint);
        return convertView;
    }
}
