package com.prireno.business;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renraro.taolittlesecret.R;
import com.prireno.active.manager.RegistrationView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 报名信息已回复列表Adapter
 */
public class HaveReplyViewAdapter extends BaseAdapter {

	private List<HaveReplyDB> list;
	private Context context;
	private LayoutInflater mInflater;
	private ViewHolder viewHolder;
	ArrayList<String> count = new ArrayList<String>();
	RegistrationView registrationView;

	public HaveReplyViewAdapter(RegistrationView registrationView,
			List<HaveReplyDB> list) {
		this.context = registrationView;
		this.registrationView = registrationView;
		this.list = list;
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

		final int selectID = position;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.activity_start_registration_list, null);
			viewHolder.test01 = (TextView) convertView
					.findViewById(R.id.reg_info_01);
			viewHolder.test02 = (TextView) convertView
					.findViewById(R.id.reg_info_02);
			viewHolder.test03 = (TextView) convertView
					.findViewById(R.id.reg_info_03);
			viewHolder.test04 = (TextView) convertView
					.findViewById(R.id.reg_info_04);
			viewHolder.test05 = (TextView) convertView
					.findViewById(R.id.reg_info_05);
			viewHolder.test06 = (TextView) convertView
					.findViewById(R.id.reg_info_06);
			viewHolder.test07 = (CheckBox) convertView
					.findViewById(R.id.multiple_checkbox);

			viewHolder.test07
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							registrationView.updateMenu(selectID);
							if (count.get(selectID).equals("1")) {
								viewHolder.test07
										.setBackgroundResource(R.drawable.circle_unclick);
							} else {
								viewHolder.test07
										.setBackgroundResource(R.drawable.click_sure_ico_01);
							}
						}
					});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.test01.setText(list.get(position).getTest01());
		viewHolder.test02.setText(list.get(position).getTest02());
		if (list.get(position).getTest03().equals("未发回执")) {
			viewHolder.test03.setTextColor(Color.rgb(249, 90, 121));
		}
		viewHolder.test03.setText(list.get(position).getTest03());
		viewHolder.test04.setText(list.get(position).getTest04());
		viewHolder.test05.setText(list.get(position).getTest05());
		viewHolder.test06.setText(list.get(position).getTest06());
		count.add(list.get(position).getTest07());
		if (list.get(position).getTest07().equals("0")) {
			viewHolder.test07.setBackgroundResource(R.drawable.circle_unclick);
		} else {
			viewHolder.test07.setBackgroundResource(R.drawable.click_sure_ico_01);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView test01;
		public TextView test02;
		public TextView test03;
		public TextView test04;
		public TextView test05;
		public TextView test06;
		public CheckBox test07;

	}
}
