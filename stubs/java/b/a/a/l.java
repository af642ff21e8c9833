package b.a.a;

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
 * library), under its obfuscated names. It hands on to an androidx AlertDialog and does what each
 * Builder member says; f() is the custom view.
 */
public class l {

    final AlertDialog dialog;
    final a_2 builder;
    View customView;
    EditText input;

    l(a_2 builder) {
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

    /** getCustomView. */
    public View f() {
        return customView;
    }

    void onButton(c_2 action) {
        if (action == c_2.POSITIVE && builder.inputCallback != null) {
            builder.inputCallback.a(this, input.getText());
        }
        j callback = action == c_2.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) {
            callback.a(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /** SingleButtonCallback. */
    public interface j {
        void a(l dialog, c_2 which);
    }

    /** InputCallback. */
    public interface d_2 {
        void a(l dialog, CharSequence input);
    }

    static class ButtonBinder implements DialogInterface.OnShowListener {
        final l owner;

        ButtonBinder(l owner) {
            this.owner = owner;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            bind(DialogInterface.BUTTON_POSITIVE, c_2.POSITIVE);
            bind(DialogInterface.BUTTON_NEGATIVE, c_2.NEGATIVE);
        }

        private void bind(int which, c_2 action) {
            View button = owner.dialog.getButton(which);
            if (button != null) {
                button.setOnClickListener(new ButtonClick(owner, action));
            }
        }
    }

    static class ButtonClick implements View.OnClickListener {
        final l owner;
        final c_2 action;

        ButtonClick(l owner, c_2 action) {
            this.owner = owner;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            owner.onButton(action);
        }
    }

    /** The Builder. */
    public static class a_2 {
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
        d_2 inputCallback;
        CharSequence checkBoxPrompt;
        boolean checkBoxChecked;
        CompoundButton.OnCheckedChangeListener checkBoxListener;
        j onPositive;
        j onNegative;
        DialogInterface.OnCancelListener cancelListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** title */
        public a_2 d(CharSequence title) {
            this.title = title;
            return this;
        }

        /** title */
        public a_2 e(int titleRes) {
            return d(context.getText(titleRes));
        }

        /** content */
        public a_2 a(CharSequence content) {
            this.content = content;
            return this;
        }

        /** content */
        public a_2 a(int contentRes) {
            return a(context.getText(contentRes));
        }

        /** positiveText */
        public a_2 d(int textRes) {
            return c(context.getText(textRes));
        }

        /** positiveText */
        public a_2 c(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** negativeText */
        public a_2 c(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        /** autoDismiss */
        public a_2 a(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** cancelable */
        public a_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** progress */
        public a_2 a(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            return this;
        }

        /** customView */
        public a_2 a(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            return this;
        }

        /** inputType */
        public a_2 b(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** input */
        public a_2 a(CharSequence hint, CharSequence prefill, d_2 callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            if (positiveText == null) {
                positiveText = context.getText(android.R.string.ok);
            }
            return this;
        }

        /** checkBoxPrompt */
        public a_2 a(CharSequence prompt, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxChecked = checked;
            this.checkBoxListener = listener;
            return this;
        }

        /** onPositive */
        public a_2 b(j callback) {
            this.onPositive = callback;
            return this;
        }

        /** onNegative */
        public a_2 a(j callback) {
            this.onNegative = callback;
            return this;
        }

        /** cancelListener */
        public a_2 a(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** build */
        public l a() {
            return new l(this);
        }

        /** show */
        public l c() {
            l dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
