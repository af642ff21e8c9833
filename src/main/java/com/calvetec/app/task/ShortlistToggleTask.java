/*
 * Adds a product to the local wish list or removes it, and when the session has a shopper asks
 * APIService to make the same change. It then shows a toast. The execute call must pass the
 * product id as a String followed by an Integer status: 1 means add and any other value means
 * remove. The status goes unchanged from doInBackground to onPostExecute, which uses it to pick
 * the message.
 */
package com.calvetec.app.task;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calvetec.app.R;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.service.APIService;
import com.calvetec.app.util.AppSession;

public class ShortlistToggleTask extends AsyncTask<Object, Void, Integer> {

    private Context context;

    public ShortlistToggleTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status == 1) {
            Toast.makeText(context, R.string.tst_item_added_shortlyst, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.tst_item_removed_shortlyst, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        // Arguments are read by position. A different order or type fails with ClassCastException,
        // and a null status fails when it is unboxed at the comparison below.
        String productId = (String) objects[0];
        Integer status = (Integer) objects[1];

        AppSession session = AppSession.getInstance();
        SQLiteDatabase db = session.getDatabase(context);
        BazaarDao bazaarDao = new BazaarDao();

        if (status == 1) {
            bazaarDao.addToWishList(db, productId);
            // The database write above happens whether or not a shopper is set. The service
            // request with code 18 and the product id is sent only when one is.
            if (AppSession.getInstance().getShopper() != null) {
                Intent intent = new Intent(context, APIService.class);
                ServiceReq req = new ServiceReq();
                req.setReqCode(18);
                req.setProductId(productId);
                intent.putExtra("req", req);
                context.startService(intent);
            }
        } else {
            bazaarDao.removeFromWishList(db, productId);
            if (AppSession.getInstance().getShopper() != null) {
                Intent intent = new Intent(context, APIService.class);
                ServiceReq req = new ServiceReq();
                // A removal is sent with request code 19 instead.
                req.setReqCode(19);
                req.setProductId(productId);
                intent.putExtra("req", req);
                context.startService(intent);
            }
        }

        return status;
    }
}
