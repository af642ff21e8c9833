/*
 * Shows each currently selected facet value as a tappable bubble. The constructor flattens the
 * name-to-values map into one SimpleFacet per name and value pair. Each tap hands that pair back
 * to the FilterSheetDialog through toggleFacetByName.
 */
package com.calvetec.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.pojo.SimpleFacet;
import com.calvetec.app.ui.FilterSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedFacetAdapter extends RecyclerView.Adapter<SelectedFacetAdapter.FacetViewHolder> {
    private int itemLayoutId;
    Map<String, List<String>> facetsByName;
    List<SimpleFacet> facets;
    FilterSheetDialog repository;

    public SelectedFacetAdapter(HashMap<String, List<String>> facetsByName, final FilterSheetDialog repository) {
        this.repository = repository;
        this.facetsByName = facetsByName;
        this.itemLayoutId = R.layout.item_selected_facet;
        this.facets = new ArrayList<>();

        // Order follows the map's key iteration, with values in list order within each name; e.g.
        // {"color": ["red", "blue"]} gives two rows, color/red and then color/blue.
        for(String name : facetsByName.keySet())
            for(String value : facetsByName.get(name)) {
                SimpleFacet facet = new SimpleFacet();
                facet.setName(name);
                facet.setValue(value);
                this.facets.add(facet);
            }
    }

    @Override
    public int getItemCount() {
        return facets.size();
    }

    @Override
    public void onBindViewHolder(FacetViewHolder holder, int position) {
        // Only the value is upper-cased; the name is shown as stored.
        holder.bubbleText.setText(facets.get(position).getValue().toUpperCase());
        holder.nameText.setText(facets.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so a moved
                // row still reports its current pair.
                repository.toggleFacetByName(facets.get(holder.getAdapterPosition()).getName(), facets.get(holder.getAdapterPosition()).getValue());
            }
        });
    }



    @Override
    public FacetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new FacetViewHolder(view);
    }

    class FacetViewHolder extends RecyclerView.ViewHolder {
        public TextView bubbleText;
        public TextView nameText;

        public FacetViewHolder(final View view) {
            super(view);
            bubbleText = view.findViewById(R.id.lblFacetBubble);
            nameText = view.findViewById(R.id.h_facet_name);
        }
    }
}
