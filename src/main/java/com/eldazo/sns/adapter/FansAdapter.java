/*
 * Lists a user's fans with avatar, nickname and score. setData stores the list, rebuilds the
 * public image display options and refreshes. getView reuses rows through the holder in each row's
 * tag and sets the avatar path, built by EldaZoCommonMethod.getMyUrl, passing the default avatar
 * drawable along with it.
 */
package com.eldazo.sns.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Fans;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**粉丝
 * @ClassName: FansAdapter.java
 * @注释：粉丝列表Adapter
 *
 */
public class FansAdapter extends BaseListAdapter<Fans> {

    private ArrayList<Fans> leagues;
    private Activity context;
    /**
     * Public, and rebuilt on every setData call; it is null until the first call.
     */
    public DisplayImageOptions options;
    /**
     * 构造函数.
     *
     * @param mContext 页面上下文
     */
    public FansAdapter(final Activity mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * Keeps the caller's list itself, so getData returns that same list.
     */
    public void setData(final ArrayList<Fans> list){
        leagues = new ArrayList<Fans>();
        leagues = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_avatar) // 设置图片在下载期间显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 创建配置过得DisplayImageOption对象
        this.notifyDataSetChanged();
    }

    public ArrayList<Fans> getData(){
        return leagues;
    }

    @Override
    public int getCount() {
        return leagues == null? 0:leagues.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FullContentView fullNews = null;
        if (null == convertView) {
            fullNews = new FullContentView();
            convertView = initFullNews(fullNews);
        } else {
            Object object = convertView.getTag();
            if (object instanceof FullContentView) {
                fullNews = (FullContentView) object;
            }
        }
        fullNews.ivAvatar.setPath(EldaZoCommonMethod.getMyUrl(
                leagues.get(position).avatar, 80), R.drawable.icon_default_avatar);
        fullNews.txt_name.setText(leagues.get(position).nickname);
        // Appending an empty string turns the score into a String. setText then shows the value
        // itself; a bare int would instead be looked up as a string resource id.
        fullNews.txt_integral.setText(leagues.get(position).score+"");
        return convertView;
    }

    /**
     * Inflates listitem_fans once per new row and caches its three views in the holder, which is
     * set as the tag.
     */
    private View initFullNews(final FullContentView fullNews) {
        View convertView;
        convertView = mInflater.inflate(
                R.layout.listitem_fans, null);
        fullNews.ivAvatar = (MyAvatarGlayView)convertView.findViewById(R.id.ivAvatar);
        fullNews.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        fullNews.txt_integral = (TextView) convertView.findViewById(R.id.txt_integral);
        convertView.setTag(fullNews);
        return convertView;
    }

    /**
     * 内部类，ListView缓存
     */
    class FullContentView {
        TextView txt_name;
        TextView txt_integral;
        MyAvatarGlayView ivAvatar;
    }
}
