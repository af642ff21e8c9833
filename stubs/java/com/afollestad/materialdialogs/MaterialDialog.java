package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for material-dialogs' MaterialDialog (its served build needs the pre-androidx support
 * library). It hands on to an androidx AlertDialog and does what each Builder member says.
 */
public class MaterialDialog {

    final AlertDialog dialog;
    final Builder builder;
    View customView;
    EditText input;

    MaterialDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(builder.title);
        alert.setMessage(builder.content);
        alert.setCancelable(builder.cancelable);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        body.setPadding(padding, 0, padding, 0);
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, body, false);
            body.addView(customView);
        }
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                input.setInputType(builder.inputType);
            }
            body.addView(input);
        }
        if (builder.checkBoxPrompt != null) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(builder.checkBoxPrompt);
            checkBox.setChecked(builder.checkBoxChecked);
            checkBox.setOnCheckedChangeListener(builder.checkBoxListener);
            body.addView(checkBox);
        }
        if (builder.progress) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(builder.indeterminate);
            body.addView(progressBar);
        }
        if (body.getChildCount() > 0) {
            alert.setView(body);
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, null);
        }
        // The Builder here has no neutralText, so no neutral button is ever shown, unlike
        // material-dialogs, which has one.
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        alert.setOnCancelListener(builder.cancelListener);
        dialog = alert.create();
        dialog.setOnShowListener(new ButtonBinder(this));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public View getCustomView() {
        return customView;
    }

    void onButton(DialogAction action) {
        if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
            builder.inputCallback.onInput(this, input.getText());
        }
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    static class ButtonBinder implements DialogInterface.OnShowListener {
        final MaterialDialog owner;

        ButtonBinder(MaterialDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            bind(DialogInterface.BUTTON_POSITIVE, DialogAction.POSITIVE);
            bind(DialogInterface.BUTTON_NEGATIVE, DialogAction.NEGATIVE);
        }

        private void bind(int which, DialogAction action) {
            View button = owner.dialog.getButton(which);
            if (button != null) {
                button.setOnClickListener(new ButtonClick(owner, action));
            }
        }
    }

    static class ButtonClick implements View.OnClickListener {
        final MaterialDialog owner;
        final DialogAction action;

        ButtonClick(MaterialDialog owner, DialogAction action) {
            this.owner = owner;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            owner.onButton(action);
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        boolean autoDismiss = true;
        boolean cancelable = true;
        boolean progress;
        boolean indeterminate;
        int customViewRes;
        int inputType = -1;
        CharSequence inputHint;
        CharSequence inputPrefill;
        InputCallback inputCallback;
        CharSequence checkBoxPrompt;
        boolean checkBoxChecked;
        CompoundButton.OnCheckedChangeListener checkBoxListener;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The max argument is ignored, so a determinate bar keeps the ProgressBar's own maximum,
         * unlike material-dialogs, which takes max as the bar's maximum.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            return this;
        }

        /**
         * wrapInScrollView is ignored, so the custom view is never put in a ScrollView, unlike
         * material-dialogs, which wraps it when this is true.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            if (positiveText == null) {
                positiveText = context.getText(android.R.string.ok);
            }
            return this;
        }

        public Builder checkBoxPrompt(CharSequence prompt, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxChecked = checked;
            this.checkBoxListener = listener;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
