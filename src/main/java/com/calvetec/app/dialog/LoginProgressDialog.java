/*
 * Shows a login dialog with a progress area and status text that depend on a mode. The mode comes
 * from the fragment arguments. onCreateDialog shows the progress area straight away only for mode
 * 3 or above, and showStatus can show it later.
 */
package com.calvetec.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.R;

public class LoginProgressDialog extends DialogFragment {

    private View progressView;
    private TextView statusView;
    private int mode;

    /**
     * The views are looked up in onCreateDialog, so this must not be called before the dialog has
     * been created.
     */
    public void showStatus(int mode) {
        progressView.setVisibility(View.VISIBLE);
        // Only modes 0 and 3 set the logging-in text; any other mode shows the progress area with
        // whatever text the layout already holds.
        switch (mode) {
            case 3:
            case 0:
                statusView.setText(R.string.txt_logging_in);
                break;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Reads 0 when the key is absent, which does not show the progress area.
        mode = arguments.getInt("mode");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login, null);
        progressView = view.findViewById(R.id.lytPrg);
        statusView = view.findViewById(R.id.txtStatus);
        builder.setView(view);
        if (mode >= 3)
            showStatus(mode);
        return builder.create();
    }

}
