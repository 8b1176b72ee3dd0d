/*
 * Feeds a list of HaveReleasedDB rows to a list view. getView inflates activity_main_active_list
 * only when there is no view to recycle and caches its child views in a ViewHolder kept in the
 * view's tag. It then binds the entry's texts, picks the state icon and starts an AsyncViewTask on
 * the image view.
 */
package com.prireno.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.asynk.AsyncViewTask;

import java.util.List;

public class HaveReleasedViewAdapter extends BaseAdapter {

	/**
	 * Type 0 is for entries whose flag is true and type 1 for the rest. Both stay below
	 * getViewTypeCount's 2, as BaseAdapter requires, and both inflate the same layout.
	 */
	public static interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	private static final String TAG = HaveReleasedViewAdapter.class
			.getSimpleName();

	private List<HaveReleasedDB> coll;

	private LayoutInflater mInflater;

	private Context ctx;

	public HaveReleasedViewAdapter(Context context, List<HaveReleasedDB> coll) {
		ctx = context;
		// The list is kept by reference, so changes the caller makes to it show after the list
		// view refreshes.
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	/**
	 * The position serves as the id, so an entry's id changes when entries before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		HaveReleasedDB entity = coll.get(position);

		if (entity.getMsgType()) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}

	}
	public int getViewTypeCount() {
		return 2;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {

		final HaveReleasedDB entity = coll.get(position);
		
		ViewHolder viewHolder = null;
		// A null convertView means there is nothing to recycle, so the row is inflated and its
		// holder stored. Otherwise the holder is read back from the tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.activity_main_active_list, null);
			viewHolder = new ViewHolder();
			viewHolder.dataTime = (TextView) convertView.findViewById(R.id.data_time);
			viewHolder.dataLocation = (TextView) convertView.findViewById(R.id.data_location);
			viewHolder.dataSignUp = (TextView) convertView.findViewById(R.id.main_ico_01_text);
			viewHolder.dataPageViews = (TextView) convertView.findViewById(R.id.main_ico_02_text);
			viewHolder.dataState = (ImageView) convertView.findViewById(R.id.RadioButton01);
			viewHolder.dataRemain = (TextView) convertView.findViewById(R.id.main_ico_04_text);
			viewHolder.dataImage = (ImageView) convertView.findViewById(R.id.active_image_ico_list);
			// 图片地址存入tag,供异步加载使用
			viewHolder.dataImage.setTag(LoginActivity.picture_addresss+entity.getDataImage());

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A state of "0" shows active_out; any other value, including an empty string, shows
		// active_in.
		if(entity.getDataState().equals("0")){
			viewHolder.dataState.setBackgroundResource(R.drawable.active_out);
		}else{
			viewHolder.dataState.setBackgroundResource(R.drawable.active_in);
		}
		viewHolder.dataTime.setText(entity.getDataTime());
		viewHolder.dataLocation.setText(entity.getDataTitle());
		viewHolder.dataSignUp.setText(entity.getDataSignUp());
		viewHolder.dataPageViews.setText(entity.getDataPageViews());
		viewHolder.dataRemain.setText(entity.getDataRemain());
		// A new task starts on every bind, including recycled rows, and it is given the image view
		// whose tag carries the address.
		new AsyncViewTask(ctx,null).execute(viewHolder.dataImage);
		return convertView;
	}

	static class ViewHolder {
		public TextView dataTime,dataLocation, dataSignUp , dataPageViews , dataRemain, dataContent;

		public ImageView dataImage,dataState;

		public boolean isComMsg = true;
	}
}
