package com.calvetec.app.activity;

class DialogCancelListener implements b.a.a.l.j {

    final ConnectedStores stores;

    DialogCancelListener(ConnectedStores stores) {
        this.stores = stores;
    }

    @Override
    public void a(b.a.a.l loadingDialog, b.a.a.c_2 dialogAction) {
        // Holds stores but only cancels the dialog it is given.
        loadingDialog.cancel();
    }
}
