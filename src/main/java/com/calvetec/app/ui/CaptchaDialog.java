/*
 * Takes the shopper through a list of captchas, starting at the index given as "pos", and collects
 * the typed answers keyed by merchant name. onCreateDialog reads the "captchas" and "pos"
 * arguments, wires the refresh and submit listeners and shows the captcha at that index.
 * showCaptcha swaps in each merchant's logo and the captcha image and sends a "CAPTCHA_FORM"
 * event. The submit listener moves the position forward and hands the answers to CheckoutActivity
 * after the last captcha. The refresh listener asks the activity for a new image, which comes back
 * through onCaptchaLoaded.
 */
package com.calvetec.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Captcha;
import com.calvetec.app.pojo.CaptchaResponse;
import com.calvetec.app.pojo.MiraEvent;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CaptchaDialog extends DialogFragment {

    /**
     * Keyed by merchant, so a second captcha for the same merchant replaces the first answer.
     */
    HashMap<String, String> answers = new HashMap<>();
    ImageView refreshButton;
    ArrayList<Captcha> captchas;
    EditText captchaInput;
    String merchantName;
    ProgressBar progressBar;
    /**
     * Index of the captcha on screen; the submit listener advances it and the refresh listener
     * reads it.
     */
    int position;
    private ImageView merchantLogo;
    private ImageView captchaImage;
    private AppSession session = AppSession.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be present; getInt returns 0 when "pos" is missing, so the dialog
        // then starts at the first captcha.
        Bundle bundle = getArguments();
        captchas = bundle.getParcelableArrayList("captchas");
        position = bundle.getInt("pos");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.frag_captcha, null);
        merchantLogo = dialogView.findViewById(R.id.imgMrchLogo);
        captchaImage = dialogView.findViewById(R.id.imgCaptcha);
        Button submitButton = dialogView.findViewById(R.id.btnCaptcha);
        progressBar = dialogView.findViewById(R.id.prg);
        captchaInput = dialogView.findViewById(R.id.txtCaptcha);
        refreshButton = dialogView.findViewById(R.id.imgRefresh);

        refreshButton.setOnClickListener(new RefreshCaptchaClickListener(this));
        submitButton.setOnClickListener(new SubmitCaptchaClickListener(this));

        // Must come after the views are looked up, since showCaptcha writes into them.
        showCaptcha(position);

        builder.setView(dialogView);
        return builder.create();
    }

    final void showCaptcha(int pos) {
        final Captcha captcha = captchas.get(pos);
        merchantName = captcha.getMerchant();
        // Clears the previous answer so each captcha starts with an empty field.
        captchaInput.setText("");
        // merchantName must be a key in session.getMerchants(); a missing entry throws
        // NullPointerException here.
        String logoUrl = session.getMerchants().get(merchantName).getLogo();
        if (logoUrl != null && !logoUrl.isEmpty()) {
            GlideHelper.getRequestManager(getActivity().getApplicationContext()).load(session.getMerchants().get(merchantName).getLogo()).placeholder(R.drawable.bg_prod_list_blank).into(merchantLogo);
        } else {
            merchantLogo.setImageResource(R.drawable.bg_prod_list_blank);
        }


        // The image is loaded from a local file path. With no file name, the previous captcha's
        // image stays on screen.
        if (captcha.getFileName() != null && !captcha.getFileName().isEmpty()) {
            GlideHelper.getRequestManager(getActivity().getApplicationContext()).load(new File(captcha.getFileName())).into(captchaImage);
        }

        String merchantNameStr = session.getMerchants().get(merchantName).getName();
        if (getActivity() != null) {
            // The event carries the merchant's display name taken from the session, not the key
            // stored in merchantName.
            MiraEvent miraEvent = AppUtils.createMiraEvent("CAPTCHA_FORM");
            miraEvent.setMerchant(merchantNameStr);
            AppUtils.sendMiraEvent(miraEvent, getActivity());
        }
    }

    final boolean validateInput() {
        // Input made only of whitespace counts as empty and puts an error on the field.
        if (captchaInput.getText().toString().trim().isEmpty()) {
            captchaInput.setError(getString(R.string.err_above_text));
            return false;
        } else {
            captchaInput.setError(null);
            return true;
        }
    }

    /**
     * Undoes what RefreshCaptchaClickListener did to the progress bar and refresh button, then
     * loads the new image file. The position and merchant are left unchanged.
     */
    public void onCaptchaLoaded(CaptchaResponse captchaResponse) {
        progressBar.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        if (captchaResponse.getFileName() != null && !captchaResponse.getFileName().isEmpty()) {
            GlideHelper.getRequestManager(getActivity().getApplicationContext()).load(new File(captchaResponse.getFileName())).into(captchaImage);
        }
    }
}
