/*
 * Lays out one merchant order as RecyclerView rows. viewTypeFor turns a position into a row type
 * using the order's item count and getItemCount. onCreateViewHolder and onBindViewHolder both call
 * it, so the holder subclass built for a row always matches the cast made when binding it. Each
 * row type has its own holder. The coupon holder's delete button turns its position back into a
 * coupon index and asks the hosting CheckoutActivity to remove that coupon. setOrder must run
 * before the list is shown, because counting, typing and binding all read order.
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
import com.calvetec.app.activity.CheckoutActivity;
import com.calvetec.app.pojo.Coupon;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

/**
 * Shows one merchant's order at checkout. Row 0 is the merchant header, then one row per order
 * item, then one row per coupon, and the totals footer is always the last row.
 */
public class MerchantOrderAdapter extends RecyclerView.Adapter<MerchantOrderAdapter.CheckoutViewHolder> {

    /**
     * Set only through setOrder; counts, types and binding read it, and the coupon holder reads it
     * again at click time.
     */
    MerchantOrder order;

    /**
     * The shared session supplies the cached merchant map used to find header logos.
     */
    private AppSession session = AppSession.getInstance();

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from one another.
     */
    final int TYPE_MERCHANT_HEADER = 0;
    final int TYPE_ORDER_ITEM = 1;
    final int TYPE_MERCHANT_FOOTER = 2;
    final int TYPE_COUPON = 3;

    @Override
    public int getItemCount() {
        // Rows are items + coupons + 2 for the header and footer. For example, 3 items and 2
        // coupons give 7 rows: 0 header, 1-3 items, 4-5 coupons, 6 footer. A null coupon array
        // counts as no coupons, but the order must be set before the list asks for a count.
        return order.getOrderItems().size() +
                (order.getCoupons() == null ? 0 : order.getCoupons().length) + 2;
    }

    @Override
    public int getItemViewType(int position) {

        return viewTypeFor(position);
    }
    /**
     * Replacing the order redraws every row, because all positions depend on the item and coupon
     * counts.
     */
    public void setOrder(MerchantOrder order) {
        this.order = order;
        notifyDataSetChanged();
    }

    @Override
    public CheckoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a type code outside the four constants, which viewTypeFor never
        // returns.
        CheckoutViewHolder viewHolder = null;

