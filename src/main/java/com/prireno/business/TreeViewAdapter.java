/*
 * Feeds an ExpandableListView from a list of TreeNode objects, each holding one group value and
 * its child values. Every group and child row is a new TextView from getTextView; its text is
 * String.valueOf of the stored object and its height is itemHeight converted from dp to pixels.
 * convertView is never reused. Group and child ids are simply their positions. The node list can
 * be read, replaced or cleared, but none of these calls notify the list, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.prireno.business;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表的Adapter:每个节点一个父项和若干子项
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	private Context context;
	// 每一项的高度(dp)
	private int itemHeight;

	public TreeViewAdapter(Context context, int itemHeight) {
		this.context = context;
		this.itemHeight = itemHeight;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		// The list is kept by reference, not copied. Later edits by the caller show up here, and
		// RemoveAll clears the caller's list too.
		treeNodes = nodes;
	}

	public void RemoveAll() {
		treeNodes.clear();
	}

	private TextView getTextView(Object text) {
		TextView textView = new TextView(context);
		// Example: itemHeight 18 on a screen with density 2.0 gives rows 36 pixels high.
		textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight,
						context.getResources().getDisplayMetrics())));
		// String.valueOf turns a null group or child into the text "null".
		textView.setText(String.valueOf(text));
		return textView;
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return getTextView(getGroup(groupPosition));
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return getTextView(getChild(groupPosition, childPosition));
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
