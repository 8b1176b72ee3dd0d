package com.prireno.business;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renraro.taolittlesecret.R;
import com.prireno.active.manager.RegistrationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 已回复列表Adapter
 */
@SuppressLint("ResourceAsColor")
public class HaveReplyedViewAdapter extends BaseAdapter {

	private List<HaveReplyedDB> coll;
	private LayoutInflater mInflater;
	private ViewHolder viewHolder;
	ArrayList<String> count = new ArrayList<String>();
	private List<Map<String, Boolean>> childCheckBox = new ArrayList<Map<String, Boolean>>();
	RegistrationManager registrationManager;

	public HaveReplyedViewAdapter(RegistrationManager registrationManager,
			List<HaveReplyedDB> mDataArray,
			List<Map<String, Boolean>> childCheckBox) {
		this.registrationManager = registrationManager;
		this.coll = mDataArray;
		this.childCheckBox = childCheckBox;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HaveReplyedDB entity = coll.get(position);

		viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(this.registrationManager);
			convertView = inflater.inflate(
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

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.test01.setText(entity.getTest01());
		viewHolder.test02.setText(entity.getTest02());
		if (entity.getTest03().equals("未发回执")) {
			viewHolder.test03.setTextColor(Color.rgb(249, 90, 121));
		}
		viewHolder.test03.setText(entity.getTest03());
		viewHolder.test04.setText(entity.getTest04());
		viewHolder.test05.setText(entity.getTest05());
		viewHolder.test06.setText(entity.getTest06());
		count.add(entity.getTest07());
		if (childCheckBox.get(position).get("C_CB").equals(true)) {
			viewHolder.test07.setBackgroundResource(R.drawable.click_sure_ico_01);
		} else
			viewHolder.test07.setBackgroundResource(R.drawable.circle_unclick);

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
		public boolean isComMsg = true;

	}
}
