/*
 * Builds a message-only AlertDialog with no buttons, so it stays up until code dismisses the
 * fragment.
 */
package com.calvetec.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.R;

/**
 * Shown while cart items are being removed; it cannot be cancelled.
 */
public class DeleteDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment before the dialog is made, so neither back nor an outside tap closes
        // it.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.txt_deleting)
                .create();
    }
}
