/*
 * Shows the shopper's saved addresses in a list inside an AlertDialog and hands the index of the
 * tapped row back to the hosting CartActivity. setAddresses has to supply the list before the
 * dialog is created; the adapter uses that same list, and a null list shows no rows. Each view
 * holder keeps the position it was last bound to, and its click reports that position and
 * dismisses the dialog.
 */
package com.calvetec.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.activity.CartActivity;
import com.calvetec.app.pojo.ShopperAddress;

import java.util.List;

public class AddressPickerDialog extends DialogFragment {

    /**
     * Held only in this field and not in the arguments bundle, so a fragment instance rebuilt by
     * the system starts with null here and shows no rows.
     */
    private List<ShopperAddress> addresses;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_address_picker, null);

        RecyclerView grid = dialogView.findViewById(R.id.grdAddresses);
        // The adapter keeps the same list reference, so the positions it reports match indexes in
        // the list given to setAddresses.
        grid.setAdapter(new AddressAdapter(addresses, getActivity()));
        grid.setLayoutManager(new LinearLayoutManager(getActivity()));
        grid.setHasFixedSize(true);
        builder.setTitle(R.string.lbl_choose_addr);
        builder.setView(dialogView);
        return builder.create();
    }

    public void setAddresses(List<ShopperAddress> addresses) {
        this.addresses = addresses;
    }

    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
        private List<ShopperAddress> addresses;
        private Context context;

        public AddressAdapter(List<ShopperAddress> addresses, Context context) {
            this.addresses = addresses;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return addresses != null ? addresses.size() : 0;
        }

        @Override
        public void onBindViewHolder(AddressViewHolder holder, int pos) {
            ShopperAddress address = addresses.get(pos);
            // The parts are joined as they are, and Java string joining turns a null part into the
            // text "null". An empty second address line gives, for example, "12 Main St, ".
            holder.nameView.setText(address.getFirstName() + " " + address.getLastName());
            holder.lineView.setText(address.getAddress1() + ", " + address.getAddress2());
            holder.cityView.setText(address.getCity() + "-" + address.getPincode());
            holder.mobileView.setText(address.getPhone() + " " + address.getEmail());
            // Updated on every bind, so a recycled holder reports the row it currently shows.
            holder.position = pos;
        }

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
            return new AddressViewHolder(view);
        }

        class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView nameView;
            public final TextView lineView;
            public final TextView cityView;
            public final TextView mobileView;
            public int position;

            public AddressViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.txtName);
                lineView = view.findViewById(R.id.txtLine);
                cityView = view.findViewById(R.id.txtCity);
                mobileView = view.findViewById(R.id.txtMobile);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                ((CartActivity) context).selectAddress(position);
                // The state-loss variant doesn't throw when the activity has already saved its
                // state, which a plain dismiss would do.
                dismissAllowingStateLoss();
            }
        }
    }

}
