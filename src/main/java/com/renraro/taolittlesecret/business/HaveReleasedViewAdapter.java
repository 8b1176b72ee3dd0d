/*
 * Binds each TaoObject in a list to one row of the home event list: date, title, sign-up count,
 * views, remaining places, an ended/ongoing icon and a picture. It keeps the list reference it was
 * given, so MainActivity can append to that same list and call notifyDataSetChanged, and it
 * rebuilds the adapter when it swaps in a new list. Recycled rows keep their child views in a
 * ViewHolder stored as the row's tag, so the view lookups run only when a row is first inflated.
 * Pictures come through AsyncImageLoader, and a default image is shown until one is returned.
 */
package com.renraro.taolittlesecret.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraro.taolittlesecret.LoginActivity;
import com.renraro.taolittlesecret.MainActivity;
import com.renraro.taolittlesecret.R;
import com.prireno.asynk.AsyncImageLoader;

import java.util.List;

/**
 *解析服务器数据到主页上进行显示
 *<p>AsyncImageLoader异步读取图片<p>
 */
public class HaveReleasedViewAdapter extends BaseAdapter {

	private List<TaoObject> list;
	/**
	 * Shared across getView calls; each call points it at the holder of the row being bound.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater mInflater;

	MainActivity mainActivity;
	private Context context;
	private AsyncImageLoader imageLoader;

	public HaveReleasedViewAdapter(MainActivity context,
			List<TaoObject> list) {
		this.list = list;
		this.context = context;
		this.mainActivity = context;
		this.imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and its views are looked up once; a recycled row reuses its
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			//解析主页活动列表的xml
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_active_list, null);
			viewHolder.main_ico_03_text = (TextView) convertView.findViewById(R.id.main_ico_03_text);
		
			viewHolder.dataTime = (TextView) convertView.findViewById(R.id.data_time);
			viewHolder.dataLocation = (TextView) convertView.findViewById(R.id.data_location);
			viewHolder.dataSignUp = (TextView) convertView.findViewById(R.id.main_ico_01_text);
			viewHolder.dataPageViews = (TextView) convertView.findViewById(R.id.main_ico_02_text);
			viewHolder.dataState = (ImageView) convertView.findViewById(R.id.RadioButton01);
			// Clicking the state icon passes the current row count to MainActivity.updateTitle.
			viewHolder.dataState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int size = list.size();
					mainActivity.updateTitle(size);
				}
			});

			viewHolder.dataRemain = (TextView) convertView.findViewById(R.id.main_ico_04_text);		
			viewHolder.dataImage = (ImageView) convertView.findViewById(R.id.active_image_ico_list);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.dataTime.setText(list.get(position).getDataTime());
		viewHolder.dataLocation.setText(list.get(position).getDataTitle());
		viewHolder.dataSignUp.setText(list.get(position).getDataReplay_num());
		viewHolder.dataPageViews.setText(list.get(position).getDataViews());
		
		
		String str_i_total=list.get(position).getDataTotalNum();
		// A total of "0" hides the remaining count and its label. Otherwise remaining is total
		// minus sign-ups; e.g. total "30" and replay_num "12" show 18.
		if (str_i_total.equals("0")) {
			viewHolder.dataRemain.setText("");
			viewHolder.main_ico_03_text.setText("");
		}else {
			viewHolder.main_ico_03_text.setText("剩余");
			viewHolder.dataRemain.setText(String.valueOf(Integer
				.parseInt(list.get(position).getDataTotalNum())
				- Integer.parseInt(list.get(position).getDataReplay_num())));
		}
		
		
		String state = list.get(position).getState_reply();
		// "0" (ended) shows active_out; any other value shows active_in.
		if (state.equals("0")) {
			viewHolder.dataState.setBackgroundResource(R.drawable.active_out);
		} else {
			viewHolder.dataState.setBackgroundResource(R.drawable.active_in);
		}

		// 加载图片
		String imageURL = LoginActivity.picture_addresss+ list.get(position).getDataImage();
		// The picture address is the login's picture prefix plus the row's image name. The view is
		// tagged with it and reset to the default image first, so a recycled row does not keep the
		// previous row's picture; a bitmap returned right away replaces the default.
		viewHolder.dataImage.setTag(imageURL);
		viewHolder.dataImage.setImageResource(R.drawable.default_bg);
		if (!TextUtils.isEmpty(imageURL)) {
			Bitmap bitmap = imageLoader.loadImage(viewHolder.dataImage, imageURL);
			if(bitmap != null){
				viewHolder.dataImage.setImageBitmap(bitmap);
			}			
		}
		return convertView;
	}


	// 活动列表
	private static class ViewHolder {
		TextView dataTime;
		TextView dataLocation;
		TextView dataSignUp;
		TextView dataContent;
		ImageView dataImage;
		TextView dataPageViews;
		ImageView dataState;
		TextView dataRemain;
		TextView main_ico_03_text;

	}

}
