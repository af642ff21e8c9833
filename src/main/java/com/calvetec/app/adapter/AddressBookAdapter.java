/*
 * Shows a list of shopper addresses in a RecyclerView and lets the user pick several of them by
 * long-pressing rows. Selection is kept in a SparseBooleanArray keyed by adapter position.
 * onBindViewHolder reads it to set each row's activated state, and the view holder's long-click
 * handler reads it to toggle the row and title the action mode. A plain tap opens the tapped
 * address for editing. The hosting Context must be an AddressBookActivity, because the holder
 * casts it to reach the action mode and to start the edit screen for a result.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.activity.AddressActivity;
import com.calvetec.app.activity.AddressBookActivity;
import com.calvetec.app.pojo.ShopperAddress;

import java.util.List;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.AddressViewHolder> {

    /**
     * Stays null until setAddresses is called; getItemCount treats null as an empty list.
     */
    private List<ShopperAddress> addresses;
    /**
     * Holds only selected positions: toggleSelection deletes a key rather than storing false, so
     * size() equals the selected count.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private Context context;

    public AddressBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        ShopperAddress address = addresses.get(position);
        holder.nameText.setText(address.getFirstName() + " " + address.getLastName());
        if (address.getAddress2() != null) {
            // Address2 is joined with a comma only when present, so a single-line address shows
            // just address1.
            holder.lineText.setText(address.getAddress1() + ", " + address.getAddress2());
        } else {
            holder.lineText.setText(address.getAddress1());
        }
        // City and pincode are joined by a hyphen, e.g. "Pune" and "411001" give "Pune-411001".
        holder.cityText.setText(address.getCity() + "-" + address.getPincode());
        holder.phoneText.setText(address.getPhone() + " " + address.getEmail());
        // Both branches are needed because holders are recycled; a holder that showed a selected
        // row would otherwise stay activated when bound to another position.
        if (selectedPositions.get(position, false)) {
            holder.rootView.setActivated(true);
        } else {
            holder.rootView.setActivated(false);
        }

    }

    /**
     * keyAt walks the keys in ascending order, so the array follows list order: after selecting
     * positions 3 and then 1, the result holds addresses 1 and 3.
     */
    public ShopperAddress[] getSelectedAddresses() {
        ShopperAddress[] result = new ShopperAddress[selectedPositions.size()];
        for (int i = 0; i < selectedPositions.size(); i++) {
            result[i] = addresses.get(selectedPositions.keyAt(i));
        }
        return result;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public ShopperAddress getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_book, parent, false);
        return new AddressViewHolder(view, this, context);
    }

    public void setAddresses(List<ShopperAddress> addresses) {
        // No change notification is sent here, and the selection is kept as it is.
        this.addresses = addresses;
    }

    public void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        // Rebinding just this row lets onBindViewHolder refresh its activated state.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedPositions.clear();
        // Any visible row may have been activated, so all rows are rebound.
        notifyDataSetChanged();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        public final TextView nameText;
        public final TextView lineText;
        public final TextView cityText;
        public final TextView phoneText;
        public View rootView;
        private AddressBookAdapter adapter;
        protected  Context context;

        public AddressViewHolder(View parent, AddressBookAdapter adapter, Context context) {

            super(parent);
            nameText = parent.findViewById(R.id.txtName);
            lineText = parent.findViewById(R.id.txtLine);
            cityText = parent.findViewById(R.id.txtCity);
            phoneText = parent.findViewById(R.id.txtPhone);
            this.adapter = adapter;
            this.context = context;
            parent.setOnLongClickListener(this);
            parent.setOnClickListener(this);
            rootView = parent;
        }

        @Override
        public boolean onLongClick(View view) {

            // The cast means this holder only works inside an AddressBookActivity.
            AddressBookActivity activity = (AddressBookActivity) context;
            // Toggling comes first so that the count used in the title below already includes this
            // row.
            adapter.toggleSelection(getAdapterPosition());
            ActionMode actionMode = activity.getActionMode();
            // Only the first long press starts the action mode; later presses reuse the one stored
            // on the activity and just update its title.
            if(actionMode == null) {
                actionMode = ((AppCompatActivity)context).startSupportActionMode(activity.getActionModeCallback());
                activity.setActionMode(actionMode);
            }
            actionMode.setTitle(adapter.getSelectedCount() + context.getString(R.string.txt_selected));
            // Returning true consumes the long press so onClick does not also fire for it.
            return true;
        }

        @Override
        public void onClick(final View view) {
            ShopperAddress address = adapter.getItem(getAdapterPosition());
            // The tapped address travels as the "address" extra, and the edit screen is started
            // for a result from AddressBookActivity.
            Intent addressIntent = new Intent(context, AddressActivity.class);
            addressIntent.putExtra("address", address);
            ((AddressBookActivity)context).startActivityForResult(addressIntent, 8002);

        }
    }
}
