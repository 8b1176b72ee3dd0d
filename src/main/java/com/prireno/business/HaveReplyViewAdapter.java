/*
 * Binds a list of HaveReplyDB entries to list rows, each inflated from one layout holding six text
 * fields and a checkbox. getView reuses a recycled row through the ViewHolder stored as its tag,
 * fills the texts from the entry at that position and picks the checkbox background from the
 * entry's state. Clicking the checkbox reports the position to the RegistrationView through
 * updateMenu, then swaps the icon using the state string recorded in states. The list is held by
 * reference, so the caller's later changes appear once the list redraws.
 */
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
	/**
	 * getView appends one entry on every call, and the click handler reads it by position. For
	 * example, if rows 0, 1 and 2 are bound once in order, states[2] holds entry 2's state.
	 */
	ArrayList<String> states = new ArrayList<String>();
	RegistrationView registrationView;

	/**
	 * The RegistrationView serves both as the Context for inflating rows and as the receiver of
	 * updateMenu calls.
	 */
	public HaveReplyViewAdapter(RegistrationView registrationView,
			List<HaveReplyDB> list) {
		this.context = registrationView;
		this.registrationView = registrationView;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count tracks the list's current size, so the list must not be null.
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

		// Only a freshly inflated row has its views looked up and its click listener attached. A
		// recycled row keeps the holder and listener it was given when it was created.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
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

			viewHolder.state
					.setOnClickListener(new android.view.View.OnClickListener() {
						// position is the value captured when this row was inflated. viewHolder is
						// the adapter field, which refers to whichever row getView bound last.
						public void onClick(View v) {
							registrationView.updateMenu(position);
							// A state of "1" switches to the unchecked circle and any other value
							// to the confirmed icon. This runs after updateMenu has been told
							// about the tap.
							if (states.get(position).equals("1")) {
								viewHolder.state
										.setBackgroundResource(R.drawable.circle_unclick);
							} else {
								viewHolder.state
										.setBackgroundResource(R.drawable.click_sure_ico_01);
							}
						}
					});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.username.setText(list.get(position).getUsername());
		viewHolder.mobile.setText(list.get(position).getMobile());
		// A receipt equal to the fixed unsent-receipt label gets pink-red text, rgb(249, 90, 121).
		// A null receipt throws here.
		if (list.get(position).getReceipt().equals("未发回执")) {
			viewHolder.receipt.setTextColor(Color.rgb(249, 90, 121));
		}
		viewHolder.receipt.setText(list.get(position).getReceipt());
		viewHolder.payment.setText(list.get(position).getPayment());
		viewHolder.signUpTime.setText(list.get(position).getSignUpTime());
		viewHolder.number.setText(list.get(position).getNumber());
		states.add(list.get(position).getState());
		// A state of "0" gives the unchecked circle and any other value gives the confirmed icon.
		// A null state throws here.
		if (list.get(position).getState().equals("0")) {
			viewHolder.state.setBackgroundResource(R.drawable.circle_unclick);
		} else {
			viewHolder.state.setBackgroundResource(R.drawable.click_sure_ico_01);
		}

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

	}
}
