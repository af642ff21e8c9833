/*
 * Lists the cart's order items in a RecyclerView, followed by a summary row with the order total
 * and, when a shipping address is set, an address row. getItemCount, getItemViewType and
 * onBindViewHolder all derive the row kind from the position relative to items.size().
 * onCreateViewHolder picks the matching holder subclass from that view type. Item rows support
 * multi-select: a long press toggles the position in selectedPositions and drives the activity's
 * action mode, while a tap opens the product's detail screen. The Context must be a CartActivity
 * for the long press to work.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.CartActivity;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * The caller's list is kept, not copied, so clearItems and addItems change that same list.
     */
    private List<OrderItem> items;
    /**
     * Null means no address row is shown.
     */
    private ShopperAddress shippingAddress;
    private AppSession session = AppSession.getInstance();
    /**
     * Keys are adapter positions of selected item rows; only true values are stored, so size()
     * equals the selected count.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private Context context;

    public CartAdapter(Context context, List<OrderItem> items) {
        this.items = items;
        this.context = context;
    }

    public void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        // Rebinding this row lets bindItem refresh its activated state.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedPositions.clear();
        // All rows are rebound since any item row may have been activated.
        notifyDataSetChanged();
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public OrderItem[] getSelectedItems() {
        // keyAt returns keys in ascending order, so the array follows cart order; selecting
        // positions 2 and then 0 yields items 0 and 2.
        OrderItem[] result = new OrderItem[selectedPositions.size()];
        for (int i = 0; i < selectedPositions.size(); i++) {
            result[i] = items.get(selectedPositions.keyAt(i));
        }
        return result;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {

        // With an empty or null list no rows are shown at all, not even the summary or the
        // address.
        if (items != null && items.size() != 0) {
            int itemCount = items.size() + 1; // plus one for the summary
            // Example: three items plus an address give 3 + 1 + 1 = 5 rows.
            if (shippingAddress != null) itemCount++; // plus one for address, if it exists.
            return itemCount;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Example with three items: positions 0 to 2 are type 0, position 3 is type 1 and position
        // 4 is type 2. A null list counts as zero items, so position 0 would be the summary.
        int itemPos = 0;
        if (items != null) {
            itemPos = items.size();
        }
        final int totalPos = itemPos;
        int viewType;
        if (position < totalPos) {
            viewType = 0; // order item
        } else if (position == totalPos) {
            viewType = 1; // order summary
        } else {
            viewType = 2; // shipping address
        }
        return viewType;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only yields types 0, 1 and 2, so one of the branches assigns the holder.
        CartViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
                viewHolder = new CartItemViewHolder(view, context, this);
                break;
            }
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_summary, parent, false);
                viewHolder = new CartSummaryViewHolder(view, context);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_address, parent, false);
                viewHolder = new CartAddressViewHolder(view, context);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // Uses the same position rules as getItemViewType, so each cast matches the holder created
        // for that view type.
        if (position < items.size()) {
            bindItem((CartItemViewHolder)holder, position);

        } else if (position == items.size()) {
            bindTotal((CartSummaryViewHolder)holder);
        } else {
            bindAddress((CartAddressViewHolder)holder);
        }
    }

    private void bindAddress(CartAddressViewHolder holder) {
        // Nothing is bound when no address is set.
        if (shippingAddress == null) return;
        holder.nameText.setText(shippingAddress.getFirstName() + " " + shippingAddress.getLastName());
        // Address2 is appended after a comma only when present.
        holder.lineText.setText(shippingAddress.getAddress1() + (shippingAddress.getAddress2() == null ? "" : ", " + shippingAddress.getAddress2()));
        holder.cityText.setText(shippingAddress.getCity() + "-" + shippingAddress.getPincode());
        holder.contactText.setText(shippingAddress.getPhone() + " " + shippingAddress.getEmail());
    }

    private void bindTotal(CartSummaryViewHolder holder) {

        // Sums each item's subtotal as a float; items with subtotals 100.5 and 49.5 give 150,
        // which AppUtils.formatPrice then formats.
        float total = 0F;
        if (items != null) {
            for (OrderItem item : items) {
                total += item.getSubTotal();
            }
        }

        holder.totalText.setText(context.getString(R.string.txt_total_order_value) + context.getString(R.string.rs_symbol) + " " + AppUtils.formatPrice(total));
    }

    private void bindItem(final CartItemViewHolder holder, final int position) {

        final OrderItem item = items.get(position);
        String sizeCode = item.getSkuSize();
        holder.nameText.setText(item.getName());
        // The size is hidden when it is null, empty or the literal text "null" in any case, so a
        // size code of "NULL" also hides it.
        if (sizeCode != null && !sizeCode.isEmpty() && !sizeCode.equalsIgnoreCase("null")) {

            holder.sizeText.setText(context.getString(R.string.txt_size) + ' ' + sizeCode);
            holder.sizeText.setVisibility(View.VISIBLE);

        } else {

            // Visibility is set in both branches because recycled holders would otherwise keep the
            // previous item's state.
            holder.sizeText.setVisibility(View.GONE);
        }

        if (item.getSkuColor() != null && !item.getSkuColor().isEmpty()) {
            // Unlike the size, the color is appended with no space after the label.
            holder.colorText.setText(context.getString(R.string.txt_color) + item.getSkuColor());
            holder.colorText.setVisibility(View.VISIBLE);
        } else {
            holder.colorText.setVisibility(View.GONE);
        }

        holder.qtyText.setText(context.getString(R.string.txt_qty) + item.getQuantity());
        // The amount shows the item's subtotal, not a unit price.
        holder.amountText.setText(context.getString(R.string.rs_symbol) + " " + AppUtils.formatPrice(item.getSubTotal()));
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            // The placeholder is shown while the image loads.
            GlideHelper.getRequestManager(context.getApplicationContext())
                    .load(item.getImage())
                    .placeholder(R.drawable.bg_prod_list_blank)
                    .into(holder.productImage);
        } else {
            // Without an image URL the placeholder is set directly, replacing any image left from
            // a recycled row.
            holder.productImage.setImageResource(R.drawable.bg_prod_list_blank);
        }

        // Both branches are needed so a recycled holder does not keep another position's activated
        // state.
        if (selectedPositions.get(position, false)) {
            holder.rootView.setActivated(true);
        } else {
            holder.rootView.setActivated(false);
        }

        String merchantName = item.getMerchantName();
        // Only the first character is upper-cased; the rest keeps its case, unlike
        // capitalizeFirst. A missing or empty name shows as empty.
        if (merchantName != null && !merchantName.isEmpty()) {
            merchantName = merchantName.substring(0, 1).toUpperCase() + merchantName.substring(1);
        }
        holder.merchantText.setText(merchantName);

        // The error label shows for any positive error code; zero or a negative code hides it.
        if (item.getErrCode() > 0) {
            holder.errText.setVisibility(View.VISIBLE);
        } else {
            holder.errText.setVisibility(View.GONE);
        }
    }

    public void clearItems() {
        // No change notification is sent here; the same holds for addItems and setShippingAddress.
        items.clear();
    }

    public void addItems(List<OrderItem> newItems) {
        // A null list is ignored.
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void setShippingAddress(ShopperAddress shippingAddress) {
        // Setting or clearing the address changes getItemCount by one row.
        this.shippingAddress = shippingAddress;
    }

    /**
     * Common base so onCreateViewHolder can return any of the three row holders through one
     * adapter type parameter.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        protected Context context;

        public CartViewHolder(View view, Context context) {
            super(view);
            this.context = context;
        }
    }

    public static class CartSummaryViewHolder extends CartViewHolder {
        public TextView totalText;

        public CartSummaryViewHolder(View parent, Context context) {
            super(parent, context);
            totalText = parent.findViewById(R.id.txtTotal);
        }
    }

    public static class CartAddressViewHolder extends CartViewHolder {
        public final TextView nameText;
        public final TextView lineText;
        public final TextView cityText;
        public final TextView contactText;

        public CartAddressViewHolder(View parent, Context context) {
            super(parent, context);
            nameText = parent.findViewById(R.id.txtName);
            lineText = parent.findViewById(R.id.txtLine);
            cityText = parent.findViewById(R.id.txtCity);
            contactText = parent.findViewById(R.id.txtContact);
        }
    }

    /**
     * Used for item rows only; the holder listens for both long presses and taps on its whole row
     * view.
     */
    public static class CartItemViewHolder extends CartViewHolder implements View.OnLongClickListener, View.OnClickListener {

        public final ImageView productImage;
        public final TextView nameText;
        public final TextView sizeText;
        public final TextView colorText;
        public final TextView qtyText;
        public final TextView amountText;
        public final TextView salePriceText;
        public final TextView merchantText;
        public final TextView errText;
        public View rootView;

        private CartAdapter adapter;

        public CartItemViewHolder(View parent, Context context, CartAdapter adapter) {
            super(parent, context);
            productImage = parent.findViewById(R.id.imgPrd);
            nameText = parent.findViewById(R.id.txtProdName);
            sizeText = parent.findViewById(R.id.txtSkuSize);
            colorText = parent.findViewById(R.id.txtSkuColor);
            qtyText = parent.findViewById(R.id.txtQty);
            amountText = parent.findViewById(R.id.txtAmount);
            salePriceText = parent.findViewById(R.id.txtSalePrice);
            merchantText = parent.findViewById(R.id.txtMerchant);
            errText = parent.findViewById(R.id.txtErr);
            parent.setOnLongClickListener(this);
            parent.setOnClickListener(this);
            rootView = parent;
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View view) {
            // The cast means item rows only work inside a CartActivity.
            CartActivity activity = (CartActivity) context;
            // The toggle comes first so the title count below includes this row.
            adapter.toggleSelection(getAdapterPosition());
            ActionMode actionMode = activity.getActionMode();
            // Only the first long press starts the action mode; later presses reuse the stored one
            // and only update its title.
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) context).startSupportActionMode(activity.getActionModeCallback());
                activity.setActionMode(actionMode);
            }
            actionMode.setTitle(adapter.getSelectedCount() + activity.getString(R.string.txt_selected));
            // True consumes the long press so onClick does not also run.
            return true;
        }

        @Override
        public void onClick(final View view) {
            Intent productDetailIntent = new Intent(context, NewProductDetailsActivity.class);
            // The layout position indexes items directly, which holds because item rows come first
            // in the list.
            productDetailIntent.putExtra("productId", adapter.getItems().get(getLayoutPosition()).getProductId());
            context.startActivity(productDetailIntent);

        }
    }
}
