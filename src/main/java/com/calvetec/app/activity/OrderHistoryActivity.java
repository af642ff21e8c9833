/*
 * Lists the signed-in shopper's orders. onCreate attaches the adapter and, when a shopper is in
 * session, starts APIService with a code-30 request carrying the shopper id and token.
 * onAPIRequestComplete fills the adapter from the matching reply. The txtErr view shows either the
 * signed-out or the no-orders message and is hidden only once orders arrive.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.adapter.OrderHistoryAdapter;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.service.APIService;

/**
 * The signed-in shopper's placed orders; a tap opens the order's page.
 */
public class OrderHistoryActivity extends BaseActivity {

    private OrderHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ttl_order_history);

        // The adapter is built with this activity and attached before any request, so the reply
        // only has to swap in data.
        historyAdapter = new OrderHistoryAdapter(this);
        RecyclerView historyList = findViewById(R.id.lstOrders);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);

        // Without a shopper no request is sent, so the list stays empty and only the sign-in
        // message shows.
        if (session.getShopper() == null) {
            ((TextView) findViewById(R.id.txtErr)).setText(R.string.err_login_order_history);
            return;
        }
        Intent intent = new Intent(this, APIService.class);
        // Code 30 is the only code the response handler accepts.
        ServiceReq req = new ServiceReq(30);
        req.setShopperId(session.getShopperId());
        req.setAccessToken(session.getToken());
        intent.putExtra("req", req);
        startService(intent);
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        if (resp.getRespCode() != 30) {
            return;
        }
        // A null or empty order array shows the no-orders message and leaves the adapter
        // unchanged.
        if (resp.getHistoryOrders() == null || resp.getHistoryOrders().length == 0) {
            ((TextView) findViewById(R.id.txtErr)).setText(R.string.err_no_orders);
            return;
        }
        // Hidden only here, once there is at least one order to show.
        findViewById(R.id.txtErr).setVisibility(View.GONE);
        historyAdapter.setOrders(resp.getHistoryOrders());
        // A full refresh, because the whole order array is replaced at once.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the given URL in WebviewActivity, always titled with the order history title rather
     * than anything from the page.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.ttl_order_history));
        startActivity(intent);
    }
}
