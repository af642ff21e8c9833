/*
 * Shows featured categories, each as an icon and an upper-cased name, and opens the product
 * listing for a category when its row is tapped. setCategories replaces the list and redraws it.
 * Each view holder is its own click listener and finds its category by position at tap time, so
 * taps always use the list that was set last.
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

import com.bumptech.glide.Glide;

import com.calvetec.app.R;
import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.pojo.Category;

import java.util.ArrayList;
import java.util.List;

public class FeaturedCategoryAdapter extends RecyclerView.Adapter<FeaturedCategoryAdapter.FeaturedCategoryViewHolder> {

    /**
     * Starts empty, so the item count is 0 until setCategories is called.
     */
    List<Category> categories = new ArrayList<>();

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public FeaturedCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_category, parent, false);
        return new FeaturedCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeaturedCategoryViewHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    class FeaturedCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView categoryIcon;
        TextView categoryName;

        public FeaturedCategoryViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder. onClick finds the category from the
            // holder's position at tap time, not from what was bound.
            itemView.setOnClickListener(this);
            categoryName = itemView.findViewById(R.id.txtCategoryName);
            categoryIcon = itemView.findViewById(R.id.imgCatIcon);
        }

        public void bind(Category category) {
            Glide.with(itemView.getContext()).load(category.getIcon()).into(categoryIcon);
            // The name is shown upper-cased, while the unchanged name is what onClick passes on.
            categoryName.setText(category.getCategory().toUpperCase());
        }

        @Override
        public void onClick(View v) {
            Category category = categories.get(getLayoutPosition());
            Context context = v.getContext();
            Intent intent = new Intent(context, NewProducts.class);
            // The category name is used both as the search query and as the title of the listing
            // screen.
            intent.putExtra("searchQuery", category.getCategory());
            intent.putExtra("title", category.getCategory());
            context.startActivity(intent);
        }
    }

}
