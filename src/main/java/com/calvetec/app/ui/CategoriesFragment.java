/*
 * Shows a two-level expandable list of categories built from the flat category tree held in
 * AppSession. The groups are the nodes whose parent id is 0, and each group's children are the
 * nodes whose parent is that group's id.
 */
package com.calvetec.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.calvetec.app.R;
import com.calvetec.app.adapter.CategoryExpandableAdapter;
import com.calvetec.app.pojo.CategoryNode;
import com.calvetec.app.util.AppSession;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    CategoryExpandableAdapter categoryAdapter;

    /**
     * Maps each group id to its direct children; a group without children maps to an empty list
     * rather than being absent. The whole tree is scanned once for each group.
     */
    private SimpleArrayMap<Integer, ArrayList<CategoryNode>> buildChildMap(ArrayList<CategoryNode> children) {
        SimpleArrayMap<Integer, ArrayList<CategoryNode>> childList = new SimpleArrayMap<>();
        for (CategoryNode category : children) {
            int catId = category.getId();
            ArrayList<CategoryNode> subCategories = childrenOf(catId);
            childList.put(catId, subCategories);
        }
        return childList;
    }

    /**
     * Returns an empty list when the tree is null or empty and keeps tree order. Example: nodes A
     * (id 5, parent 0) and B (id 9, parent 5) give [A] for parent 0 and [B] for parent 5.
     */
    private ArrayList<CategoryNode> childrenOf(int parent) {
        ArrayList<CategoryNode> children = new ArrayList<>();
        if (AppSession.getInstance().getCategoryTree() != null && !AppSession.getInstance().getCategoryTree().isEmpty()) {
            for (CategoryNode node : AppSession.getInstance().getCategoryTree()) {
                if (node.getParent() == parent) {
                    children.add(node);
                }
            }
        }
        return children;
    }

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ArrayList<CategoryNode> groups = childrenOf(0);
        // Built each time the view is created, so changes to the session tree show only after the
        // view is recreated.
        categoryAdapter = new CategoryExpandableAdapter(getActivity(), groups, buildChildMap(groups));
        ExpandableListView expandableView = view.findViewById(R.id.lstCategories);
        expandableView.setAdapter(categoryAdapter);
        return view;
    }
}
