/*
 * Lists a user's orders, one row per order with store, order number, status, its product lines, a
 * totals line and buttons that depend on the status. For each order, getView inflates a product
 * view per order object, reading only that object's first order item, and sums quantity times
 * price as well as the quantities. The freight shown is the order total minus that sum. Taps on
 * the products open the order detail screen and the logistics button opens the logistics screen
 * directly, while pay, cancel and confirm-receipt are passed to the OrderListener set through
 * setListener. An Activity is held so each screen change can set its slide animation.
 */
package com.eldazo.sns.adapter.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.LogisticsActivity;
import com.eldazo.sns.activity.eldazo.OrderDetailActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.OrderMyListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderListAdapter extends BaseListAdapter<OrderMyListEntity.OrderMyResult.MyOrder> {

    private Activity context;
    ArrayList<OrderMyListEntity.OrderMyResult.MyOrder> leagues;
    private OrderListener mListener;

    /**
     * Callbacks the hosting screen implements for actions the adapter does not carry out itself;
     * each receives the order id as a string.
     */
    public interface OrderListener {
        public void payClick(String order_id);
        public void cancleClick(String order_id);
        public void receiveClick(String order_id);
    }

    /**
     * Must be set before any pay, cancel or receive button is tapped, since those click handlers
     * call mListener directly.
     */
    public void setListener(OrderListener m_listener) {
        mListener = m_listener;
    }

    public OrderListAdapter(Activity mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    public void setData(ArrayList<OrderMyListEntity.OrderMyResult.MyOrder> list) {
        // Keeps the caller's list itself; the ArrayList made first is replaced straight away.
        this.leagues = new ArrayList<OrderMyListEntity.OrderMyResult.MyOrder>();
        this.leagues = list;
        notifyDataSetChanged();
    }

    public ArrayList<OrderMyListEntity.OrderMyResult.MyOrder> getData() {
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
        fullNews.tv_order_number.setText("订单号:" + "   " + leagues.get(position).order_id);
        fullNews.tv_status.setText(EldaZoCommonMethod.getOrderStatus(leagues.get(position).order_status));

        // Running totals for this row; they start from zero on every bind, so a reused row carries
        // nothing over.
        float feight = 0;
        float price_all = 0;
        int count = 0;
        // Clears product views left from the order this row showed before it was reused.
        fullNews.llyt_good_item.removeAllViews();
        for (int i = 0; i < leagues.get(position).order_objects.size(); i++) {
            ItemView mItemView = new ItemView();
            View itemView = initItemView(mItemView);

            // Only the first order item of each order object is shown and counted, so each object
            // needs at least one.
            ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(position).order_objects.get(i).order_items.get(0).products.image_default_id, 100), mItemView.img_cart_logo, options);
            mItemView.tv_good_name.setText(String.valueOf(leagues.get(position).order_objects.get(i).order_items.get(0).products.name));
            mItemView.tv_good_spec.setText(leagues.get(position).order_objects.get(i).order_items.get(0).products.spec_info != null ? leagues.get(position).order_objects.get(i).order_items.get(0).products.spec_info : "");
            mItemView.tv_now_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).order_objects.get(i).order_items.get(0).price));
            // The list shows no original price, so the old-price field is hidden on every product
            // view.
            mItemView.tv_old_price.setVisibility(View.GONE);
            mItemView.tv_buy_count.setText("x" + leagues.get(position).order_objects.get(i).order_items.get(0).quantity);

            float price = leagues.get(position).order_objects.get(i).order_items.get(0).price;
            // Example: quantities 2 and 1 at prices 10.0 and 5.5 give price_all 25.5 and count 3;
            // with total_amount 31.5 the freight shown below is 6.0.
            price_all += leagues.get(position).order_objects.get(i).order_items.get(0).quantity * price;
            count = count + leagues.get(position).order_objects.get(i).order_items.get(0).quantity;
            fullNews.llyt_good_item.addView(itemView);
        }


        // Set on every bind so a reused row opens the order it now shows; position is final so the
        // listener reads that entry when tapped.
        fullNews.llyt_good_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(context, OrderDetailActivity.class);
                mIntent.putExtra("order_id", leagues.get(position).order_id);
                mIntent.putExtra("order_status", leagues.get(position).order_status);
                context.startActivity(mIntent);
                context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // order_status must not be null here. Each status branch sets all four button visibilities
        // or hides their container, since a reused row may still show another status's buttons.
        if (leagues.get(position).order_status.equals("nopayed")) {
            fullNews.rlyt_btn.setVisibility(View.VISIBLE);

            // Freight is derived as the order total less the product cost summed in the loop.
            feight = leagues.get(position).total_amount - price_all;
            fullNews.tv_detail.setText("共" + count + "件商品" + "   运费: ￥" + EldaZoCommonMethod.twoDecimalPlaces(feight) + "  实付: ￥");
            fullNews.tv_detail_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).total_amount) + "");

            fullNews.btn_pay.setVisibility(View.VISIBLE);
            fullNews.btn_cancel.setVisibility(View.VISIBLE);
            fullNews.btn_receive_good.setVisibility(View.GONE);
            fullNews.btn_logistics.setVisibility(View.GONE);

            fullNews.btn_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.payClick(leagues.get(position).order_id + "");
                }
            });
            fullNews.btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.cancleClick(leagues.get(position).order_id + "");
                }
            });

        } else if (leagues.get(position).order_status.equals("shipped")) {
            fullNews.rlyt_btn.setVisibility(View.VISIBLE);

            feight = leagues.get(position).total_amount - price_all;
            fullNews.tv_detail.setText("共" + count + "件商品" + "   运费: ￥" + EldaZoCommonMethod.twoDecimalPlaces(feight) + "  实付: ￥");
            fullNews.tv_detail_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).total_amount) + "");

            fullNews.btn_pay.setVisibility(View.GONE);
            fullNews.btn_cancel.setVisibility(View.GONE);
            fullNews.btn_receive_good.setVisibility(View.VISIBLE);
            fullNews.btn_logistics.setVisibility(View.VISIBLE);

            fullNews.btn_receive_good.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.receiveClick(leagues.get(position).order_id + "");
                }
            });
            fullNews.btn_logistics.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent mIntent = new Intent(context, LogisticsActivity.class);
                    mIntent.putExtra("order_id", leagues.get(position).order_id);
                    context.startActivity(mIntent);
                    context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        } else {
            // Any other status hides the whole button bar but still shows the totals line.
            fullNews.rlyt_btn.setVisibility(View.GONE);

            feight = leagues.get(position).total_amount - price_all;
            fullNews.tv_detail.setText("共" + count + "件商品" + "   运费: ￥" + EldaZoCommonMethod.twoDecimalPlaces(feight) + "  实付: ￥");
            fullNews.tv_detail_price.setText(EldaZoCommonMethod.twoDecimalPlaces(leagues.get(position).total_amount) + "");

        }


        return convertView;
    }

    private View initFullNews(FullContentView fullNews) {
        View convertView = null;
        // Inflated without a parent, as is the product view in initItemView.
        convertView = mInflater.inflate(R.layout.listitem_order_list, null);
        fullNews.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
        fullNews.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        fullNews.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
        fullNews.llyt_good_item = (LinearLayout) convertView.findViewById(R.id.llyt_good_item);

        fullNews.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
        fullNews.tv_detail_price = (TextView) convertView.findViewById(R.id.tv_detail_price);
        fullNews.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
        fullNews.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
        fullNews.btn_receive_good = (Button) convertView.findViewById(R.id.btn_receive_good);
        fullNews.btn_logistics = (Button) convertView.findViewById(R.id.btn_logistics);
        fullNews.rlyt_btn = (RelativeLayout) convertView.findViewById(R.id.rlyt_btn);
        convertView.setTag(fullNews);
        return convertView;
    }

    private View initItemView(ItemView fullNews) {
        View convertView = null;
        // Unlike the OrderAdapter version, no typeface is applied to these text fields.
        convertView = mInflater.inflate(R.layout.item_order, null);
        fullNews.img_cart_logo = (ImageView) convertView.findViewById(R.id.img_cart_logo);
        fullNews.rlyt_cart_nor = (RelativeLayout) convertView.findViewById(R.id.rlyt_cart_nor);

        fullNews.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
        fullNews.tv_good_spec = (TextView) convertView.findViewById(R.id.tv_good_spec);
        fullNews.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
        fullNews.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);

        fullNews.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
        return convertView;
    }

    class FullContentView {
        TextView tv_shop_name;
        TextView tv_status;
        TextView tv_order_number;

        LinearLayout llyt_good_item;

        TextView tv_detail;
        TextView tv_detail_price;

        Button btn_pay;
        Button btn_cancel;
        Button btn_receive_good;
        Button btn_logistics;
        RelativeLayout rlyt_btn;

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
