/*
 * Feeds an ExpandableListView of categories: groups come from a list, and each group's children
 * come from a map keyed by the group's id. Counts, child lookups and ids are all resolved through
 * that id, so every group's id needs an entry in the map. Group rows show a name, an optional icon
 * loaded with Glide and an arrow, coloured by whether the group is expanded. Child rows are not
 * selectable through the list. Instead each child view gets a CategoryClickListener carrying the
 * child and its group, which opens the products screen.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.calvetec.app.R;
import com.calvetec.app.pojo.CategoryNode;

import java.util.ArrayList;

/**
 * Adapter for the category expandable list
 */

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {


    private LayoutInflater inflater;
    ArrayList<CategoryNode> groups;
    /**
     * Keyed by CategoryNode id; getGroupId and getChildId return those ids, while hasStableIds
     * reports false.
     */
    SimpleArrayMap<Integer, ArrayList<CategoryNode>> childrenByGroupId;

    public CategoryExpandableAdapter(final Context context, final ArrayList<CategoryNode> groups, final SimpleArrayMap<Integer, ArrayList<CategoryNode>> childrenByGroupId) {
        this.groups = groups;
        this.childrenByGroupId = childrenByGroupId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int i, final int i1) {
        // Clicks on children are handled by the listener set in getChildView, not by list
        // selection.
        return false;
    }

    @Override
    public int getChildrenCount(final int i) {
        CategoryNode group = getGroup(i);
        // A group id without an entry gives a null list here, so each group needs one, even if it
        // is empty.
        return childrenByGroupId.get(group.getId()).size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public CategoryNode getChild(final int i, final int i1) {
        CategoryNode group = getGroup(i);
        return childrenByGroupId.get(group.getId()).get(i1);
    }

    @Override
    public CategoryNode getGroup(final int i) {
        return groups.get(i);
    }

    @Override
    public long getGroupId(final int i) {
        return getGroup(i).getId();
    }

    @Override
    public long getChildId(final int i, final int i1) {
        return getChild(i, i1).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        View view;
        // A recycled convertView is reused; every field below is set each time so no old group's
        // state stays.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_category_group, null);
        } else {
            view = convertView;
        }
        CategoryNode group = getGroup(groupPosition);
        TextView categoryNameLabel = view.findViewById(R.id.lblCategoryName);
        categoryNameLabel.setText(capitalizeFirst(group.getName()));
        ImageView iconView = view.findViewById(R.id.imgDivisionIcon);
        ImageView expandStateIcon = view.findViewById(R.id.imgExpandState);
        Context context = iconView.getContext();
        // With no icon URL a transparent drawable replaces whatever a recycled view showed.
        if (group.getIcon() != null && !group.getIcon().isEmpty()) {

            Glide.with(context).load(group.getIcon()).into(iconView);
        } else {
            iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The same colour tints both the icon and the label: the accent dark colour while expanded
        // and the primary colour otherwise.
        if (isExpanded) {
            expandStateIcon.setImageResource(R.drawable.arrow_up);
            int highlightColor = ContextCompat.getColor(context, R.color.accent_dark);
            iconView.setColorFilter(highlightColor);
            categoryNameLabel.setTextColor(highlightColor);
        } else {
            expandStateIcon.setImageResource(R.drawable.arrow_down);
            int nonHighlightColor = ContextCompat.getColor(context, R.color.primary);
            iconView.setColorFilter(nonHighlightColor);
            categoryNameLabel.setTextColor(nonHighlightColor);
        }
        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, final boolean b, final View view, final ViewGroup viewGroup) {
        View childView;
        if (view == null) {
            childView = inflater.inflate(R.layout.item_category_child, null);
        } else {
            childView = view;
        }

        CategoryNode child = getChild(i, i1);
        CategoryNode group = getGroup(i);
        TextView categoryNameLabel= childView.findViewById(R.id.lblCategoryName);
        categoryNameLabel.setText(capitalizeFirst(child.getName()));
        ImageView iconView = childView.findViewById(R.id.imgDivisionIcon);
        // Children never show an icon; the transparent drawable clears one left in a reused view.
        iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A new listener is made on every bind, so a reused view always opens the child it now
        // shows, with the group passed as the division node.
        childView.setOnClickListener(new CategoryClickListener(this, viewGroup, child, group));
        return childView;
    }

    /**
     * Returns the string with its first letter in upper case and the rest in lower case
     */
    final String capitalizeFirst(String str) {
        // Example: "SHIRTS" and "sHirts" both become "Shirts". A null or empty string throws, so
        // names must have at least one character.
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
