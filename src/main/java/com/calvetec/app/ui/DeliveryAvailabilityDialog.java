/*
 * Builds a dialog that takes the user from choosing a delivery area to choosing a delivery slot.
 * onCreateDialog inflates the layout and wires the area autocomplete and both confirm buttons to
 * listener classes that receive this dialog. It opens on the area panel with the progress bar
 * hidden. Callers then use setLoading while a request is out, loadAreas to fill the area
 * suggestions, and loadSlots to show the slot panel with the available slots. The views exist only
 * after onCreateDialog, so these methods must be called after it.
 */
package com.calvetec.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.R;
import com.calvetec.app.adapter.TagSuggestionAdapter;
import com.calvetec.app.pojo.DeliveryArea;
import com.calvetec.app.pojo.DeliverySlot;
import com.calvetec.app.pojo.Slot;

import java.util.ArrayList;

public class DeliveryAvailabilityDialog extends DialogFragment {

	RecyclerView slotGrid;
	AutoCompleteTextView areaInput;
	Spinner slotSpinner;
	RelativeLayout areaContainer;
	LinearLayout slotContainer;
	ProgressBar progress;
	TagSuggestionAdapter areaAdapter;
	/**
	 * Display names fed to the suggestion adapter; loadAreas appends to this list.
	 */
	ArrayList<String> areaNames = new ArrayList<String>();
	/**
	 * Areas last passed to loadAreas, in the same order as their names in areaNames.
	 */
	ArrayList<DeliveryArea> areas = new ArrayList<DeliveryArea>();

	/**
	 * Hide the area and slot panels; show a progress bar if [state] is true, hide it
	 * otherwise
	 */
	public void setLoading(boolean state) {
		if (state) progress.setVisibility(View.VISIBLE);
		else progress.setVisibility(View.GONE);
		// Both panels are hidden whatever the state, so one must be shown again with showAreaPanel
		// or showSlotPanel; loadSlots does this itself.
		areaContainer.setVisibility(View.GONE);
		slotContainer.setVisibility(View.GONE);
	}

	/**
	 * Load array into the delivery area autocomplete view
	 */
	public void loadAreas(ArrayList<DeliveryArea> areas) {
		// A null list leaves the previous areas and suggestions in place.
		if (areas == null) return;
		this.areas = areas;
		if (areas != null || areas.size() == 0) {
			for (int i = 0; i < areas.size(); i++) {
				areaNames.add(areas.get(i).getAreaDisplayName());
			}
			// A new adapter over areaNames replaces the one attached in onCreateDialog.
			areaAdapter = new TagSuggestionAdapter(getActivity(),areaNames);
			areaInput.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hide area panel and show slot panel
	 */
	public void showSlotPanel() {
		areaContainer.setVisibility(View.GONE);
		slotContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Show area panel, hide slot panel
	 */
	public void showAreaPanel() {
		areaContainer.setVisibility(View.VISIBLE);
		slotContainer.setVisibility(View.GONE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_delivery_availability, null);
		areaContainer = v.findViewById(R.id.delivery_area_container);
		slotContainer = v.findViewById(R.id.delivery_slot_container);
		slotSpinner = v.findViewById(R.id.spinner_slot);
		progress = v.findViewById(R.id.prgDelivery);
		progress.setVisibility(View.GONE);
		// The dialog always opens on the area step.
		showAreaPanel();
		slotGrid = v.findViewById(R.id.grdDeliverySlots);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
		slotGrid.setLayoutManager(layoutManager);
		slotGrid.setHasFixedSize(true);
		areaInput = v.findViewById(R.id.tv_delivery_area);
		// Suggestions appear after a single typed character.
		areaInput.setThreshold(1);
		areaAdapter = new TagSuggestionAdapter(getActivity(),areaNames);
		areaInput.setAdapter(areaAdapter);
		// These listeners receive the dialog itself, so they can call its public methods and read
		// its package fields.
		areaInput.addTextChangedListener(new AreaTextWatcher(this));
		areaInput.setOnItemSelectedListener(new AreaSelectedListener(this));
		Button cAreaBtn = v.findViewById(R.id.submit_delivery_area);
		cAreaBtn.setOnClickListener(new AreaConfirmClickListener(this));
		Button submitButton = v.findViewById(R.id.btn_submit_slot);
		submitButton.setOnClickListener(new SlotConfirmClickListener(this));
		setCancelable(true);
		builder.setView(v);
		return builder.create();
	}

	class SlotAdapter extends ArrayAdapter<Slot> {

		public SlotAdapter(Context context, ArrayList<Slot> slots) {
			// Rows are built by bindView, which inflates the dropdown item layout for both the
			// closed spinner and its list.
			super(context, android.R.layout.simple_list_item_1);
			addAll(slots);
		}
		private View bindView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().
						inflate(android.R.layout.simple_spinner_dropdown_item,parent,false);
			}
			Slot slot = getItem(position);
			TextView tvSlot = convertView.findViewById(android.R.id.text1);
			// Each row shows the slot date and slot time joined by one space.
			tvSlot.setText(slot.getSlotDate()+" "+slot.getSlotTime());
			return convertView;
		}
		@Override
		public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
			return bindView(position,convertView,parent);
		}
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			return bindView(position,convertView,parent);
		}
	}

	/**
	 * Shows the slot panel and fills the spinner with only the slots marked available. Only the
	 * first DeliverySlot is read, so the list must hold at least one entry. For example, if its
	 * slots are available, unavailable and available, the spinner gets the first and third.
	 */
	public void loadSlots(ArrayList<DeliverySlot> slots) {
		progress.setVisibility(View.GONE);
		showSlotPanel();
		ArrayList<Slot> availableSlots = new ArrayList<Slot>();
		for (int i = 0; i < slots.get(0).getListOfSlots().size(); i++) {
			if (slots.get(0).getListOfSlots().get(i).isAvailable()) {
				availableSlots.add(slots.get(0).getListOfSlots().get(i));
			}
		}
		SlotAdapter adapter = new SlotAdapter(getActivity(),availableSlots);
		slotSpinner.setAdapter(adapter);
	}
}
