/*
 * Shows an image fitted into a square view, with clickable labels placed over it at points given
 * in the image's own pixel coordinates. setData stores the image size and a list of Being entries.
 * Each measure pass forces the view square to its width and calls init. init fits the image into
 * the square, keeping its aspect ratio and centring it, and loads the first entry's image_url with
 * Universal Image Loader. On the first call with data, init also adds one LabelView per entry
 * whose anchor is an "x,y" pair, mapped into view pixels through the same offset and scale.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.Being;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BeingShowView extends RelativeLayout {

	/**
	 * Side of the square in pixels. It is taken from the measured width, or from the screen-width
	 * helper if init runs while it is still zero.
	 */
	private int childWidthSize;
	public interface LabelClickListener {
		void labelClick(long id);
	}
	public interface PicClickListener {
		void picClick(long id, long id2);
	}

	private DisplayImageOptions options;
	private ImageView mImg;
	private LabelClickListener mLabelClickListener;
	private PicClickListener mPicClickListener;
	private Context mContext;
	/**
	 * View pixels per source-image pixel, the same on both axes because the aspect ratio is kept.
	 */
	private float scale = 1f;
	private float startX = 0;// 图片绘制的起始点x
	private float startY = 0;
	/**
	 * Size the image occupies inside the square after fitting.
	 */
	private float imgOriginalWidth, imgOriginalHeight;// 原始尺寸
	private float mImgWidth = 0, mImgHeight = 0;// 图片的尺寸

	private ArrayList<Being> mBeing;
	/**
	 * Set after the first full init so the label loop never adds duplicate labels on later measure
	 * passes.
	 */
	private boolean hasInit = false;

	public BeingShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public BeingShowView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Must be called before the view is measured; otherwise init returns early and shows nothing.
	 * The width and height are the source image's pixel size, which fixes both the aspect ratio
	 * and the scale.
	 */
	public void setData(float imgWidth, float imgHeight,
			ArrayList<Being> being) {
		mImgWidth = imgWidth;
		mImgHeight = imgHeight;
		mBeing = being;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)// 设置图片在下载期间显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.build();
	}

	public void setListener(LabelClickListener myLabelClickListener) {
		mLabelClickListener = myLabelClickListener;
	}

	/**
	 * Must be set before the first init that creates the image view, because the image click
	 * listener is only attached then.
	 */
	public void setPicListener(PicClickListener myPicClickListener) {
		mPicClickListener = myPicClickListener;
	}

	/**
	 * Runs from onMeasure, so it runs again on every measure pass. The image view and the labels
	 * are created only once.
	 */
	public void init() {
		if (mBeing == null || mBeing.size() <= 0) {
			return;
		}
		if (childWidthSize == 0) {
			childWidthSize = EldaZoCommonMethod.getPinMuWidth(mContext);
		}
		// Landscape example: an 800x600 image in a 1080 square fits to 1080x810, with startY=135
		// and scale=1.35. Portrait example: 600x800 fits to 810x1080, with startX=135.
		if (mImgWidth >= mImgHeight) {
			imgOriginalWidth = childWidthSize;
			imgOriginalHeight = (imgOriginalWidth * mImgHeight) / mImgWidth;
			startX = 0;
			startY = (childWidthSize - imgOriginalHeight) / 2;
		} else if (mImgWidth < mImgHeight) {
			imgOriginalHeight = childWidthSize;
			imgOriginalWidth = (imgOriginalHeight * mImgWidth) / mImgHeight;
			startX = (childWidthSize - imgOriginalWidth) / 2;
			startY = 0;
		}

		scale = (imgOriginalWidth / mImgWidth);

		if (mImg == null) {
			mImg = new ImageView(mContext);
			LayoutParams mLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mImg.setLayoutParams(mLayoutParams);
			if (mPicClickListener != null) {
				mImg.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						mPicClickListener.picClick(mBeing.get(0).dynamic_id, mBeing.get(0).member_id);
					}
				});
			}
			addView(mImg);
		}
		// The image is requested again on every measure pass; only the first entry's image is ever
		// shown.
		EldaZoLog.e("beingUrl", mBeing.get(0).image_url);
		ImageLoader.getInstance().displayImage(mBeing.get(0).image_url, mImg,
				options);

		for (int i = 0; !hasInit && i < mBeing.size(); i++) {
			// Entries whose anchor has no comma get no label. A parse failure is caught and
			// logged, and only that label is skipped.
			if (mBeing.get(i).anchor.contains(",")) {// x,y
				try {
					String anchor = mBeing.get(i).anchor;
					LabelView mLabelView = new LabelView(mContext);
					mLabelView.setData(mBeing.get(i).direction, mBeing.get(i).anchor_content);
					final int ii = i;
					// The listener field is read at tap time, so setListener may come after init
					// but must come before a label is tapped.
					mLabelView.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							mLabelClickListener.labelClick(mBeing.get(ii).goods_id);
						}
					});
					float width = Float.valueOf(anchor
							.substring(0, anchor.indexOf(",")));
					float height = Float.valueOf(anchor
							.substring(anchor.indexOf(",") + 1));

					EldaZoLog.e("w&h", width + "&" + height);
					EldaZoLog.e("startX", startX + scale * width + "");
					EldaZoLog.e("startY", startY + scale * height + "");

					// Example: with anchor "400,300", scale 1.35 and startY 135, the point lands
					// at view (540, 540). The margins then subtract the offsets reported by
					// LabelView, so that its anchor point, not its corner, sits there.
					float vStartX = (startX + scale * width);
					LayoutParams mLayoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					mLayoutParams.leftMargin = (int) vStartX - mLabelView.getMarLeft();
					mLayoutParams.topMargin = (int) (startY + scale * height
							- mLabelView.getMarHeight());
					// Negative right and bottom margins give the wrap-content label room to extend
					// past the parent's right and bottom edges.
					mLayoutParams.rightMargin = -250;
					mLayoutParams.bottomMargin = -250;
					addView(mLabelView, mLayoutParams);
				} catch (Exception e) {
					EldaZoLog.e("Exception", e.toString());
				}
			}
		}
		hasInit = true;

	}

	/**
	 * Both specs are replaced by an EXACTLY spec of the measured width, so children are measured
	 * as a square. init runs before super.onMeasure so that views it adds are measured in the same
	 * pass.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		// 高度与宽度一致，保持正方形
		heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);

		init();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
