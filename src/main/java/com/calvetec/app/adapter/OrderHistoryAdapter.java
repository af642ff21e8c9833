/*
 * Flattens an array of past orders into one RecyclerView list: each order with at least one item
 * becomes a merchant header row, one row per item, an optional coupon header with one row per
 * coupon, and a totals footer. rebuildRows precomputes three parallel arrays indexed by adapter
 * position (view type code, bound object, merchant account URL), and getItemCount,
 * onCreateViewHolder and onBindViewHolder only read them. Binding stores each row's account URL as
 * its view tag, and a tap on any row hands that tag to the hosting OrderHistoryActivity's openUrl.
 * The list stays empty until setOrders supplies orders.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.OrderHistoryActivity;
import com.calvetec.app.pojo.HistoryOrder;
import com.calvetec.app.pojo.HistoryOrderDetail;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.HistoryViewHolder> {

	/**
	 * Source orders; rows are derived from it only when rebuildRows runs, so changing it without
	 * rebuilding leaves the arrays stale.
	 */
	private HistoryOrder[] orders;
	/**
	 * Parallel arrays with one slot per row: the type code (0 header, 1 item, 2 totals, 4 coupon
	 * header, 5 coupon), the object bound at that row, and the merchant account URL tagged onto
	 * that row's view.
	 */
	private int[] viewTypes;
	private Object[] items;
	private String[] accountUrls;

	/**
	 * Shared session whose merchant map, keyed by the order's merchant string, supplies account
	 * URLs and logos.
	 */
	private AppSession session = AppSession.getInstance();
	private Context context;

	public OrderHistoryAdapter(Context context) {
		this.context = context;
		// Orders are still null here, so this leaves viewTypes null and the adapter reports zero
		// rows.
		rebuildRows();
	}

	/**
	 * Two passes over the same orders: the first counts rows to size the arrays exactly, the
	 * second fills them in display order.
	 */
	private void rebuildRows() {

		// Clearing viewTypes makes an empty result report zero rows; items and accountUrls may
		// keep older arrays, but nothing reads them while the count is zero.
		viewTypes = null;

		int rowCount = 0;

		if (orders != null && orders.length > 0) {
			for (HistoryOrder order : orders) {

				if (order.getOrderDetails() != null && order.getOrderDetails().getOrderItems() != null
						&& order.getOrderDetails().getOrderItems().length != 0) {
					// Item rows plus one header and one footer; an order with 3 items and 2
					// coupons gives 3 + 2 + (2 + 1) = 8 rows.
					rowCount += order.getOrderDetails().getOrderItems().length + 2;

					// coupon rows plus one coupon header row
					if (order.getOrderDetails().getCoupons() != null && order.getOrderDetails().getCoupons().length > 0) {
						rowCount += order.getOrderDetails().getCoupons().length + 1;
					}
				}
			}
		}

		// Returning early keeps viewTypes null, which also covers a null orders array before the
		// second loop would iterate it.
		if (rowCount == 0) {
			return;
		}

		viewTypes = new int[rowCount];
		items = new Object[rowCount];
		accountUrls = new String[rowCount];

		int rowIdx = 0;

		// The second pass must use exactly the same validity test as the counting pass; otherwise
		// rowIdx would overrun or underfill the arrays.
		for (HistoryOrder order : orders) {

			// if there is a valid order
			if (order.getOrderDetails() != null && order.getOrderDetails().getOrderItems() != null
					&& order.getOrderDetails().getOrderItems().length != 0) {

				// get the merchant account url
				String accountUrl = null;
				String merchantName = order.getMerchant();

				// An order whose merchant is absent from the session map gets a null account URL
				// on all of its rows.
				if (merchantName != null && session.getMerchants() != null && session.getMerchants().containsKey(merchantName)) {
					Merchant merchant = session.getMerchants().get(merchantName);
					accountUrl = merchant.getAccountURL();
				}

				items[rowIdx] = order;
				accountUrls[rowIdx] = accountUrl;
				// The header row binds the whole order, since it needs the merchant, order id and
				// date.
				viewTypes[rowIdx++] = 0;

				for (int i = 0; i < order.getOrderDetails().getOrderItems().length; i++) {
					items[rowIdx] = order.getOrderDetails().getOrderItems()[i];
					accountUrls[rowIdx] = accountUrl;
					viewTypes[rowIdx++] = 1;
				}

				// is there a coupon?
				if (order.getOrderDetails().getCoupons() != null && order.getOrderDetails().getCoupons().length > 0) {

					// coupon header
					accountUrls[rowIdx] = accountUrl;
					// The coupon header stores no item; its items slot stays null and binding for
					// type 4 never reads it.
					viewTypes[rowIdx++] = 4;

					for (String coup : order.getOrderDetails().getCoupons()) {
						// coupon row(s)
						accountUrls[rowIdx] = accountUrl;
						items[rowIdx] = coup;
						viewTypes[rowIdx++] = 5;
					}
				}

				// The footer binds the order again so the totals can be read from its details.
				items[rowIdx] = order;
				accountUrls[rowIdx] = accountUrl;
				viewTypes[rowIdx++] = 2;
			}
		}
	}

	@Override
	public int getItemCount() {
		// Null until a rebuild finds at least one order with items.
		return viewTypes == null ? 0 : viewTypes.length;
	}

	@Override
	public int getItemViewType(int position) {
		return viewTypes[position];
	}

	@Override
	public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		HistoryViewHolder viewHolder = null;

		// The codes must match those written by rebuildRows; there is no code 3, and an unmatched
		// code returns a null holder.
		switch (viewType) {
			case 0: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_chk_mrch_header,
						parent, false);

				viewHolder = new HistoryMerchantViewHolder(view, context);
				break;
			}
			case 1: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_chk_ord_item,
						parent, false);

				viewHolder = new HistoryItemViewHolder(view, context);
				break;
			}
			case 2: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_chk_mrch_footer,
						parent, false);

				viewHolder = new HistoryTotalsViewHolder(view, context);
				break;
			}
			case 4: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_chk_coupon_hdr,
						parent, false);

				viewHolder = new HistoryCouponHeaderViewHolder(view, context);
				break;
			}
			case 5: {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_chk_coupon_ftr,
						parent, false);

				viewHolder = new HistoryCouponViewHolder(view, context);
				break;
			}
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(HistoryViewHolder holder, int position) {

		// The tag is reset on every bind because holders are recycled between rows of different
		// merchants, and the click handler reads whatever tag the view currently carries.
		holder.itemView.setTag(accountUrls[position]);

		switch (viewTypes[position]) {

			case 0: {
				HistoryMerchantViewHolder merchantViewHolder = (HistoryMerchantViewHolder) holder;
				bindMerchantHeader(merchantViewHolder, (HistoryOrder) items[position], position);
				break;
			}
			case 1: {
				HistoryItemViewHolder itemViewHolder = (HistoryItemViewHolder)holder;
				OrderItem orderItem = (OrderItem)items[position];
				bindItem(itemViewHolder, orderItem);
				break;
			}
			case 2: {
				HistoryTotalsViewHolder totalsViewHolder = (HistoryTotalsViewHolder)holder;
				HistoryOrder order = (HistoryOrder)items[position];
				bindTotals(totalsViewHolder, order.getOrderDetails());
				break;
			}
			// The coupon header layout is static, so nothing is bound.
			case 4: {

				break;
			}
			case 5: {
				HistoryCouponViewHolder couponViewHolder = (HistoryCouponViewHolder) holder;
				String coupon = (String) items[position];
				bindCouponRow(couponViewHolder, coupon);
				break;
			}
		}
	}

	private void bindCouponRow(HistoryCouponViewHolder holder, String coupon) {
		holder.couponText.setText(coupon);
	}

	private void bindMerchantHeader(HistoryMerchantViewHolder holder, HistoryOrder order, int position) {

		// Only the first row in the list hides the divider; every later header shows it to
		// separate consecutive orders.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		String merchantName = order.getMerchant();

		// Logo, order number and date are all written only inside this branch, when the merchant
		// is found in the session map.
		if (session.getMerchants() != null && session.getMerchants().containsKey(merchantName)) {
			Merchant merchant = session.getMerchants().get(merchantName);
			String logoUrl = merchant.getLogo();

			// An empty or missing logo URL leaves the logo view as it was; no placeholder is set
			// here.
			if (logoUrl != null && !logoUrl.isEmpty()) {
				GlideHelper.getRequestManager(context.getApplicationContext()).load(logoUrl).placeholder(R.drawable.bg_prod_list_blank).into(holder.merchantLogo);
			}

			holder.orderNumberText.setText(context.getString(R.string.txt_order_no) + order.getMerchantOrderId());
			holder.orderDateText.setText(order.getDateCreated());

		}
	}

	public void bindTotals(HistoryTotalsViewHolder holder, HistoryOrderDetail detail) {

		String rsSymbol = context.getString(R.string.rs_symbol);

		// Positive savings are shown negated, so savings of 150 are formatted as -150; zero or
		// negative values are formatted unchanged.
		if (detail.getSavingsTotal() > 0) {
			holder.discountText.setText(rsSymbol + " " + AppUtils.formatPrice(detail.getSavingsTotal() * -1));
		} else {
			holder.discountText.setText(rsSymbol + " " + AppUtils.formatPrice(detail.getSavingsTotal()));
		}

		holder.taxText.setText(rsSymbol + " " + AppUtils.formatPrice(detail.getTax()));
		holder.shippingText.setText(rsSymbol + " " + AppUtils.formatPrice(detail.getShippingCost()));
		holder.totalText.setText(rsSymbol + " " + AppUtils.formatPrice(detail.getOrderTotal()));
	}

	public void bindItem(HistoryItemViewHolder holder, OrderItem orderItem) {

		// Without an image the placeholder is set directly, which also clears a picture left by a
		// recycled holder.
		if (orderItem.getImage()!= null && !orderItem.getImage().isEmpty()) {
			GlideHelper.getRequestManager(context.getApplicationContext()).load(orderItem.getImage()).placeholder(R.drawable.bg_prod_list_blank).into(holder.productImage);
		} else {
			holder.productImage.setImageResource(R.drawable.bg_prod_list_blank);
		}

		holder.productName.setText(orderItem.getName());

		// The literal text "null" is treated like a missing size and hides the size line.
		if (orderItem.getSkuSize() != null && !orderItem.getSkuSize().isEmpty() && !orderItem.getSkuSize().equalsIgnoreCase("null")) {
			String sizeLabel = context.getString(R.string.txt_size) + " ";
			holder.skuSizeText.setText(sizeLabel + orderItem.getSkuSize());
			holder.skuSizeText.setVisibility(View.VISIBLE);
		} else {
			holder.skuSizeText.setVisibility(View.GONE);
		}

		String qtyLabel = context.getString(R.string.txt_qty);

		holder.quantityText.setText(qtyLabel + Integer.toString(orderItem.getQuantity()));

		// Line total is unit offer price times quantity, e.g. 249.5 × 2 = 499.0 before formatting.
		float itemTotal = orderItem.getOfferPrice() * orderItem.getQuantity();
		String price = AppUtils.formatPrice(itemTotal);
		String rsSymbol = context.getString(R.string.rs_symbol);

		holder.amountText.setText(rsSymbol + " " + price);
	}

	/**
	 * Replaces the orders and rebuilds all rows; no change notification is sent from this method.
	 */
	public void setOrders(HistoryOrder[] orders) {
		this.orders = orders;
		rebuildRows();
	}

	/**
	 * Base holder for every row type, so every row, including coupons and totals, is clickable;
	 * the constructor's context must be an OrderHistoryActivity for the cast in onClick to
	 * succeed.
	 */
	public static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private Context context;

		public HistoryViewHolder(View itemView, Context context) {
			super(itemView);
			this.context = context;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			((OrderHistoryActivity)context).openUrl((String)v.getTag());
		}
	}

	public static class HistoryMerchantViewHolder extends HistoryViewHolder {

		public final ImageView merchantLogo;
		public final TextView orderNumberText;
		public final TextView orderDateText;

		public View divider;

		public HistoryMerchantViewHolder(View itemView, Context context) {
			super(itemView, context);

			divider = itemView.findViewById(R.id.divider);
			merchantLogo = itemView.findViewById(R.id.imgMrchLogo);
			orderNumberText = itemView.findViewById(R.id.txtOrderNo);
			orderDateText = itemView.findViewById(R.id.txtOrderDate);
			// The order number view is forced visible on every header created.
			orderNumberText.setVisibility(View.VISIBLE);
		}
	}

	public static class HistoryItemViewHolder extends HistoryViewHolder {

		public final ImageView productImage;
		public final TextView productName;
		public final TextView skuSizeText;
		public final TextView quantityText;
		public final TextView amountText;

		public HistoryItemViewHolder(View itemView, Context context) {
			super(itemView, context);

			productImage = itemView.findViewById(R.id.imgPrd);
			productName = itemView.findViewById(R.id.txtProdName);
			skuSizeText = itemView.findViewById(R.id.txtSkuSize);
			quantityText = itemView.findViewById(R.id.txtQty);
			amountText = itemView.findViewById(R.id.txtAmount);
		}
	}

	public static class HistoryTotalsViewHolder extends HistoryViewHolder {

		public final TextView totalText;
		public final TextView shippingText;
		public final TextView discountText;
		public final TextView taxText;

		public HistoryTotalsViewHolder(View itemView, Context context) {
			super(itemView, context);

			totalText = itemView.findViewById(R.id.txtTotal);
			shippingText = itemView.findViewById(R.id.txtShipping);
			discountText = itemView.findViewById(R.id.txtDiscount);
			taxText = itemView.findViewById(R.id.txtTax);
		}

	}

	public static class HistoryCouponViewHolder extends HistoryViewHolder {

		public final ImageView deleteButton;
		public final TextView couponText;

		public HistoryCouponViewHolder(View itemView, Context context) {
			super(itemView, context);

			couponText = itemView.findViewById(R.id.txtCoupon);
			deleteButton = itemView.findViewById(R.id.imgDelete);
			// The delete icon from the shared coupon layout is hidden, leaving coupon rows
			// display-only.
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds no views of its own; it exists so type 4 rows get a clickable holder.
	 */
	public static class HistoryCouponHeaderViewHolder extends HistoryViewHolder {

		public HistoryCouponHeaderViewHolder(View itemView, Context context) {
			super(itemView, context);
		}
	}
}