        // Each case inflates its own layout and wraps it in the matching holder subclass, which
        // onBindViewHolder later casts back to.
        switch (viewType) {

            case TYPE_MERCHANT_HEADER: {
                // attachToRoot is false because RecyclerView attaches rows itself, while the
                // parent still supplies the layout params.
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chk_mrch_header,
                        parent, false);

                viewHolder = new CheckoutMerchantViewHolder(view);

                break;
            }
            case TYPE_ORDER_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chk_ord_item,
                        parent, false);

                viewHolder = new CheckoutItemViewHolder(view);
                break;
            }
            case TYPE_MERCHANT_FOOTER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chk_mrch_footer,
                        parent, false);

                viewHolder = new CheckoutTotalsViewHolder(view);
                break;
            }
            case TYPE_COUPON: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_chk_coupon_ftr,
                        parent, false);

                viewHolder = new CheckoutCouponViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CheckoutViewHolder holder, int position) {

        CheckoutViewHolder viewHolder = null;

        // The type is worked out again from the position, so the cast below always matches the
        // holder built for this row in onCreateViewHolder.
        switch (viewTypeFor(position)) {

            case TYPE_MERCHANT_HEADER: {
                viewHolder = holder;
                CheckoutMerchantViewHolder merchantViewHolder = (CheckoutMerchantViewHolder)viewHolder;
                merchantViewHolder.bindMerchant(order);
                break;
            }
            case TYPE_ORDER_ITEM: {
                viewHolder = holder;
                CheckoutItemViewHolder itemViewHolder = (CheckoutItemViewHolder)viewHolder;
                // Position 1 is the first item because the header takes row 0.
                itemViewHolder.bindItem(order.getOrderItems().get(position - 1));
                break;
            }
            case TYPE_MERCHANT_FOOTER: {
                viewHolder = holder;
                CheckoutTotalsViewHolder totalsViewHolder = (CheckoutTotalsViewHolder)viewHolder;
                // The footer takes its figures straight from the order object rather than summing
                // the item rows.
                totalsViewHolder.bindTotals(order);
                break;
            }
            case TYPE_COUPON: {
                viewHolder = holder;
                CheckoutCouponViewHolder couponViewHolder = (CheckoutCouponViewHolder)viewHolder;
                // Coupons start right after the last item. With 3 items, position 4 gives index 4
                // - (3 + 1) = 0.
                int couponIdx = position - (order.getOrderItems().size() + 1);
                // A coupon row exists only when getCoupons is non-null and non-empty, so the array
                // is never null here.
                Coupon coupon = order.getCoupons()[couponIdx];
                couponViewHolder.bindCoupon(coupon);
                break;
            }
        }
    }

    // Rows: merchant header, order items, coupons, then the totals footer.
    private int viewTypeFor(int position) {

        // Position 0 is always the header, even for an order with no items or coupons; in that
        // case the footer is position 1 and there are two rows.
        if (position == 0) {
            return TYPE_MERCHANT_HEADER;
        } else if (position > 0 && position <= order.getOrderItems().size()) {
            return TYPE_ORDER_ITEM;
        } else if (position > order.getOrderItems().size() && position < getItemCount() - 1) {
            return TYPE_COUPON;
        }

        // Only the last row reaches here, since the first three branches cover every other
        // position.
        return TYPE_MERCHANT_FOOTER;
    }

    /**
     * Common base for the four row holders, so the adapter works with a single holder type.
     */
    class CheckoutViewHolder extends RecyclerView.ViewHolder {

        public CheckoutViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row, showing the logo of the merchant named on the order.
     */
    class CheckoutMerchantViewHolder extends CheckoutViewHolder {

        ImageView merchantLogo;

        public CheckoutMerchantViewHolder(View itemView) {
            super(itemView);

            // Only the logo view is looked up; the header binds nothing else from the order.
            merchantLogo = itemView.findViewById(R.id.imgMrchLogo);
        }

        public void bindMerchant(MerchantOrder order) {

            // The order's merchant value is the key into the session's merchant map.
            String merchantName = order.getMerchant();
            Context context = itemView.getContext();

            // If the merchant is not cached or has no logo URL, the logo view is cleared, so a
            // recycled header does not keep another merchant's logo.
            GlideHelper.getRequestManager(context.getApplicationContext()).clear(merchantLogo);
            // A null map or an unknown merchant leaves the logo cleared.
            if (session.getMerchants() != null && session.getMerchants().containsKey(merchantName)) {
                Merchant merchant = session.getMerchants().get(merchantName);
                String logoUrl = merchant.getLogo();

                if (logoUrl != null && !logoUrl.isEmpty()) {
                    // The application context is passed to the image loader, not the row's own
                    // context.
                    GlideHelper.getRequestManager(context.getApplicationContext()).load(logoUrl).placeholder(R.drawable.bg_prod_list_blank).into(merchantLogo);
                }
            }
        }
    }

    /**
     * Item row: image, name, optional size, quantity and line amount.
     */
    class CheckoutItemViewHolder extends CheckoutViewHolder {

        ImageView productImage;
        TextView productName;
        TextView skuSizeText;
        TextView quantityText;
        TextView amountText;

        public CheckoutItemViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.imgPrd);
            productName = itemView.findViewById(R.id.txtProdName);
            skuSizeText = itemView.findViewById(R.id.txtSkuSize);
            quantityText = itemView.findViewById(R.id.txtQty);
            amountText = itemView.findViewById(R.id.txtAmount);
        }

        public void bindItem(OrderItem orderItem) {

            Context context = itemView.getContext();

            // A null or empty image URL shows the blank drawable directly, without asking the
            // image loader.
            if (orderItem.getImage()!= null && !orderItem.getImage().isEmpty()) {
                // Both branches set the image, so a recycled row never keeps another product's
                // picture.
                GlideHelper.getRequestManager(context).load(orderItem.getImage()).placeholder(R.drawable.bg_prod_list_blank).into(productImage);
            } else {
                productImage.setImageResource(R.drawable.bg_prod_list_blank);
            }

            productName.setText(orderItem.getName());


            // The literal text "null" is treated the same as a missing size.
            if (orderItem.getSkuSize() != null && !orderItem.getSkuSize().isEmpty() && !orderItem.getSkuSize().equalsIgnoreCase("null")) {
                String sizeLabel = context.getString(R.string.txt_size) + " ";
                skuSizeText.setText(sizeLabel + orderItem.getSkuSize());
                skuSizeText.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so rows without a size take no space for it.
                skuSizeText.setVisibility(View.GONE);
            }

            String qtyLabel = context.getString(R.string.txt_qty);

            // The number follows the label with no separator, so any spacing has to come from the
            // txt_qty string.
            quantityText.setText(qtyLabel + Integer.toString(orderItem.getQuantity()));

            // The line amount is unit offer price times quantity, e.g. 199.5 × 2 = 399.
            float itemTotal = orderItem.getOfferPrice() * orderItem.getQuantity();
            // As in the totals row, the rs_symbol string and a space come before the formatted
            // amount.
            String price = AppUtils.formatPrice(itemTotal);
            String rsSymbol = context.getString(R.string.rs_symbol);

            amountText.setText(rsSymbol + " " + price);
        }
    }

    /**
     * Totals row: discount, tax, shipping and order total, each prefixed with the rs_symbol string
     * and a space.
     */
    class CheckoutTotalsViewHolder extends CheckoutViewHolder {

        TextView totalText;
        TextView shippingText;
        TextView discountText;
        TextView taxText;

        public CheckoutTotalsViewHolder(View itemView) {
            super(itemView);

            totalText = itemView.findViewById(R.id.txtTotal);
            shippingText = itemView.findViewById(R.id.txtShipping);
            discountText = itemView.findViewById(R.id.txtDiscount);
            taxText = itemView.findViewById(R.id.txtTax);
        }

        public void bindTotals(MerchantOrder order) {

            Context context = itemView.getContext();
            String rsSymbol = context.getString(R.string.rs_symbol);

            // Positive savings are shown negated, e.g. 50 shows as -50. Zero or negative savings
            // are shown as they are.
            if (order.getSavingsTotal() > 0) {
                discountText.setText(rsSymbol + " " + AppUtils.formatPrice(order.getSavingsTotal() * -1));
            } else {
                discountText.setText(rsSymbol + " " + AppUtils.formatPrice(order.getSavingsTotal()));
            }

            // Tax, shipping and total are shown with their own sign; only savings are negated.
            taxText.setText(rsSymbol + " " + AppUtils.formatPrice(order.getTax()));
            shippingText.setText(rsSymbol + " " + AppUtils.formatPrice(order.getShippingCost()));
            totalText.setText(rsSymbol + " " + AppUtils.formatPrice(order.getOrderTotal()));
        }
    }

    /**
     * Coupon row: the coupon code in upper case, plus a delete button whose clicks this holder
     * handles.
     */
    class CheckoutCouponViewHolder extends CheckoutViewHolder implements View.OnClickListener {

        ImageView deleteButton;
        TextView couponText;

        public CheckoutCouponViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(R.id.imgDelete);
            couponText = itemView.findViewById(R.id.txtCoupon);

            // The listener is set once, when the holder is created. The coupon is looked up at
            // click time, so a recycled holder deletes whichever coupon its row holds now.
            deleteButton.setOnClickListener(this);
        }

        public void bindCoupon(Coupon coupon) {
            // The code is shown in upper case whatever case it is stored in, and it must be
            // non-null.
            couponText.setText(coupon.getCouponCode().toUpperCase());
        }

        @Override
        public void onClick(View v) {
            // Only the delete button uses this listener; the switch makes clicks from any other id
            // do nothing.
            switch (v.getId()) {
                case R.id.imgDelete: {

                    // The coupon index is computed from the row's position at click time, the same
                    // way as in onBindViewHolder. With 3 items, row 5 gives 5 - 1 - 3 = 1. The
                    // row's context must be a CheckoutActivity for the delete call.
                    int couponIdx = getLayoutPosition()-1-order.getOrderItems().size();
                    Coupon coupon = order.getCoupons()[couponIdx];
                    ((CheckoutActivity)v.getContext()).deleteCoupon(coupon);
                    break;
                }
            }
        }

    }

}
