/*
 * Shows at most sixteen top merchants as tiles with a logo and an upper-cased name. Tapping a tile
 * opens the product listing filtered to that merchant. setMerchants replaces the list, and taps
 * find their merchant through getItem using the tile's position at tap time.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.pojo.Merchant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TopMerchantsAdapter extends RecyclerView.Adapter<TopMerchantsAdapter.TopMerchantViewHolder> {

    ArrayList<Merchant> merchants;
    /**
     * Cap on the number of tiles shown; merchants past this count are never bound.
     */
    int maxItems = 16;

    public void setMerchants(ArrayList<Merchant> items)
    {
        merchants = items;
        notifyDataSetChanged();
    }

    public Merchant getItem(int position)
    {
        return merchants.get(position);
    }

    public TopMerchantsAdapter()
    {
        merchants = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Caps the count: 20 merchants give 16 tiles, 5 give 5.
        return merchants.size() <= maxItems ? merchants.size() : maxItems;
    }

    @Override
    public TopMerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merch_top, parent, false);
        return new TopMerchantViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TopMerchantViewHolder holder, int position) {
        Merchant merchant = merchants.get(position);
        holder.nameView.setText(merchant.getName().toUpperCase());
        ImageView imageView = holder.logoView;
        // Only square icons are used. Without one, no image request is made and the view is
        // cleared, so a recycled row does not keep another merchant's logo.
        if(merchant.getSquareIcon() != null && !merchant.getSquareIcon().isEmpty())
            GlideHelper.getRequestManager(imageView.getContext().getApplicationContext())
                    .load(merchant.getSquareIcon()).into(imageView);
        else
            GlideHelper.getRequestManager(imageView.getContext().getApplicationContext()).clear(imageView);

    }

    class TopMerchantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        ImageView logoView;
        TextView nameView;

        public TopMerchantViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtMerchName);
            logoView = itemView.findViewById(R.id.imgMerchLogo);
            // The listener is set once per holder and finds its merchant at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Merchant merchant = getItem(getLayoutPosition());

            // Builds a facet filter that maps "merchant" to a one-element list holding the
            // merchant's name. The HashMap goes into the intent as a Serializable extra, and the
            // name also becomes the listing title.
            HashMap<String,List<String>> facets = new HashMap<>();
            facets.put("merchant", Arrays.asList(merchant.getName()));

            Context context = view.getContext();
            Intent intent = new Intent(context, NewProducts.class);
            intent.putExtra("facets", facets);
            intent.putExtra("title", merchant.getName());
            context.startActivity(intent);

        }
    }
}
