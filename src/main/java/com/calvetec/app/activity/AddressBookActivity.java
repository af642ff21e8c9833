/*
 * Shows the locally stored addresses in a RecyclerView and reloads them on every resume.
 * AddressActionModeCallback shares state with this activity through package-visible members: it
 * reads and clears the adapter's selection, deletes, calls loadAddresses, and reports the end of
 * the mode through setActionMode.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.CommerceService;
import com.calvetec.app.R;
import com.calvetec.app.adapter.AddressBookAdapter;
import com.calvetec.app.pojo.ShopperAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved addresses: a tap edits one, a long press selects addresses to delete.
 */
public class AddressBookActivity extends BaseActivity {

    /**
     * This is package-visible so the action-mode callback can read and clear its selection.
     */
    AddressBookAdapter addressAdapter;
    private final CommerceService addressStore = new CommerceService();
    /**
     * It is null while no selection mode is active, and the callback sets it back to null when the
     * mode ends.
     */
    private ActionMode actionMode;
    private final ActionMode.Callback actionModeCallback = new AddressActionModeCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ttl_address_book);

        addressAdapter = new AddressBookAdapter(this);
        RecyclerView addressList = findViewById(R.id.lstAddresses);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, picks up additions and edits made in
        // AddressActivity once the user returns.
        loadAddresses();
    }

    void loadAddresses() {
        List<ShopperAddress> addresses = addressStore.loadAddresses(session.getDatabase(this));
        // A null result from the store is shown as an empty list.
        addressAdapter.setAddresses(addresses != null ? addresses : new ArrayList<ShopperAddress>());
        addressAdapter.notifyDataSetChanged();
    }

    public void handleAddAddress(View view) {
        // The result is not needed to show the new address, because the reload in onResume lists
        // it on return.
        startActivityForResult(new Intent(this, AddressActivity.class), 8002);
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public ActionMode.Callback getActionModeCallback() {
        return actionModeCallback;
    }
}
