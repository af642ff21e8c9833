/*
 * Feeds tag suggestion strings to a list-backed view, one row per string. The list is held by
 * reference and shared with TagFilter, which empties and refills it under the list's lock before
 * calling notifyDataSetChanged.
 */
package com.calvetec.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calvetec.app.R;

import java.util.ArrayList;

public class TagSuggestionAdapter extends BaseAdapter implements Filterable {

    ArrayList<String> suggestions;
    Activity activity;
    String query;

    public TagSuggestionAdapter(Activity activity, ArrayList<String> suggestions) {
        this.activity = activity;
        query = "";
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a fresh filter, and every filter works on the same suggestions list.
        return new TagFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is offered. The layout must contain a view
        // with id android.R.id.text1.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_tag_suggestion, parent, false);
        }

        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(suggestions.get(position));
        return convertView;
    }

}
