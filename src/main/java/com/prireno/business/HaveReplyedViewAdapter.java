/*
 * Binds HaveReplyedDB entries to rows of the registration list layout. The checked look comes from
 * a parallel list of maps passed in by the caller, not from the entries. For each position,
 * getView takes the entry and the map at the same index, fills six text fields and picks the
 * checkbox background from the map's "C_CB" value. The caller owns both lists, so it must keep
 * them the same length and change the map values to alter which rows show as checked before the
 * list redraws.
 */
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
	ArrayList<String> states = new ArrayList<String>();
	/**
	 * The map at index i holds key "C_CB" for row i. The constructor replaces this initial empty
	 * list with the caller's list.
	 */
	private List<Map<String, Boolean>> childCheckBox = new ArrayList<Map<String, Boolean>>();
	RegistrationManager registrationManager;

	public HaveReplyedViewAdapter(RegistrationManager registrationManager,
			List<HaveReplyedDB> mDataArray,
			List<Map<String, Boolean>> childCheckBox) {
		// Also used as the Context for LayoutInflater.from when rows are inflated.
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
		// Reports two view types, but getItemViewType is not overridden, so BaseAdapter's default
		// puts every row in type 0.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HaveReplyedDB entity = coll.get(position);

		// This fresh holder is used only for a newly inflated row; for a recycled row it is
		// replaced by the row's tag.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater
					.from(this.registrationManager);
			convertView = inflater.inflate(
					R.layout.activity_start_registration_list, null);

			viewHolder.username = (TextView) convertView
					.findViewById(R.id.reg_info_01);
			viewHolder.mobile = (TextView) convertView
					.findViewById(R.id.reg_info_02);
			viewHolder.receipt = (TextView) convertView
					.findViewById(R.id.reg_info_03);
			viewHolder.payment = (TextView) convertView
					.findViewById(R.id.reg_info_04);
			viewHolder.signUpTime = (TextView) convertView
					.findViewById(R.id.reg_info_05);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.reg_info_06);
			viewHolder.state = (CheckBox) convertView
					.findViewById(R.id.multiple_checkbox);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.username.setText(entity.getUsername());
		viewHolder.mobile.setText(entity.getMobile());
		if (entity.getReceipt().equals("未发回执")) {
			viewHolder.receipt.setTextColor(Color.rgb(249, 90, 121));
		}
		viewHolder.receipt.setText(entity.getReceipt());
		viewHolder.payment.setText(entity.getPayment());
		viewHolder.signUpTime.setText(entity.getSignUpTime());
		viewHolder.number.setText(entity.getNumber());
		states.add(entity.getState());
		// For example, {C_CB=true} gives the confirmed icon and {C_CB=false} gives the circle. If
		// the key is missing, get returns null and equals throws; the list also needs an entry at
		// this position.
		if (childCheckBox.get(position).get("C_CB").equals(true)) {
			viewHolder.state.setBackgroundResource(R.drawable.click_sure_ico_01);
		} else
			viewHolder.state.setBackgroundResource(R.drawable.circle_unclick);

		return convertView;
	}

	public final class ViewHolder {
		public TextView username;
		public TextView mobile;
		public TextView receipt;
		public TextView payment;
		public TextView signUpTime;
		public TextView number;
		public CheckBox state;
		public boolean isComMsg = true;

	}
}
