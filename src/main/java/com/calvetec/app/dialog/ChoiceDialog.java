/*
 * Builds the sort picker as an AlertDialog list of the sort_label entries; a tap goes to a
 * ChoiceClickListener that is handed this fragment, so it can reach the listener set through
 * setListener.
 */
package com.calvetec.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.R;
import com.calvetec.app.listener.CountListener;

/**
 * Lets the user pick a sort option. The index picked is the index into the sort_field and
 * sort_order arrays.
 */
public class ChoiceDialog extends DialogFragment {

    /**
     * Null until setListener runs; as a plain field it is not kept with the fragment's saved
     * state.
     */
    CountListener listener;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ttl_sort)
                .setItems(R.array.sort_label, new ChoiceClickListener(this))
                .create();
    }
}
