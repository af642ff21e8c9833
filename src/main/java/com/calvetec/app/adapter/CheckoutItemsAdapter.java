/*
 * Flattens merchant orders into one checkout summary list. Each order with items gets a header
 * row, its item rows, an optional coupon heading plus one row per coupon, and a totals row; a
 * single shipping row ends the list. buildItems computes this layout once, in the constructor, as
 * two parallel arrays: itemTypes holds each position's view type and items holds the object bound
 * there. onCreateViewHolder picks a layout and holder from the type, and onBindViewHolder hands
 * the matching object to a bind method. The shipping row reads the address given to setAddress and
 * the payment mode passed at construction.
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
import com.calvetec.app.pojo.Coupon;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.PaymentMode;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.List;

/**
 * Used for displaying merchant-wise orders
 * Class is derived from
 * {@link RecyclerView.Adapter} class
 */
public class CheckoutItemsAdapter extends RecyclerView.Adapter<CheckoutItemsAdapter.ItemHolder> {

    /**
     * View-type codes stored in itemTypes. The coupon-heading code has no object in items, and the
     * shipping code takes its data from the address field.
     */
    private static final int VT_MERCH_ORDER = 0;
    private static final int VT_ORDER_ITEM = 1;
    private static final int VT_MERCHANT_TOTALS = 2;
    private static final int VT_SHIPPING = 3;
    private static final int VT_CHK_COUPON_HDR = 4;
    private static final int VT_CHK_COUPON_FTR = 5;

    private List<MerchantOrder> orders;
    private Context context;
    private PaymentMode paymentMode;
    private ShopperAddress address;
    /**
     * Null when there is nothing to show, which makes getItemCount return 0.
     */
    private int[] itemTypes;
    /**
     * One slot shorter than itemTypes because the last position, shipping, has no object;
     * coupon-heading slots stay null.
     */
    private Object[] items;

    private AppSession session = AppSession.getInstance();

    public CheckoutItemsAdapter(List<MerchantOrder> orders, PaymentMode paymentMode, Context context) {
        this.orders = orders;
        this.context = context;
        this.paymentMode = paymentMode;
        buildItems();
    }

    /**
     * Runs in two passes: the first counts rows to size the arrays, the second fills them in the
     * same order. Orders with null or empty item lists add no rows. Example: one order with 3
     * items and 2 coupons counts 2 (header and totals) + 3 + 2 + 1 (coupon heading) = 8, plus 1
     * for shipping = 9. Positions are then 0 header, 1 to 3 items, 4 coupon heading, 5 and 6
     * coupons, 7 totals and 8 shipping.
     */
    private void buildItems() {

        // Reset so that an empty result leaves no rows, not even shipping.
        itemTypes = null;

        // calculating total in order to create an array
        int total = 0;
        if (orders != null && orders.size() > 0) {

            for (MerchantOrder order : orders) {

                if (order.getOrderItems() != null && order.getOrderItems().size() != 0) {
                    total++;
                    total++;
                    total = total + order.getOrderItems().size();

                    Coupon[] coupons = order.getCoupons();
                    if(coupons!=null && coupons.length > 0)
                        total = total + coupons.length + 1;
                }

            }

            // Shipping is counted only when some order contributed rows, so a null list or
            // item-less orders give an empty adapter.
            if (total > 0)
                total++;
        }
        if (total == 0)
            return;

        itemTypes = new int[total];
        items = new Object[total - 1];

        int index = 0;

        // This pass must add exactly the rows counted above. A row added here but not counted
        // would overrun the arrays.
        for (MerchantOrder order : orders) {

            if (order.getOrderItems() != null && order.getOrderItems().size() != 0) {

                items[index] = order;
                itemTypes[index++] = VT_MERCH_ORDER;

                for (OrderItem item : order.getOrderItems()) {
                    items[index] = item;
                    itemTypes[index++] = VT_ORDER_ITEM;
                }

                // adding coupons
                if(order.getCoupons() != null && order.getCoupons().length > 0) {

                    // The heading takes a position but stores nothing in items.
                    itemTypes[index++] = VT_CHK_COUPON_HDR;

                    for(Coupon c : order.getCoupons()) {
                        items[index] = c;
                        itemTypes[index++] = VT_CHK_COUPON_FTR;
                    }
                }


                // The totals row binds the same order object as the header.
                items[index] = order;
                itemTypes[index++] = VT_MERCHANT_TOTALS;

            }

        }
        // index now equals itemTypes.length - 1, the slot left for shipping.
        itemTypes[index] = VT_SHIPPING;

    }

