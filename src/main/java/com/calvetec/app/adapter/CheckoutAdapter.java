/*
 * Drives the checkout screen's list with three row kinds: a payment-mode chooser at position 0,
 * one row per merchant order, and the shipping address last. resolveViewType maps each position to
 * a kind for both view-type lookup and binding. The payment row merges the modes of all orders
 * into radio buttons and reports the chosen one to the hosting CheckoutActivity. Each order row
 * hosts a nested item list and a coupon field whose code is sent to the same activity.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.activity.CheckoutActivity;
import com.calvetec.app.pojo.MerchantOrder;
import com.calvetec.app.pojo.PaymentMode;
import com.calvetec.app.pojo.ShopperAddress;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.CheckoutHolder> {

    final int TYPE_PAYMENT = 0;
    final int TYPE_ORDER = 1;
    final int TYPE_ADDRESS = 2;

    List<MerchantOrder> orders;
    ShopperAddress address;

    public CheckoutAdapter() {
        orders = new ArrayList<>();
    }

    /**
     * Replaces both sources and redraws every row. The list is held, not copied, so later edits by
     * the caller show up on the next bind.
     */
    public void setData(List<MerchantOrder> orders, ShopperAddress address) {
        this.orders = orders;
        this.address = address;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the payment chooser and the address. With no orders both still
        // show, at positions 0 and 1.
        return orders.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    @Override
    public CheckoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PAYMENT:
                return new PaymentModesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_payment_modes, parent, false));

            case TYPE_ORDER:
                return new MerchantOrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_merchant_order, parent, false));

            case TYPE_ADDRESS:
                return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_address, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(CheckoutHolder holder, int position) {
        int type = resolveViewType(position);
        switch (type) {
            case TYPE_PAYMENT:
                ((PaymentModesHolder) holder).bindPaymentModes(orders);
                break;

            case TYPE_ORDER:
                ((MerchantOrderHolder) holder).bindOrder(orders.get(position - 1));
                break;

            case TYPE_ADDRESS:
                ((AddressHolder) holder).bindAddress(address);
                break;
        }
    }

    /**
     * Example with three orders: position 0 is payment, 1 to 3 are orders (bound to
     * orders.get(position - 1), so 2 maps to index 1), and 4 is the address.
     */
    private int resolveViewType(int position) {

        int type;
        if (position == 0) {
            type = TYPE_PAYMENT;
        } else if (position <= orders.size()) {
            type = TYPE_ORDER;
        } else {
            type = TYPE_ADDRESS;
        }
        return type;
    }


    class CheckoutHolder extends RecyclerView.ViewHolder {

        public CheckoutHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Shows one radio button per distinct payment mode across all orders and remembers the checked
     * index.
     */
    class PaymentModesHolder extends CheckoutHolder implements RadioGroup.OnCheckedChangeListener {

        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        RadioGroup modeGroup;
        int selectedIndex = 0;
        TextView notesText;

        public PaymentModesHolder(View itemView) {
            super(itemView);

            modeGroup = itemView.findViewById(R.id.rGroupPayMode);
            notesText = itemView.findViewById(R.id.txtNotes);

            modeGroup.setOnCheckedChangeListener(this);
        }

        public void bindPaymentModes(List<MerchantOrder> orders) {

            // Buttons are built only on this holder's first bind; later binds, even with different
            // orders, keep the existing buttons and choice.
            if (paymentModes.isEmpty()) {
                for (MerchantOrder order : orders) {
                    for (PaymentMode paymentMode : order.getPaymentModes()) {
                        // contains relies on PaymentMode equality, so a mode offered by several
                        // merchants appears once.
                        if (!paymentModes.contains(paymentMode)) {

                            paymentModes.add(paymentMode);
                        }
                    }

                }
                modeGroup.removeAllViews();
                Context context = itemView.getContext();

                for (PaymentMode paymentMode : paymentModes) {

                    RadioButton button = new RadioButton(context);
                    // Each button's id is its index in paymentModes, which lets onCheckedChanged
                    // use checkedId directly as a list index.
                    int id = paymentModes.indexOf(paymentMode);
                    button.setId(id);
                    button.setText(paymentMode.getName());

                    modeGroup.addView(button);

                }

                // Checking the button at selectedIndex (0 on first build) fires onCheckedChanged,
                // so the first mode is reported and its notes are shown without a tap. getChildAt
                // returns null when there are no modes.
                RadioButton button = (RadioButton) modeGroup.getChildAt(selectedIndex);
                if (button != null) {
                    button.setChecked(true);
                }
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            selectedIndex = checkedId;

            PaymentMode paymentMode = paymentModes.get(checkedId);

            ((CheckoutActivity) itemView.getContext()).selectPaymentMode(paymentMode);

            String notes = "Notes : " + paymentMode.getNotes();

            notesText.setText(notes);

        }
    }

    /**
     * Order row: a nested vertical list of the order's items plus a coupon field and its button.
     */
    class MerchantOrderHolder extends CheckoutHolder implements View.OnClickListener {

        RecyclerView itemsList;
        MerchantOrderAdapter itemsAdapter;
        Button addCouponButton;
        TextInputEditText couponInput;
        Context context;

        public MerchantOrderHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            itemsAdapter = new MerchantOrderAdapter();
            itemsList = itemView.findViewById(R.id.rv_merchant_order);
            itemsList.setHasFixedSize(true);
            itemsList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            itemsList.setAdapter(itemsAdapter);

            addCouponButton = itemView.findViewById(R.id.btnAddCoupon);
            couponInput = itemView.findViewById(R.id.txtCouponCode);
            addCouponButton.setOnClickListener(this);
        }

        public void bindOrder(MerchantOrder order) {
            itemsAdapter.setOrder(order);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnAddCoupon) {
                if (validateCoupon()) {
                    // Layout position minus one matches resolveViewType's offset for the payment
                    // row. applyCoupon receives the order's merchant and the trimmed code.
                    MerchantOrder order = orders.get(getLayoutPosition() - 1);
                    ((CheckoutActivity) context).applyCoupon(order.getMerchant(), couponInput.getText().toString().trim());
                }
            }
        }

        /**
         * Rejects an empty or whitespace-only code by setting an error on the field and focusing
         * it; otherwise clears any earlier error.
         */
        private boolean validateCoupon() {

            if (couponInput.getText().toString().trim().isEmpty()) {
                couponInput.setError(context.getResources().getString(R.string.err_enter_valid_coupon));
                couponInput.requestFocus();
                return false;
            } else {
                couponInput.setError(null);
            }

            return true;
        }
    }

    class AddressHolder extends CheckoutHolder {

        TextView addressText;

        public AddressHolder(View itemView) {
            super(itemView);

            addressText = itemView.findViewById(R.id.txtAddress);
        }

        public void bindAddress(ShopperAddress address) {
            // The shown text comes entirely from ShopperAddress.toString.
            addressText.setText(address.toString());
        }
    }
}
