/*
 * Click handler on the favorites screen that opens the NewProducts activity.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.view.View;

class FavoritesClickListener implements View.OnClickListener {

    final FavoriteProductsActivity activity;

    FavoritesClickListener(FavoriteProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, NewProducts.class);
        this.activity.startActivity(intent);
    }
}
