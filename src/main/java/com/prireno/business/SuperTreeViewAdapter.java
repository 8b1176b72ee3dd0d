/*
 * TreeViewAdapter whose rows are 18 dp high. It stores the given child-click listener in
 * stvClickEvent; neither adapter class calls the listener itself.
 */
package com.prireno.business;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * 两级列表的Adapter,子项的点击交给传入的监听器
 */
public class SuperTreeViewAdapter extends TreeViewAdapter {

	ExpandableListView.OnChildClickListener stvClickEvent;

	public SuperTreeViewAdapter(Context context, ExpandableListView.OnChildClickListener stvClickEvent) {
		super(context, 18);
		this.stvClickEvent = stvClickEvent;
	}
}
