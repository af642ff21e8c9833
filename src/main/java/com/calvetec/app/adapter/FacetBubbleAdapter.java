/*
 * Shows facets as tappable bubbles, each labeled with the facet's value in upper case. A tap
 * passes the facet to the FacetSelectionListener given at construction. setFacets swaps in a new
 * list by reference and redraws every bubble.
 */
package com.calvetec.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.pojo.SimpleFacet;

import java.util.ArrayList;

public class FacetBubbleAdapter extends RecyclerView.Adapter<FacetBubbleAdapter.BubbleHolder> {

    ArrayList<SimpleFacet> facets;
    FacetSelectionListener listener;

    public FacetBubbleAdapter(FacetSelectionListener listener) {

        facets = new ArrayList<>();
        this.listener = listener;
    }

    public void setFacets(ArrayList<SimpleFacet> facets) {
        this.facets = facets;
        notifyDataSetChanged();
    }

    public SimpleFacet getItem(int position) {
        return facets.get(position);
    }

    @Override
    public int getItemCount() {
        return facets.size();
    }

    @Override
    public BubbleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facet_bubble, parent, false);
        return new BubbleHolder(view);
    }

    @Override
    public void onBindViewHolder(BubbleHolder holder, int position) {

        SimpleFacet f = facets.get(position);

        holder.label.setText(f.getValue().toUpperCase());
    }

    class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView label;

        public BubbleHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.lblFacetBubble);

            // The whole bubble is the click target, not only its label.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The layout position picks the facet, so the listener receives the object drawn at
            // the tapped spot rather than the label's text.
            SimpleFacet facet = getItem(getLayoutPosition());

            listener.onFacetSelected(facet);
        }
    }

    /**
     * Receives the SimpleFacet behind a tapped bubble, once per tap.
     */
    public interface FacetSelectionListener {

        void onFacetSelected(SimpleFacet value);
    }

}
