/*
 * A bottom sheet for choosing product filter values. It has one tab per facet, a horizontal list
 * of the values in the current tab, a horizontal list of the chosen values, and a truDeal
 * checkbox. Chosen values live in selectedFacets, a map from facet name to values that is handed
 * to the adapters and to the apply, clear and tab listeners. setupDialog reads what setFacets,
 * setSelectedFacets and setTruDealOnly stored, so those calls come before the sheet is shown.
 * Adapters call back through reloadSelected, refreshFacets and toggleFacetByName; these rebuild
 * adapters, and refreshLists then shows or hides each list.
 */
package com.calvetec.app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.Constants;
import com.calvetec.app.R;
import com.calvetec.app.adapter.FacetValueAdapter;
import com.calvetec.app.adapter.SelectedFacetAdapter;
import com.calvetec.app.listener.LoadCallback;
import com.calvetec.app.listener.Notifier;
import com.calvetec.app.listener.Observer;
import com.calvetec.app.pojo.Facet;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterSheetDialog extends BottomSheetDialogFragment implements Observer, Notifier {

    /**
     * Adapters receive this map object itself, and the clear listener empties it in place instead
     * of replacing it.
     */
    HashMap<String, List<String>> selectedFacets;
    CheckBox truDealCheckBox;
    LoadCallback listener;
    List<Facet> facets;
    /**
     * Only the starting state of the checkbox; the apply listener reports the checkbox, not this
     * field.
     */
    private boolean truDealOnly = false;
    private TabLayout tabs;
    private SelectedFacetAdapter selectedAdapter;
    FacetValueAdapter facetAdapter;
    private RecyclerView selectedList;
    private RecyclerView facetList;
    private ProgressBar progressBar;
    private View separator;
    /**
     * Display text of the current tab, used as the key into Constants.filterKeys to find the facet
     * key for the value list.
     */
    String selectedTab;

    /**
     * Each list shows only while its adapter has items, and an empty value list also hides the
     * separator. Reattaching the adapter on each call is how a rebuilt adapter reaches its
     * RecyclerView. A null adapter leaves its list as it was.
     */
    final void refreshLists() {
        if (facetAdapter != null) {
            if (facetAdapter.getItemCount() > 0) {
                facetList.setVisibility(View.VISIBLE);
                facetList.setAdapter(facetAdapter);
                separator.setVisibility(View.VISIBLE);
            } else {
                separator.setVisibility(View.GONE);
                facetList.setVisibility(View.GONE);
            }
        }
        if (selectedAdapter != null) {
            if (selectedAdapter.getItemCount() > 0) {
                selectedList.setVisibility(View.VISIBLE);
                selectedList.setAdapter(selectedAdapter);
            } else {
                selectedList.setVisibility(View.GONE);
            }
        }
    }

    private void setupTabs() {
        String[] tabNames = new String[facets.size()];

        for (int i = 0; i < facets.size(); i++) {
            tabNames[i] = facets.get(i).getName();
        }

        for (String tabName : tabNames) {
            // Tab text is the Constants.filterLabels label for the facet name, and
            // TabSelectionListener maps that label back through Constants.filterKeys, so the two
            // tables must agree. Tabs are added unselected, so no selection callback fires while
            // adding.
            tabs.addTab(tabs.newTab().setText(Constants.filterLabels.get(tabName)), false);
        }

        // Set before the first tab is selected, so that selection builds the first value list.
        tabs.setOnTabSelectedListener(new TabSelectionListener(this));
        if(tabs != null && tabs.getTabCount() > 0 && tabs.getTabAt(0) != null){
            tabs.getTabAt(0).select();
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.frag_bottomsheet_filter, null);
        truDealCheckBox = contentView.findViewById(R.id.cb_trudeal);
        separator = contentView.findViewById(R.id.separator_line);
        progressBar = contentView.findViewById(R.id.prg_dialog);

        facetList = contentView.findViewById(R.id.face_values_rcv);
        // Both lists scroll horizontally.
        LinearLayoutManager listLayoutManaget = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        facetList.setLayoutManager(listLayoutManaget);

        selectedList = contentView.findViewById(R.id.selectedFacetRv);
        selectedAdapter = new SelectedFacetAdapter(selectedFacets, this);
        selectedList.setAdapter(selectedAdapter);
        selectedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // facetAdapter is still null here, so only the chosen-values list is shown or hidden.
        refreshLists();

        tabs = contentView.findViewById(R.id.facetTabs);

        // With no facets, the progress bar shows and no tabs are built; resetTabs later hides it
        // and builds them.
        if (facets == null) {
            separator.setVisibility(View.GONE);
            setLoading(false);
        } else {
            setLoading(true);
            setupTabs();
        }

        contentView.findViewById(R.id.btnClear).setOnClickListener(new ClearFilterClickListener(this));
        contentView.findViewById(R.id.btnApply).setOnClickListener(new ApplyFilterClickListener(this));
        truDealCheckBox.setChecked(truDealOnly);
        dialog.setContentView(contentView);
    }

    /**
     * The parameter means loading has finished: true hides the progress bar, and false shows it
     * and hides the separator. Both cases then refresh list visibility.
     */
    private void setLoading(boolean loaded) {
        if (loaded) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
        }
        refreshLists();
    }

    /**
     * The checks cover a sheet with no activity or no views yet; the sheet is dismissed in every
     * case.
     */
    public void showNetworkError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "No internet connection. Please check", Toast.LENGTH_LONG).show();
        }
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        dismissAllowingStateLoss();
    }

    @Override
    public void reloadSelected() {
        // A new adapter over the same map, so removals show without the old adapter tracking them.
        selectedAdapter = new SelectedFacetAdapter(selectedFacets, this);
        refreshLists();
    }

    @Override
    public void refreshFacets() {
        // Only rebuilds once a tab has created facetAdapter, which also means selectedTab is set.
        if (facetAdapter != null && facets != null) {
            rebuildFacetAdapter(selectedFacets);
        }
    }

    @Override
    public void resetTabs() {
        // Hides the progress bar and builds tabs from the facets stored by setFacets.
        setLoading(true);
        setupTabs();
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public void setSelectedFacets(Map<String, List<String>> selectedFacets) {
        // Copies the map and each list so edits made in the sheet don't reach the caller's map.
        this.selectedFacets = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : selectedFacets.entrySet())
            this.selectedFacets.put(entry.getKey(), new ArrayList<>(entry.getValue()));
    }

    /**
     * Removes one selected value, which then shows again among the facet values.
     */
    public void toggleFacetByName(String name, String value) {
        // Example: with {"brand": ["A", "B"]}, removing "A" leaves ["B"], and removing "B" next
        // drops "brand", so the map never keeps an empty list.
        List<String> values = selectedFacets.get(name);
        if (values != null) {
            values.remove(value);
            if (values.isEmpty()) {
                selectedFacets.remove(name);
            }
        }
        reloadSelected();
        refreshFacets();
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void setTruDealOnly(boolean truDealOnly) {
        this.truDealOnly = truDealOnly;
    }

    private void rebuildFacetAdapter(HashMap<String, List<String>> selectedFacetList) {
        // The value list is for the facet key of the current tab, with the current selections
        // passed in.
        facetAdapter = new FacetValueAdapter(facets, selectedFacetList,
                Constants.filterKeys.get(selectedTab), this);
        refreshLists();
    }
}
