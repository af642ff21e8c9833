package com.calvetec.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvetec.app.R;
import com.calvetec.app.adapter.FacetBubbleAdapter;
import com.calvetec.app.adapter.ProductListAdapter;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.BusRegistry;
import com.calvetec.app.dialog.ChoiceDialog;
import com.calvetec.app.listener.CountListener;
import com.calvetec.app.listener.LoadCallback;
import com.calvetec.app.pojo.Facet;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.ProductResponse;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.SimpleFacet;
import com.calvetec.app.service.APIService;
import com.calvetec.app.util.AppUtils;
import com.calvetec.app.widget.ListDividerDecoration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends Fragment implements FacetBubbleAdapter.FacetSelectionListener,
		LoadCallback,CountListener {

	/**
	 * Lists and adapters
	 */
	private RecyclerView bubbleList;
	private RecyclerView productList;
	ProductListAdapter productAdapter;
	private FacetBubbleAdapter bubbleAdapter;

	/**
	 * Layouts and views
	 */
	private LinearLayout container;
	private TextView errorText;
	private FilterSheetDialog filterDialog;
	SwipeRefreshLayout refreshLayout;
	private ProgressBar progressBar;
	GridLayoutManager gridManager;

	/**
	 * Various useful info
	 */
	private String searchQuery;
	private boolean truDeal;
	HashMap<String, List<String>> selectedFilters;
	private String productId;
	private String campaignId;
	/**
	 * Each request asks for 16 products. A response with fewer marks the end of results.
	 */
	final int pageSize = 16;
	private List<Facet> facets = null;
	/**
	 * Number of products loaded so far, sent as the offset of the next request. reload resets it
	 * to 0.
	 */
	private int index = 0;
	private int sortOrder = 0;
	/**
	 * True while a request is in flight; handleResponse clears it.
	 */
	boolean loading = false;
	/**
	 * Set when the fragment pauses with a request in flight: its answer is missed while
	 * unregistered, so the request is sent again on resume.
	 */
	private boolean resendOnResume = false;
	private boolean bubblesEnabled = false;
	private String screenName = "NewProdListFrag";
	ArrayList<String> productIds;
	/**
	 * Set when a response is empty or shorter than pageSize. Scrolling and swipe refresh then stop
	 * requesting.
	 */
	boolean endReached = false;

	public ProductListFragment() {
		/**
		 * This is a simple way to query for all products, most useful by default
		 */
		selectedFilters = new HashMap<>();
		this.searchQuery = "*";
	}

	/**
	 * Show the scrolling list view
	 */
	private void showResults() {
		container.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Also stops the swipe refresh spinner once results arrive.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Handles product responses (single product, product list and search)
	 * and facet responses from the API service
	 */
	@com.squareup.otto.Subscribe
	public void onAPIRequestComplete(ServiceResp serviceResp) {
		switch (serviceResp.getRespCode()) {
			case 13:
			case 6:
				// Code 13 answers a product ids request and replaces the shown products. Code 6
				// appends to them.
				handleResponse(serviceResp.getProdResponse(),serviceResp.getRespCode()== 13);
				break;
			case 14:
				handleResponse(serviceResp.getProdResponse(),false);
				break;
			case 21:
			{
				// For a facet request, a null response shows a network error in the filter dialog,
				// if one was opened.
				if (serviceResp.getProdResponse() != null) {
					facets = serviceResp.getProdResponse().getFacets();
					if (facets != null && filterDialog != null) {
						filterDialog.setFacets(facets);
						filterDialog.resetTabs();
					}
				} else {
					if (filterDialog != null) filterDialog.showNetworkError();
				}
				break;
			}

		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_prod_list, container, false /*attachToRoot*/);
		this.container = v.findViewById(R.id.ll_container);
		this.bubbleList = v.findViewById(R.id.grdBubbles);
		this.productList = v.findViewById(R.id.grdProducts);
		this.refreshLayout = v.findViewById(R.id.swpProdRefresh);
		this.progressBar = v.findViewById(R.id.prgHome);
		this.errorText = v.findViewById(R.id.txtErr);
		setupAdapters();
		// The first request is sent as soon as the view exists. Setters that shape it must be
		// called before the view is created. A recreated view starts again from the first page,
		// since its adapter is new and empty.
		index = 0;
		endReached = false;
		showLoadingState();
		requestProducts();

		return v;
	}

	@Override
	public void onPause() {
		// Paired with register in onResume, so the fragment is subscribed only between resume and
		// pause.
		BusRegistry.unregister(this);
		resendOnResume = loading;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		BusRegistry.register(this);
		if (resendOnResume) {
			resendOnResume = false;
			requestProducts();
		}
	}

	/**
	 * Load the next page when the product list is scrolled near its end,
	 * and reload on swipe to refresh
	 */
	private void bindListeners() {
		productList.addOnScrollListener(new ProductScrollListener(this));
		refreshLayout.setOnRefreshListener(new ProductRefreshListener(this));
	}

	/**
	 * Starts the API service request for the next page of products. By default
	 * this is a search for the search query; it becomes a product list request
	 * when product ids are set, and a single product request when a product id
	 * is set. Along with that, what is set to this query:
	 *
	 * selectedFilters: this is a map of (filter,values) pairs
	 * (faceted search), which a user selects
	 *
	 * sortOrder: the chosen sort option
	 *
	 * index and pageSize: for pagination of results. index is
	 * the number of products loaded so far, and pageSize is constant
	 */
	final void requestProducts() {
		// Set here as well, so every caller marks a request as in flight.
		loading = true;
		Intent intent = new Intent(getActivity(), APIService.class);
		ServiceReq req = new ServiceReq();
		req.setReqCode(14);
		req.setSearchQuery(searchQuery);
		// Filters are sent only when at least one is chosen.
		if (selectedFilters != null && !selectedFilters.isEmpty()) {
			req.setSelectedFilters(selectedFilters);
		}
		// Later checks override the request code. A single product id (6) wins over product ids
		// (13), which win over the default search (14).
		if(productIds != null && !productIds.isEmpty()){
			req.setReqCode(13);
			req.setProductIds(productIds);
		}
		if (productId != null && !productId.isEmpty()) {
			req.setReqCode(6);
			req.setProductId(productId);
		}
		if (campaignId != null && !campaignId.isEmpty()) {
			req.setCampaignId(campaignId);
		}
		req.setSortOrder(sortOrder);
		if (truDeal) {
			req.setTruDeal(truDeal);
		}
		// e.g. after two full pages index is 32, so the third request asks for 16 products
		// starting at 32.
		req.setIndex(index);
		req.setLimit(pageSize);
		intent.putExtra("req",req);
		getActivity().startService(intent);
	}

	/**
	 * Create list and bubble adapters; bind scroll listener to product list
	 */
	private void setupAdapters() {
		productAdapter = new ProductListAdapter(new ArrayList<Product>(),getActivity());
		bubbleAdapter = new FacetBubbleAdapter(this);
		// The column count comes from resources, so it can differ by screen configuration.
		int colCount = getResources().getInteger(R.integer.prod_grid_cols);
		gridManager = new GridLayoutManager(getActivity(),colCount);
		productList.setLayoutManager(gridManager);
		productList.addItemDecoration(new ListDividerDecoration(getActivity()));
		productList.setHasFixedSize(true);
		productList.setAdapter(productAdapter);
		LinearLayoutManager bubbleManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
		bubbleList.setLayoutManager(bubbleManager);
		bubbleList.setHasFixedSize(true);
		bubbleList.setAdapter(bubbleAdapter);
		bindListeners();

	}

	/**
	 * This method is to be called after a possibly empty response comes
	 * from the API service; shows the error text if no products are loaded
	 */
	private void showEmptyState() {
		// The error shows only when nothing is loaded. An empty later page leaves the list in
		// place.
		if (productAdapter.getItemCount() == 0) {
			container.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Loading state, there shouldn't be any errors just
	 * a loading icon
	 */
	private void showLoadingState() {
		container.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Set attribute value-pairs after a user chooses these
	 */
	public void setSelectedFilters(HashMap<String, List<String>> filters) {
		// Null becomes an empty map, so later clear and put calls have a map to work on.
		if (filters == null) {
			this.selectedFilters = new HashMap<String, List<String>>();
		} else {
			this.selectedFilters = filters;
		}
	}

	/**
	 * Set the search query used to get results from the API service
	 */
	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	/**
	 * Starts over from the first page. Swipe refresh passes false, since its own spinner is
	 * already showing.
	 */
	final void reload(boolean showSpinner){
		productAdapter.clearProducts();
		productAdapter.notifyDataSetChanged();
		index = 0;
		endReached = false;
		if (showSpinner) {
			showLoadingState();
		}
		requestProducts();
	}

	public void setTruDeal(boolean truDeal) {
		this.truDeal = truDeal;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductIds(ArrayList<String> productIds){
		this.productIds = productIds;
		// Before the view exists, only the ids are stored and the first request uses them. Once
		// the view exists, the list is cleared and a request for the first page sent at once.
		if(this.productAdapter != null){
			this.productAdapter.clearProducts();
			this.productAdapter.notifyDataSetChanged();
			index = 0;
			endReached = false;
			requestProducts();
		}
	}

	public void showSortDialog(FragmentActivity activity) {
		ChoiceDialog dialog = new ChoiceDialog();
		dialog.setListener(this);
		dialog.show(activity.getSupportFragmentManager(),"SortDialog");
	}

	@Override
	public void onFiltersCleared() {
		// Clearing drops facets, filters and truDeal, then reloads from the first page with the
		// spinner shown.
		facets = null;
		selectedFilters.clear();
		truDeal = false;
		reload(true);
	}

	/**
	 * Bubbles show the featured facets of a response above the product list
	 */
	public void setBubblesEnabled(boolean enable) {
		this.bubblesEnabled = enable;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	/**
	 * Add a page of products to the list; the first page replaces
	 * any products already shown
	 */
	public void appendProducts(List<Product> productList) {
		// An index of 0 means a new first page, so old products are cleared and the grid scrolls
		// to the top.
		if (index == 0) {
			productAdapter.clearProducts();
			this.productList.smoothScrollToPosition(0);
		}
		// Advances by the number actually returned, e.g. 16 + 9 = 25.
		index += productList.size();
		productAdapter.addProducts(productList);
		productAdapter.notifyDataSetChanged();
		showResults();
	}

	/**
	 * Filters/bubbles; simple name-value pairs; shown in an adapter
	 */
	private void showBubbles(Map<String, String> facetMap) {
		ArrayList<SimpleFacet> bubbleList = new ArrayList<SimpleFacet>();
		if (facetMap != null && !facetMap.isEmpty()) {
			for (Map.Entry<String,String> entry : facetMap.entrySet()) {
				String attr = entry.getKey();
				String value = entry.getValue();
				// A value may list several entries split by a comma and optional spaces. "red,
				// blue" gives two bubbles under the same name.
				String[] values = value.split(",[ ]*");
				for (String v : values) {
					SimpleFacet f = new SimpleFacet();
					f.setName(attr);
					f.setValue(v);
					bubbleList.add(f);
				}
			}
		}
		if (!bubbleList.isEmpty() && bubblesEnabled) {
			bubbleAdapter.setFacets(bubbleList);
			this.bubbleList.smoothScrollToPosition(0);
			this.bubbleList.setVisibility(View.VISIBLE);
		} else if (index <= pageSize) {
			this.bubbleList.setVisibility(View.GONE);
		}
	}

	/**
	 * This is common code to handle product responses from the API service
	 */
	public void handleResponse(ProductResponse prodResp, boolean reload) {
		if (reload) {
			productAdapter.clearProducts();
		}
		loading = false;
		// A null, missing or empty list ends paging. An empty search is also reported as an event
		// carrying the query.
		if (prodResp == null ||
				prodResp.getProductList() == null ||
				prodResp.getProductList().isEmpty()) {
			endReached = true;
			showEmptyState();
			if (searchQuery != null && getActivity() != null) {
				MiraEvent event = AppUtils.createMiraEvent("EMPTY_SEARCH_RESULT");
				// JSONObject.quote escapes the query so the data stays valid JSON.
				event.setData("{\"q\": "+JSONObject.quote(searchQuery)+"}");
				AppUtils.sendMiraEvent(event,getActivity());
			}
		} else {
			// A query rewritten by the server replaces the local one, so later pages and facet
			// requests use it.
			if (prodResp.getModifiedQuery() != null) {
				searchQuery = prodResp.getModifiedQuery();
			}
			if (prodResp.getProductList().size() < pageSize) {
				endReached = true;
			}
			appendProducts(prodResp.getProductList());
			showBubbles(prodResp.getFeaturedFacets());
			// Facets from an earlier response are kept when this one has none.
			if (prodResp.getFacets() != null && prodResp.getFacets().size() > 0) {
				facets = prodResp.getFacets();
			}
		}
	}

	/**
	 * Open a product in a new detailed screen on clicking the product in the list
	 */
	public void openProduct(Context context, int position) {
		if (productAdapter.getProducts() != null && !productAdapter.getProducts().isEmpty()) {
			// Positions past the loaded products are ignored.
			if (position < productAdapter.getProducts().size()) {
				Intent prodIntent = new Intent(context, NewProductDetailsActivity.class);
				prodIntent.putExtra("campaignId",campaignId);
				prodIntent.putExtra("product",(Parcelable) productAdapter.getProducts().get(position));
				startActivity(prodIntent);
			}
		}
	}

	public void showFilterDialog(FragmentActivity activity) {
		filterDialog = new FilterSheetDialog();
		filterDialog.setFacets(facets);
		if (selectedFilters == null) {
			filterDialog.setSelectedFacets(new HashMap<String,List<String>>());
		}
		else {
			filterDialog.setSelectedFacets(selectedFilters);
		}

		filterDialog.setListener(this);
		filterDialog.setTruDealOnly(truDeal);
		filterDialog.show(activity.getSupportFragmentManager(),"Filters");
		// Facets are fetched only when none are cached. The code 21 response then fills the open
		// dialog.
		if (facets == null) {
			Intent intent = new Intent(activity,APIService.class);
			ServiceReq req = new ServiceReq();
			req.setReqCode(21);
			req.setSelectedFilters(selectedFilters);
			intent.putExtra("req",req);
			req.setSearchQuery(searchQuery);
			activity.startService(intent);
		}

	}

	@Override
	public void onFacetSelected(SimpleFacet facet) {
		ArrayList<String> values = new ArrayList<>();
		values.add(facet.getValue());
		// Selecting a bubble replaces any values already chosen for that facet name with this
		// single value.
		selectedFilters.put(facet.getName(),values);
		reload(true);
	}

	@Override
	public void onCount(int sortOption) {
		sortOrder = sortOption;
		reload(true);
	}

	@Override
	public void onFiltersApplied(HashMap<String, List<String>> filters, boolean truDeal) {
		this.truDeal = truDeal;
		this.selectedFilters = filters;
		reload(true);
	}
}
