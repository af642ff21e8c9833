package com.calvetec.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.app.activity.NewProducts;
import com.calvetec.app.pojo.CategoryNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Class that handles a click on an item in the category list. We need to save the silhouette and division objects in
 * order to invoke the products screen
 */

class CategoryClickListener implements View.OnClickListener {
    final CategoryExpandableAdapter adapter;
    final ViewGroup parent;
    final CategoryNode silhouetteNode;
    final CategoryNode divisionNode;

    CategoryClickListener(final CategoryExpandableAdapter adapter, final ViewGroup parent, final CategoryNode silhouetteNode, final CategoryNode divisionNode) {
        this.adapter = adapter;
        this.parent = parent;
        this.silhouetteNode = silhouetteNode;
        this.divisionNode = divisionNode;
    }

    /**
     * Opens the product list filtered by the tapped child and its group. Each facet is a
     * one-element list, the same name-to-values shape SelectedFacetAdapter takes.
     */
    @Override
    public void onClick(final View view) {
        // Invoke the products screen
        Intent intent = new Intent(parent.getContext(), NewProducts.class);
        HashMap<String, List<String>> facets = new java.util.HashMap<>();
        facets.put("silhouette", Arrays.asList(silhouetteNode.getName()));
        facets.put("division", Arrays.asList(divisionNode.getName()));
        // A HashMap is passed so the extra is stored as Serializable.
        intent.putExtra("facets", facets);
        // Example: "JEANS" becomes the title "Jeans".
        intent.putExtra("title", adapter.capitalizeFirst(silhouetteNode.getName()));
        parent.getContext().startActivity(intent);
    }
}