    @Override
    public int getItemCount() {
        return itemTypes == null ? 0 : itemTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes[position];
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ItemHolder itemHolder = null;

        switch (viewType) {

            case VT_MERCH_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_mrch_header, parent, false);
                itemHolder = new MerchantHeaderHolder(view);
                break;

            case VT_ORDER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_ord_item, parent, false);
                itemHolder = new OrderItemHolder(view);
                break;

            case VT_MERCHANT_TOTALS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_mrch_footer, parent, false);
                itemHolder = new TotalsHolder(view);
                break;

            case VT_SHIPPING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_shipping, parent, false);
                itemHolder = new ShippingHolder(view);
                break;

            case VT_CHK_COUPON_HDR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_coupon_hdr, parent, false);
                itemHolder = new CouponHeaderHolder(view);
                break;

            case VT_CHK_COUPON_FTR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chk_coupon_ftr, parent, false);
                // Coupon rows are the only holders given the context.
                itemHolder = new CouponFooterHolder(view, context);
                break;
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        int type = itemTypes[position];

        switch (type) {
            case VT_MERCH_ORDER:
                bindMerchantHeader((MerchantHeaderHolder) holder, (MerchantOrder) items[position]);
                break;

            case VT_ORDER_ITEM:
                bindOrderItem((OrderItemHolder) holder, (OrderItem) items[position]);
                break;

            case VT_MERCHANT_TOTALS:
                bindTotals((TotalsHolder) holder, (MerchantOrder) items[position]);
                break;

            case VT_SHIPPING:
                bindAddress((ShippingHolder) holder, address);
                break;

            // Coupon-heading rows are not bound; their layout content is static.
            case VT_CHK_COUPON_FTR:
                bindCoupon((CouponFooterHolder) holder, (Coupon) items[position]);
                break;
        }

    }

    private void bindCoupon(CouponFooterHolder holder, Coupon coupon) {
        holder.couponText.setText(coupon.getCouponCode());

        // The row's coupon is attached to the delete icon as its tag; the icon itself starts
        // hidden in CouponFooterHolder.
        holder.deleteIcon.setTag(coupon);
    }

    /**
     * Sets the address the shipping row reads. No refresh is triggered here, and bindAddress reads
     * the address's fields directly, so it must be set before that row is bound.
     */
    public void setAddress(ShopperAddress address) {
        this.address = address;
    }

    public void bindAddress(ShippingHolder holder, ShopperAddress address) {
        holder.nameText.setText(address.getFirstName() + " "+address.getLastName());
        holder.lineText.setText(address.getAddress1() + ", "+address.getAddress2());
        holder.cityText.setText(address.getCity() + "-" + address.getPincode());

        holder.contactText.setText(address.getPhone());

        // With no payment mode, the label keeps whatever text the layout or an earlier bind left
        // there.
        if(paymentMode != null)
            holder.paymentModeText.setText(paymentMode.getName());
    }

    public void bindTotals(TotalsHolder holder, MerchantOrder order) {
        String currenySymbol = context.getString(R.string.rs_symbol);

        // Positive savings are shown negated: a saving of 50 is passed to formatPrice as -50. Zero
        // or negative values are shown as they are.
        if (order.getSavingsTotal() > 0) {
            holder.discountText.setText(currenySymbol + " " + AppUtils.formatPrice(order.getSavingsTotal() * -1));
        } else {
            holder.discountText.setText(currenySymbol + " " + AppUtils.formatPrice(order.getSavingsTotal()));
        }

        holder.taxText.setText(currenySymbol + " " + AppUtils.formatPrice(order.getTax()));
        holder.shippingText.setText(currenySymbol + " " + AppUtils.formatPrice(order.getShippingCost()));
        holder.totalText.setText(currenySymbol + " " + AppUtils.formatPrice(order.getOrderTotal()));
    }

    public void bindOrderItem(OrderItemHolder holder, OrderItem item) {

        // Items without an image URL get the blank drawable directly instead of a Glide load.
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            GlideHelper.getRequestManager(context.getApplicationContext()).load(item.getImage()).placeholder(R.drawable.bg_prod_list_blank).into(holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.bg_prod_list_blank);
        }

        holder.itemName.setText(item.getName());

        // The size line is hidden when the SKU has no size, and made visible again when a recycled
        // row gets one.
        if (item.getSkuSize() != null && !item.getSkuSize().isEmpty()) {
            holder.skuSizeText.setText(context.getString(R.string.txt_size) + " " + item.getSkuSize());
            holder.skuSizeText.setVisibility(View.VISIBLE);
        } else {
            holder.skuSizeText.setVisibility(View.GONE);
        }

        holder.quantityText.setText(context.getString(R.string.txt_qty) + Integer.toString(item.getQuantity()));

        String currenySymbol = context.getString(R.string.rs_symbol);

        // Shows the line total: an offer price of 120 with quantity 3 is formatted as 360.
        holder.amountText.setText(currenySymbol + " " + AppUtils.formatPrice(item.getOfferPrice() * item.getQuantity()));

    }


    private void bindMerchantHeader(MerchantHeaderHolder holder, MerchantOrder order) {

        String mrchId = order.getMerchant();
        // The logo is loaded only for merchants present in the session map that have one; any
        // earlier merchant's logo on a recycled header is cleared first. The order number is set
        // for every merchant.
        GlideHelper.getRequestManager(context.getApplicationContext()).clear(holder.merchantLogo);
        if (session.getMerchants() != null && session.getMerchants().containsKey(mrchId)) {
            String logo = session.getMerchants().get(mrchId).getLogo();
            if (logo != null && !logo.isEmpty()) {
                GlideHelper.getRequestManager(context.getApplicationContext()).load(logo).placeholder(R.drawable.bg_prod_list_blank).into(holder.merchantLogo);
            }
        }
        holder.orderNumberText.setText(context.getString(R.string.txt_order_no) + order.getMerchantOrderId());

    }

    /**
     * Common base so the adapter can return all six holder kinds.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MerchantHeaderHolder extends ItemHolder {
        public final ImageView merchantLogo;
        public final TextView orderNumberText;

        public MerchantHeaderHolder(View itemView) {
            super(itemView);
            merchantLogo = itemView.findViewById(R.id.imgMrchLogo);
            orderNumberText = itemView.findViewById(R.id.txtOrderNo);
            orderNumberText.setVisibility(View.VISIBLE);

        }
    }

    public static class OrderItemHolder extends ItemHolder {
        public final ImageView itemImage;
        public final TextView itemName;
        public final TextView skuSizeText;
        public final TextView quantityText;
        public final TextView amountText;

        public OrderItemHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.imgPrd);
            itemName = itemView.findViewById(R.id.txtProdName);
            skuSizeText = itemView.findViewById(R.id.txtSkuSize);
            quantityText = itemView.findViewById(R.id.txtQty);
            amountText = itemView.findViewById(R.id.txtAmount);

        }
    }

    public static class TotalsHolder extends ItemHolder {
        public final TextView discountText;
        public final TextView taxText;
        public final TextView shippingText;
        public final TextView totalText;

        public TotalsHolder(View itemView) {
            super(itemView);
            discountText = itemView.findViewById(R.id.txtDiscount);
            taxText = itemView.findViewById(R.id.txtTax);
            shippingText = itemView.findViewById(R.id.txtShipping);
            totalText = itemView.findViewById(R.id.txtTotal);
        }
    }

    public static class ShippingHolder extends ItemHolder {
        public final TextView nameText;
        public final TextView lineText;
        public final TextView cityText;
        public final TextView contactText;
        public final TextView paymentModeText;

        public ShippingHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtName);
            lineText = itemView.findViewById(R.id.txtLine);
            cityText = itemView.findViewById(R.id.txtCity);
            contactText = itemView.findViewById(R.id.txtContact);
            paymentModeText = itemView.findViewById(R.id.lblPaymentMode);
        }
    }

    public static class CouponHeaderHolder extends ItemHolder {

        public CouponHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Coupon row with the code text and a delete icon that starts hidden.
     */
    public static class CouponFooterHolder extends ItemHolder {
        public final TextView couponText;
        public final ImageView deleteIcon;
        private Context context;

        public CouponFooterHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;

            couponText = itemView.findViewById(R.id.txtCoupon);
            deleteIcon = itemView.findViewById(R.id.imgDelete);

            deleteIcon.setVisibility(View.GONE);

        }
    }

}
