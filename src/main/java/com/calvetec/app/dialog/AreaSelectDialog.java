/*
 * Lets the user pick a delivery area for an order item, with autocomplete suggestions. The dialog
 * is built around the order item in its arguments; edits go to a text watcher and the confirm
 * button to AreaSelectClickListener. Suggestions arrive asynchronously: fetchAreas starts
 * APIService with request code 56, and the response comes back on the event bus to
 * onApiRequestComplete, which rebuilds the suggestion adapter. The dialog listens on the bus only
 * between onResume and onPause.
 */
package com.calvetec.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.R;
import com.calvetec.app.adapter.TagSuggestionAdapter;
import com.calvetec.app.BusRegistry;
import com.calvetec.app.pojo.DeliveryArea;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.ServiceResp;
import com.calvetec.app.service.APIService;
import com.calvetec.app.util.AppSession;

import java.util.ArrayList;

public class AreaSelectDialog extends DialogFragment {

    /**
     * Package-private so the click listener can read the entered area.
     */
    AutoCompleteTextView areaInput;
    TagSuggestionAdapter areaAdapter;

    /**
     * Builds a new adapter instead of updating the old one, so each response replaces the whole
     * suggestion list; only display names are kept.
     */
    public void showAreas(ArrayList<DeliveryArea> areaList) {
        ArrayList<String> areas = new ArrayList<>();
        for (DeliveryArea area : areaList) {
            areas.add(area.getAreaDisplayName());
        }
        areaAdapter = new TagSuggestionAdapter(getActivity(), areas);
        areaInput.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
    }

    @com.squareup.otto.Subscribe
    public void onApiRequestComplete(ServiceResp resp){
        // Only code 56, the one fetchAreas sets, is handled. A failed response or a null or empty
        // area list leaves the current suggestions in place.
        if(resp.getRespCode() == 56){
            if(resp.isSuccess()){
                ArrayList<DeliveryArea> areaList = resp.getDeliveryAreaListResponse().getArea_list();
                if(areaList!= null && !areaList.isEmpty()){
                    showAreas(areaList);
                }
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        OrderItem item = getArguments().getParcelable("orderitem");
        // Without an order item there is nothing to add, so the dialog closes at once; an empty
        // dialog stands in until it does.
        if (item == null) {
            dismiss();
            return builder.create();
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_area, null);
        areaInput = view.findViewById(R.id.tv_delivery_area);
        areaAdapter = new TagSuggestionAdapter(getActivity(), new ArrayList<>());
        areaInput.setAdapter(areaAdapter);
        // Suggestions start showing after one typed character.
        areaInput.setThreshold(1);
        // Prefills the field with the area last stored in the session.
        areaInput.setText(AppSession.getInstance().getDeliveryArea());
        areaInput.addTextChangedListener(new AreaTextWatcher(this, item));
        TextView okButton = view.findViewById(R.id.btnSelectArea);
        okButton.setOnClickListener(new AreaSelectClickListener(this,item));
        builder.setView(view);
        return builder.create();
    }




    @Override
    public void onPause() {
        // While the dialog is paused it is off the bus, so any area response that arrives then is
        // not delivered to it.
        BusRegistry.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BusRegistry.register(this);
    }


    /**
     * Sends the search and merchant name to APIService with the session token attached; the
     * results come back only through onApiRequestComplete.
     */
    public void fetchAreas(String query, String merchantName){
        ServiceReq req;
        Intent i;
        Context context = getContext();
        i  = new Intent(context, APIService.class);
        req = new ServiceReq();
        req.setReqCode(56);
        req.setSearchQuery(query);
        req.setAccessToken(AppSession.getInstance().getToken());
        req.setMerchantName(merchantName);
        i.putExtra("req",req);
        context.startService(i);
    }

}
