/*
 * Builds one row per order item: the store name, a block of product lines and a freight line. Each
 * bind reads only the first slip of the item, clears the row's product container and inflates a
 * fresh item_order view for every entry in that slip. Each view is filled with image, name, spec,
 * price, an optional struck-through subtotal and quantity from that entry's first product. Freight
 * comes from the slip's first shipping entry, or else the layout's own text, which initFullNews
 * saves in the view's tag. The image options, inflater and typeface are inherited from the base
 * adapter.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.OrderEntity;
import com.eldazo.sns.entity.eldazo.OrderEntity.Order.OrderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends BaseListAdapter<OrderItem> {

    private Context context;
    ArrayList<OrderItem> leagues;

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(ArrayList<OrderItem> list) {
        this.leagues = new ArrayList<OrderEntity.Order.OrderItem>();
        this.leagues = list;
        notifyDataSetChanged();
    }

    public ArrayList<OrderItem> getData() {
        return leagues;
    }

    @Override
    public int getCount() {
        return leagues == null ? 0 : leagues.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FullContentView fullNews = null;
        if (convertView == null) {
            fullNews = new FullContentView();
            convertView = initFullNews(fullNews);
        }
        else {
            Object object = convertView.getTag();
            if (object instanceof FullContentView) {
                fullNews = (FullContentView) object;
            }
        }

        fullNews.tv_shop_name.setText(String.valueOf(leagues.get(position).store_name));

        // A reused row still holds the previous item's product views, so they are removed before
        // new ones are added; without this the product block would grow on every scroll.
        fullNews.llyt_good_item.removeAllViews();
        for (int i = 0; i < leagues.get(position).slips.get(0).items.size(); i++) {
            // Product views are not recycled: each bind inflates a new item_order view per
            // product, so state set on one, such as the strike-through, starts fresh.
            ItemView mItemView = new ItemView();
            View itemView = initItemView(mItemView);

            // Each item's product list must hold at least one OrderProduct.
            ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(position).slips.get(0).items.get(i).product.get(0).image, 100), mItemView.img_cart_logo, options);
            mItemView.tv_good_name.setText(String.valueOf(leagues.get(position).slips.get(0).items.get(i).product.get(0).name));
            mItemView.tv_good_spec.setText(leagues.get(position).slips.get(0).items.get(i).product.get(0).spec_info != null ? leagues.get(position).slips.get(0).items.get(i).product.get(0).spec_info : "");
            mItemView.tv_now_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).slips.get(0).items.get(i).product.get(0).buy_price));
            if (leagues.get(position).slips.get(0).items.get(i).product.get(0).subtotal != null && leagues.get(position).slips.get(0).items.get(i).product.get(0).subtotal.length() > 0)
            {
                // The subtotal is a string parsed with Float.valueOf, so a non-numeric value
                // throws NumberFormatException. When it is null or empty, tv_old_price keeps the
                // layout's text and gets no strike-through.
                mItemView.tv_old_price.setText(EldaZoCommonMethod.twoDecimalPlaces(Float.valueOf(leagues.get(position).slips.get(0).items.get(i).product.get(0).subtotal).floatValue()));
                mItemView.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // A quantity of 3 shows as x3.
            mItemView.tv_buy_count.setText("x" + leagues.get(position).slips.get(0).items.get(i).product.get(0).quantity);

            fullNews.llyt_good_item.addView(itemView);
        }

        // Freight shows the first shipping entry only; when there is none, tv_freight shows its
        // layout text.
        if (leagues.get(position).slips.get(0).shipping != null && leagues.get(position).slips.get(0).shipping.size() > 0) {
            fullNews.tv_freight.setText("￥" + EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).slips.get(0).shipping.get(0).money));
        } else {
            // Restores the text saved at inflation, since a reused row may still show the previous
            // item's freight.
            fullNews.tv_freight.setText((CharSequence) fullNews.tv_freight.getTag());
        }

        return convertView;
    }

    private View initFullNews(FullContentView fullNews) {
        View convertView = null;
        convertView = mInflater.inflate(R.layout.listitem_order, null);
        fullNews.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
        fullNews.llyt_good_item = (LinearLayout) convertView.findViewById(R.id.llyt_good_item);
        fullNews.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
        // Saves the layout's freight text before any bind changes it, for the no-shipping case in
        // getView.
        fullNews.tv_freight.setTag(fullNews.tv_freight.getText());
        convertView.setTag(fullNews);
        return convertView;
    }

    private View initItemView(ItemView fullNews) {
        View convertView = null;
        convertView = mInflater.inflate(R.layout.item_order, null);
        fullNews.img_cart_logo = (ImageView) convertView.findViewById(R.id.img_cart_logo);
        fullNews.rlyt_cart_nor = (RelativeLayout) convertView.findViewById(R.id.rlyt_cart_nor);

        fullNews.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
        // Only name, spec and current price get the base adapter's typeface; old price and count
        // keep the layout's font.
        fullNews.tv_good_name.setTypeface(mTypeface);
        fullNews.tv_good_spec = (TextView) convertView.findViewById(R.id.tv_good_spec);
        fullNews.tv_good_spec.setTypeface(mTypeface);
        fullNews.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
        fullNews.tv_now_price.setTypeface(mTypeface);
        fullNews.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);

        fullNews.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
        return convertView;
    }

    class FullContentView {
        TextView tv_shop_name;
        TextView tv_freight;

        LinearLayout llyt_good_item;
    }

    class ItemView {
        ImageView img_cart_logo;
        RelativeLayout rlyt_cart_nor;

        TextView tv_good_name;
        TextView tv_good_spec;
        TextView tv_now_price;
        TextView tv_old_price;
        TextView tv_buy_count;
    }

}
