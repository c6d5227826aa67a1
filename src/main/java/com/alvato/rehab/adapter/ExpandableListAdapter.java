package com.alvato.rehab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.beans.ExpandedMenuModel;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer menu: each header is an icon and a name, and its children (looked up in the map by the
 * header) are shown below it the same way, indented. A header with no entry, or a null entry, has
 * no children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExpandedMenuModel> mListDataHeader;
    private HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> mListDataChild;

    public ExpandableListAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
                                 HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExpandedMenuModel> children = mListDataChild.get(mListDataHeader.get(groupPosition));
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandedMenuModel headerTitle = (ExpandedMenuModel) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_menu_header, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.menu_name);
        ImageView headerIcon = (ImageView) convertView.findViewById(R.id.menu_icon);
        lblListHeader.setText(headerTitle.getIconName());
        headerIcon.setImageResource(headerTitle.getIconImg());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandedMenuModel childItem = (ExpandedMenuModel) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_menu_child, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.menu_name);
        ImageView childIcon = (ImageView) convertView.findViewById(R.id.menu_icon);
        txtListChild.setText(childItem.getIconName());
        childIcon.setImageResource(childItem.getIconImg());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
