package com.calvetec.app.activity;

import androidx.annotation.NonNull;

class DismissClickListener implements b.a.a.l.j {
    final NewProductDetailsActivity activity;

    DismissClickListener(NewProductDetailsActivity activity){
        this.activity = activity;
    }

    /**
     * Only closes the dialog; the cancel properties are ignored.
     */
    @Override
    public void a(@NonNull b.a.a.l dialog, @NonNull b.a.a.c_2 cancelProps) {
        dialog.dismiss();
    }
}
