/*
 * Moves a tapped facet value from the unselected list to the selected list. The bubble's uppercase
 * label is lowercased and recorded under the facet name in the shared selection map. It is then
 * removed from the visible values, and the dialog is told to reload.
 */
package com.calvetec.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.calvetec.app.R;

class BubbleClickListener implements View.OnClickListener {

    final FacetValueAdapter adapter;
    final View view;

    BubbleClickListener(FacetValueAdapter a, View v) {

        adapter = a;
        view = v;
    }

    @Override
    public void onClick(View v) {

        TextView valueText = view.findViewById(R.id.lblFacetValueBubble);
        String value = valueText.getText().toString().toLowerCase();
        adapter.selected.add(value);
        adapter.selectedValues.put(adapter.facetName, adapter.selected);
        int pos = adapter.values.indexOf(value);
        adapter.values.remove(value);
        adapter.notifyItemRemoved(pos);

        adapter.notifyDataSetChanged();
        adapter.listener.reloadSelected();
    }
}
