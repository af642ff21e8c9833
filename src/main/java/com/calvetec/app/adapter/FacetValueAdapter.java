/*
 * Lists the values of one facet that are not selected yet, as tappable bubbles. The constructor
 * finds the facet whose label matches the given name, and computeValues drops any value already
 * stored for that name in the shared selection map. Taps go to BubbleClickListener, which edits
 * the values, selected and selectedValues fields directly and then asks the FilterSheetDialog to
 * reload.
 */
package com.calvetec.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.Constants;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Facet;
import com.calvetec.app.ui.FilterSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the values of one facet
 * that are not selected yet
 */
public class FacetValueAdapter extends RecyclerView.Adapter<FacetValueAdapter.FacetValueHolder> {

    private List<Facet> facets;
    String facetName;
    ArrayList<String> values;
    HashMap<String, List<String>> selectedValues; // Stores values of all selected facets
    /**
     * When the map already holds a list for this facet, this is that same list, so adding to it
     * also changes the map.
     */
    List<String> selected;

    FilterSheetDialog listener;

    public FacetValueAdapter(List<Facet> f, HashMap<String, List<String>> selectedValues, String name, FilterSheetDialog listener) {
        facets = f;
        facetName = name;
        this.selectedValues = selectedValues;
        this.selected = selectedValues.get(name);

        if (selected == null)
            selected = new ArrayList<>();

        this.listener = listener;

        values = computeValues(name);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(FacetValueHolder holder, int position) {

        String value = values.get(position).toUpperCase();
        holder.valueText.setText(value);
    }

    @Override
    public FacetValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facet_value_bubble_no_cv, parent, false);
        // Each view gets its own listener bound to that view, because the listener reads the label
        // from the view it was created with rather than from a holder position.
        v.setOnClickListener(new BubbleClickListener(this, v));
        return new FacetValueHolder(v);
    }

    private ArrayList<String> computeValues(String name) {

        ArrayList<String> values = new ArrayList<>();

        // Constants.filterLabels turns the facet name into its display label, which findFacet
        // compares with each facet's own label.
        Facet f = findFacet(facets, Constants.filterLabels.get(name));

        List<String> allValues;
        if (f != null && f.getFacetValues() != null)
            allValues = new ArrayList<>(Arrays.asList(f.getFacetValues()));
        else
            allValues = new ArrayList<>();

        List<String> selected;
        if (selectedValues.containsKey(name)) {

            selected = selectedValues.get(name);
        } else {
            selected = new ArrayList<>();
        }

        for (int x = 0; x < allValues.size(); x++) {

            String value = allValues.get(x);

            // contains compares exact strings, so a stored value hides only a value spelled the
            // same way, case included.
            if (!selected.contains(value)) {
                values.add(value);
            }
        }

        return values;
    }

    /**
     * Matches labels from Constants.filterLabels case-insensitively. Returns null when no facet
     * matches, which computeValues treats as having no values.
     */
    private Facet findFacet(List<Facet> facets, String name) {

        for (int x = 0; x < facets.size(); x++) {

            String label = Constants.filterLabels.get(this.facets.get(x).getName());


            if (label.equalsIgnoreCase(name))
                return this.facets.get(x);
        }

        return null;
    }

    class FacetValueHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView valueText;

        public FacetValueHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.facBub);
            valueText = itemView.findViewById(R.id.lblFacetValueBubble);

        }
    }
}
