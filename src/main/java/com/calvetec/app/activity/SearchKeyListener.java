/*
 * Starts a search in SearchActivity from the keyboard.
 */
package com.calvetec.app.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener{
    final SearchActivity activity;
    SearchKeyListener(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acts only on key-down (action 0) of Enter (66) or Search (84); both branches return
        // false, so the key event is never consumed.
        if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66 && keyEvent.getKeyCode() != 84) {
            return false;
        } else {
            activity.handleSearch((View) null);
            return false;
        }
    }
}
