/*
 * Binds a list of delivery addresses to list rows, showing the name, the mobile number, area plus
 * street, and a default-address badge. Callers pass in the list with setData and switch
 * order-selection mode with setStatus, and both calls refresh the list. In selection mode each row
 * shows a check image. Clicking it marks that image as checked and reports the row position to the
 * listener registered with setListener, so the listener must be set before selection mode is
 * turned on.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.eldazo.AddressListEntity;

import java.util.ArrayList;

public class AddressAdapter extends BaseListAdapter<AddressListEntity.Address> {
	public static interface MyAddrListener{
		public void itemClick(int position);
	}
	
	private boolean fromOrder = false;
	private ArrayList<AddressListEntity.Address> leagues;
	private Context context;
	private MyAddrListener mListener;
	
	public AddressAdapter(Context mcontext) {
		super(mcontext);
	}
	
	@Override
	public void setData(ArrayList<AddressListEntity.Address> list) {
		leagues = new ArrayList<AddressListEntity.Address>();
		leagues = list;
		notifyDataSetChanged();
	}
	
	public void setStatus(boolean isFromOrder) {
		fromOrder = isFromOrder;
		notifyDataSetChanged();
	}
	
	public void setListener(MyAddrListener m_listener) {
		this.mListener = m_listener;
	}
	
	public ArrayList<AddressListEntity.Address> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	/**
	 * Rows are recycled: a new row is inflated and its view holder is stored as the tag, while a
	 * reused row gets its holder back from the tag, so every field below is rewritten on each
	 * call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}
		
		// Appending an empty string turns a null name or mobile number into the text "null" rather
		// than passing null to setText.
		fullNews.tv_addr_name.setText(leagues.get(position).name + "");
		fullNews.tv_addr_mobile.setText(leagues.get(position).mobile + "");
		fullNews.tv_addr_detail.setText(leagues.get(position).addr_name + " " + leagues.get(position).addr);
		// Only a def_addr value of exactly 1 shows the badge; any other value, such as 0, hides
		// it.
		if(leagues.get(position).def_addr == 1) {
			fullNews.tv_addr_def.setVisibility(View.VISIBLE);
		}else {
			fullNews.tv_addr_def.setVisibility(View.GONE);
		}
		
		if(!fromOrder) {
			fullNews.img_checked.setVisibility(View.GONE);
		}else {
			fullNews.img_checked.setVisibility(View.VISIBLE);
			
			// The holder is copied into a final local so the anonymous click handler can reach
			// this row's views.
			final FullContentView mfullNews = fullNews;
			fullNews.img_checked.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mfullNews.img_checked.setBackgroundResource(R.drawable.ic_addr_checked);
					
					// The position reported is the one this row was bound with in this call, since
					// the handler is replaced each time the row is bound in selection mode.
					mListener.itemClick(position);
				}
			});
		
			
		}
		
		return convertView;
	}
	
	private View initFullNews(FullContentView fullNews) {
		View convertView;
		convertView = mInflater.inflate(R.layout.listitem_address, null);
		fullNews.tv_addr_name = (TextView) convertView.findViewById(R.id.tv_addr_name);
		fullNews.tv_addr_mobile = (TextView) convertView.findViewById(R.id.tv_addr_mobile);
		fullNews.tv_addr_def = (TextView) convertView.findViewById(R.id.tv_addr_def);
		fullNews.tv_addr_detail = (TextView) convertView.findViewById(R.id.tv_addr_detail);
		fullNews.img_checked = (ImageView) convertView.findViewById(R.id.img_checked);
		convertView.setTag(fullNews);
		return convertView;
	}
	
	class FullContentView {
		/** 收货人姓名 */
		TextView tv_addr_name;
		/** 收货人手机 */
		TextView tv_addr_mobile;
		/** 默认收货地址标识 */
		TextView tv_addr_def;
		/** 收货地址 */
		TextView tv_addr_detail;
		ImageView img_checked;
	}

}
