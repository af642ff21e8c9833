/*
 * Backs the connected-stores screen: an optional dismissible tip card at the top, then one row per
 * merchant with logo, name and a connect/disconnect toggle. The hosting activity supplies the
 * merchant list and the names of connected merchants. Each row's toggle label and colour depend on
 * whether its merchant's name is in that name list. The tip shows while tipDismissed is 0.
 * TipDismissListener and the toggle and dialog listeners in this package read and change the
 * adapter's fields and call its activity directly.
 */
package com.calvetec.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.ConnectedStores;
import com.calvetec.app.pojo.Merchant;

import java.util.ArrayList;

public class ConnectedStoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Merchants shown as rows, in order; setMerchants replaces the whole list.
     */
    ArrayList<Merchant> merchants;

    /**
     * Names of connected merchants. The same list instance is kept for the adapter's whole life
     * and is edited in place by setConnectedNames, addConnectedName and DisconnectConfirmListener.
     */
    ArrayList<String> connectedNames;

    ConnectedStores activity;

    /**
     * 0 means the tip card occupies item 0; any other value hides it. TipDismissListener sets it
     * to 1 on dismissal.
     */
    int tipDismissed = 0;

    public ConnectedStoresAdapter(ConnectedStores activity)
    {
        this.activity = activity;
        merchants = new ArrayList<>();
        connectedNames = new ArrayList<>();

        // Read once from the activity's preferences; it is 0 when the key has never been written.
        tipDismissed = this.activity.preferences.getInt("connected_store_tip", 0);
    }

    public boolean isConnected(Merchant merchant)
    {
        // Case-insensitive name match against connectedNames.
        for(String name : connectedNames){
            if(merchant.getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }

    public void setMerchants(ArrayList<Merchant> merchants)
    {
        this.merchants = merchants;
        notifyDataSetChanged();
    }

    /**
     * While the tip shows, one extra item comes before the merchants: 5 merchants give 6 items.
     */
    @Override
    public int getItemCount() {
        if(tipDismissed == 0)
            return merchants.size() + 1;
        else
            return  merchants.size();
    }

    @Override
    public int getItemViewType(int position) {

        // View type 0 is the tip card and occurs only at position 0 while the tip is shown. Every
        // other position is a merchant row of type 1.
        if(position == 0 && tipDismissed == 0)
            return 0;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TipViewHolder)
        {
            TipViewHolder tipviewHolder = (TipViewHolder)holder;
            if(tipDismissed == 0)
            {
                tipviewHolder.tipCard.setVisibility(View.VISIBLE);
                // A new dismiss listener is made on each bind and holds this holder, so it hides
                // the card that is actually on screen.
                tipviewHolder.dismissButton.setOnClickListener(new TipDismissListener(this, tipviewHolder));
            }
        }else {
            MerchantViewHolder merchantViewHolder = (MerchantViewHolder) holder;
            // While the tip holds position 0, adapter positions run one ahead of list indices:
            // position 3 binds merchants.get(2).
            int merchantPosition = position;
            if (tipDismissed == 0)
                merchantPosition = position - 1;
            Merchant merchant = merchants.get(merchantPosition);
            merchantViewHolder.bind(merchant);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the tip header layout; any other type inflates a merchant row.
        if(viewType == 0) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connect_merch_header, parent, false);
            return new TipViewHolder(inflatedView);
        }
        else {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connected_stores, parent, false);
            return new MerchantViewHolder(inflatedView);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder
    {
        CardView tipCard;
        TextView dismissButton;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipCard = itemView.findViewById(R.id.help_card_parent);
            dismissButton = itemView.findViewById(R.id.tip_dismiss);
        }
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder
    {

        // enclosing adapter, reached by the connect toggle listeners
        ConnectedStoresAdapter adapter = ConnectedStoresAdapter.this;

        ImageView logoView;
        TextView nameView;
        TextView toggleButton;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtMerchName);
            logoView = itemView.findViewById(R.id.imgMerchLogo);
            toggleButton = itemView.findViewById(R.id.connectToggleTv);
        }

        public void bind(Merchant merchant)
        {
            // Upper-cases only the first character of the name, so "acme store" shows as "Acme
            // store".
            nameView.setText(merchant.getName().substring(0, 1).toUpperCase() + merchant.getName().substring(1));
            ImageView imageView = logoView;
            String url = null;
            // The alternate icon wins over the logo. With neither, no image request is made and the
            // view is cleared.
            if(merchant.getAlternateIcon() != null && !merchant.getAlternateIcon().isEmpty())
                url = merchant.getAlternateIcon();
            else if(merchant.getLogo() != null && !merchant.getLogo().isEmpty())
                url = merchant.getLogo();

            if(url != null)
                GlideHelper.getRequestManager(imageView.getContext().getApplicationContext())
                        .load(url).into(imageView);
            else
                GlideHelper.getRequestManager(imageView.getContext().getApplicationContext()).clear(imageView);

            // The listener is replaced on every bind, so a recycled row acts on the merchant it
            // now shows.
            toggleButton.setOnClickListener(new ConnectToggleListener(this, merchant));

            // An exact, case-sensitive lookup picks the label. ConnectToggleListener later reads
            // this label back to choose between connecting and disconnecting.
            if(connectedNames != null && connectedNames.contains(merchant.getName()))
            {
                toggleButton.setText(R.string.btn_disconnect);
                toggleButton.setTextColor(ContextCompat.getColor(activity, R.color.accent_dark));
            }else
            {
                toggleButton.setText(R.string.btn_connect);
                toggleButton.setTextColor(ContextCompat.getColor(activity, R.color.primary));
            }
        }
    }

    /**
     * Copies the names into the adapter's own list, so later changes to the argument do not reach
     * it. Every row is then rebound to refresh its toggle.
     */
    public void setConnectedNames(ArrayList<String> names)
    {
        connectedNames.clear();
        this.connectedNames.addAll(names);
        notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check, then rebinds every row so that merchant's toggle reads
     * disconnect.
     */
    public void addConnectedName(String merchant)
    {
        connectedNames.add(merchant);
        notifyDataSetChanged();
    }

}
