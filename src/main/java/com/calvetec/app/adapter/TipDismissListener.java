/*
 * Hides the connected-stores tip card when its dismiss button is tapped. It records the dismissal
 * in private preferences under "connected_store_tip" and marks the adapter as dismissed, so the
 * list drops the header item.
 */
package com.calvetec.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class TipDismissListener implements View.OnClickListener {

    final ConnectedStoresAdapter adapter;

    final ConnectedStoresAdapter.TipViewHolder holder;

    TipDismissListener(ConnectedStoresAdapter adapter, ConnectedStoresAdapter.TipViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.tipCard.setVisibility(View.GONE);
        SharedPreferences.Editor editor =
                adapter.activity.getSharedPreferences("SHOPALYST_PRIVATE",Context.MODE_PRIVATE).edit();
        // Stores one more than the current value: from 0, 1 is written, and the adapter
        // constructor then reads that as dismissed.
        editor.putInt("connected_store_tip", adapter.tipDismissed+1);
        editor.apply();
        adapter.tipDismissed = 1;
        // tipDismissed is changed before the notify, so the rebind sees one item fewer and
        // merchant rows start again at position 0.
        adapter.notifyDataSetChanged();
    }
}
