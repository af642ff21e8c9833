/*
 * Collects one OTP per merchant in a single dialog, showing one merchant at a time. The merchant
 * list and the starting index come from the arguments. loadMerchant shows the current merchant's
 * logo, clears the input and logs an OTP_FORM event. OtpSubmitListener stores each valid entry in
 * results under the merchant id and advances the position; after the last merchant, the hosting
 * activity receives every result through OtpCallback.
 */
package com.calvetec.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.MerchantOTP;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.util.HashMap;

public class OtpDialog extends DialogFragment {

    /**
     * These fields are package-private because OtpSubmitListener reads them and advances position.
     */
    MerchantOTP[] otps;
    OtpCallback callback;
    HashMap<String, String> results = new HashMap<>();
    /**
     * Index of the merchant on screen; it must be below otps.length whenever loadMerchant runs.
     */
    int position;
    String merchantId;
    EditText otpInput;
    private ImageView logoView;
    private AppSession session = AppSession.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        otps = (MerchantOTP[]) args.getParcelableArray("otps");
        position = args.getInt("pos");
        // The hosting activity must implement OtpCallback, or this cast throws ClassCastException.
        callback = (OtpCallback) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.frag_otp, null);
        logoView = view.findViewById(R.id.imgMrchLogo);
        Button otpButton = view.findViewById(R.id.btnOTP);
        otpButton.setOnClickListener(new OtpSubmitListener(this));
        otpInput = view.findViewById(R.id.txtOTP);
        loadMerchant(position);
        builder.setView(view);
        return builder.create();
    }

    final void loadMerchant(int position) {
        merchantId = otps[position].getMerchant();
        otpInput.setText("");
        Merchant merchant = session.getMerchants().get(merchantId);
        // If the merchant id is not in the session map, the previous logo stays and no event is
        // sent.
        if (merchant != null) {

            String url = merchant.getLogo();
            // A null or empty logo URL shows the blank placeholder instead of starting a load.
            if (url == null || url.isEmpty()) {
                logoView.setImageResource(R.drawable.bg_prod_list_blank);
            } else {
                GlideHelper.getRequestManager(getActivity().getApplicationContext())
                        .load(session.getMerchants().get(merchantId).getLogo()).placeholder(R.drawable.bg_prod_list_blank).into(logoView);
            }


            if (getActivity() != null) {
                MiraEvent miraEvent = AppUtils.createMiraEvent("OTP_FORM");
                miraEvent.setMerchant(merchant.getName());
                AppUtils.sendMiraEvent(miraEvent, getActivity());
            }
        }
    }

    final boolean validateOtp() {
        // Only an empty field fails; the error text comes from string resources and is cleared on
        // success.
        if (otpInput.getText().toString().isEmpty()) {
            otpInput.setError(getResources().getString(R.string.txt_enter_otp));
            return false;
        } else {
            otpInput.setError(null);
            return true;
        }
    }

    public interface OtpCallback {
        void onOtpsEntered(HashMap<String, String> results);
    }
}
