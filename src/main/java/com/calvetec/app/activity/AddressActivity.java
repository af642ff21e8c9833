/*
 * Form screen for one ShopperAddress. onCreate copies ten address values into matching text
 * fields. handleSaveAddress checks the required fields, copies the text back, stores the address
 * locally and, for a signed-in shopper, sends it to APIService. Bus responses either fill city and
 * state from a pincode lookup, or record the server's address id after a save, store again and
 * finish. The address field is the state the form, the lookup and the save all modify.
 */
package com.calvetec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.calvetec.app.CommerceService;
import com.calvetec.app.R;
import com.calvetec.app.pojo.Pincode;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.pojo.ShopperAddress;
import com.calvetec.app.service.APIService;

/**
 * Adds an address, or edits the one in the "address" extra. It is saved here and, for a
 * signed-in shopper, on the server, then handed back as the "address" result.
 */
public class AddressActivity extends BaseActivity {

    /**
     * The field ids are in the same order as the values array in onCreate, and the two must stay
     * aligned index for index.
     */
    private static final int[] FIELDS = {R.id.txtFirstName, R.id.txtLastName, R.id.txtAddress1, R.id.txtAddress2,
            R.id.txtLocality, R.id.txtPincode, R.id.txtCity, R.id.txtState, R.id.txtPhone, R.id.txtEmail};
    /**
     * The same object is kept across lookup and save, so the city, state and country ids from a
     * pincode reply travel with the saved address.
     */
    private ShopperAddress address;
    private final CommerceService addressStore = new CommerceService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ttl_address);

        address = getIntent().getParcelableExtra("address");
        // With no extra the form starts blank, and saving creates a new address.
        if (address == null) {
            address = new ShopperAddress();
        }
        String[] values = {address.getFirstName(), address.getLastName(), address.getAddress1(), address.getAddress2(),
                address.getLocality(), address.getPincode(), address.getCity(), address.getState(), address.getPhone(), address.getEmail()};
        for (int i = 0; i < FIELDS.length; i++) {
            field(FIELDS[i]).setText(values[i]);
        }
    }

    private EditText field(int id) {
        return findViewById(id);
    }

    /**
     * The text is trimmed, so an entry of only spaces counts as empty in the required-field check.
     */
    private String text(int id) {
        return field(id).getText().toString().trim();
    }

    /**
     * Looks up the city and state of the pincode typed.
     */
    public void handleZipLookup(View view) {
        Intent intent = new Intent(this, APIService.class);
        // Only the token is set on this request, no shopper id, unlike the save request below.
        ServiceReq req = new ServiceReq(8);
        req.setAccessToken(session.getToken());
        req.setPincode(text(R.id.txtPincode));
        intent.putExtra("req", req);
        startService(intent);
    }

    public void handleSaveAddress(View view) {
        // The required fields are checked in this order; the first empty one gets the error and
        // the focus, and nothing is saved.
        for (int id : new int[]{R.id.txtFirstName, R.id.txtAddress1, R.id.txtPincode, R.id.txtCity, R.id.txtPhone}) {
            if (text(id).isEmpty()) {
                field(id).setError(getString(R.string.err_required));
                field(id).requestFocus();
                return;
            }
        }
        address.setFirstName(text(R.id.txtFirstName));
        address.setLastName(text(R.id.txtLastName));
        address.setAddress1(text(R.id.txtAddress1));
        address.setAddress2(text(R.id.txtAddress2));
        address.setLocality(text(R.id.txtLocality));
        address.setPincode(text(R.id.txtPincode));
        address.setCity(text(R.id.txtCity));
        address.setState(text(R.id.txtState));
        address.setPhone(text(R.id.txtPhone));
        address.setEmail(text(R.id.txtEmail));
        // The id returned by the local store is kept on the address, so the server request and the
        // returned result carry it.
        address.setId(addressStore.saveAddress(session.getDatabase(this), address));

        // A guest finishes right after the local save.
        if (session.getShopper() == null) {
            finishWithAddress();
            return;
        }
        Intent intent = new Intent(this, APIService.class);
        // The code depends on whether the address already has a server id: 20 without one, 32 with
        // one. The response handler treats both codes alike.
        ServiceReq req = new ServiceReq(address.getAddressId() == null ? 20 : 32);
        req.setShopperId(session.getShopperId());
        req.setAccessToken(session.getToken());
        req.setAddress(address);
        intent.putExtra("req", req);
        startService(intent);
    }

    @com.squareup.otto.Subscribe
    public void onAPIRequestComplete(ServiceResp resp) {
        // Code 8 answers the lookup started by handleZipLookup.
        if (resp.getRespCode() == 8) {
            Pincode pincode = resp.getPincodeResp() != null ? resp.getPincodeResp().getPincode() : null;
            // A missing response and a missing pincode are both reported as an invalid pincode.
            if (pincode == null) {
                Toast.makeText(this, R.string.err_invalid_pincode, Toast.LENGTH_SHORT).show();
                return;
            }
            field(R.id.txtCity).setText(pincode.getCity());
            field(R.id.txtState).setText(pincode.getState());
            // These ids are stored on the address but not shown; they go along on the next save.
            address.setCityId(pincode.getCityId());
            address.setStateId(pincode.getStateId());
            address.setCountry(pincode.getCountry());
            address.setCountryId(pincode.getCountryId());
        } else if (resp.getRespCode() == 20 || resp.getRespCode() == 32) {
            // On failure the screen stays open, and the local copy saved earlier remains, so the
            // user can press save again.
            if (resp.getAddressResponse() == null || !resp.getAddressResponse().isSuccess()) {
                Toast.makeText(this, R.string.tst_err_processing, Toast.LENGTH_SHORT).show();
                return;
            }
            address.setAddressId(resp.getAddressResponse().getAddress().getAddressId());
            // A second local save, so the stored row now also holds the server's address id.
            addressStore.saveAddress(session.getDatabase(this), address);
            finishWithAddress();
        }
    }

    private void finishWithAddress() {
        // The caller gets the final address under the same "address" key this screen reads on
        // start.
        setResult(RESULT_OK, new Intent().putExtra("address", address));
        finish();
    }
}
