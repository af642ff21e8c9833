/*
 * Lets a shopper pick one available variant from the OrderItems passed in the "items" argument and
 * add it to the cart of the hosting NewProductDetailsActivity. onCreateDialog fills a size spinner
 * with the distinct available sizes. Each size selection reruns updateColorOptions, which fills a
 * color spinner with the distinct available colors for that size, or for all items when there is
 * no size row. The cart button closes the dialog and scans the items once for the first one that
 * matches the chosen size and color. The dialog view, the items and both adapters are set up in
 * onCreateDialog and read by the later callbacks.
 */
package com.calvetec.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.calvetec.app.Constants;
import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.NewProductDetailsActivity;
import com.calvetec.app.pojo.OrderItem;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.CircleDrawableCache;

import java.util.ArrayList;
import java.util.List;

public class SkuPickerDialog extends DialogFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    SkuAdapter colorAdapter;
    /**
     * Stays null when no item has a size; updateColorOptions relies on that null to list colors
     * from every item.
     */
    SkuAdapter sizeAdapter;
    View dialogView;
    /**
     * Read from the arguments in onCreateDialog; every other method assumes it is already
     * non-null.
     */
    private ArrayList<OrderItem> items = null;

    // property 0 compares sizes, any other value compares colors
    private boolean hasMatchingOption(List<OrderItem> options, OrderItem check, int property) {
        // Scans the list in order and stops at the first match, ignoring case. With options sized
        // "M" and "L", a check of size "m" returns true, so case variants collapse into one entry.
        boolean matchFound = false;
        for (OrderItem option : options) {
            if (property == 0) {
                if (option.getSkuSize().equalsIgnoreCase(check.getSkuSize())) {
                    matchFound = true;
                    break;
                }
            } else {
                if (option.getSkuColor().equalsIgnoreCase(check.getSkuColor())) {
                    matchFound = true;
                    break;
                }
            }
        }
        return matchFound;
    }

    /**
     * The position indexes sizeAdapter. The -1 passed when there are no sizes is never read,
     * because sizeAdapter is then null.
     */
    private void updateColorOptions(int position) {
        Spinner colorSpinner = dialogView.findViewById(R.id.spinner_colors);

        List<OrderItem> colorOptions = new ArrayList<>();
        for (OrderItem option : items) {
            // An item without a color never adds a color entry.
            if (option.getSkuColor() != null && !option.getSkuColor().isEmpty()) {
                if (sizeAdapter != null) {

                    OrderItem currentSize = sizeAdapter.getItem(position);
                    // Only items whose size matches the chosen one, ignoring case, add colors, and
                    // the first available item per color is kept. For example, items (M, Red), (M,
                    // red), (L, Blue) with M chosen give a single Red entry, taken from the first
                    // item.
                    if (currentSize.getSkuSize().equalsIgnoreCase(option.getSkuSize())) {
                        if (!hasMatchingOption(colorOptions, option, 1) && option.isAvailable()) {
                            colorOptions.add(option);
                        }
                    }
                } else {
                    if (!hasMatchingOption(colorOptions, option, 1) && option.isAvailable()) {
                        colorOptions.add(option);
                    }
                }
            }
        }

        // When nothing qualifies, the row is hidden and the spinner keeps its earlier adapter;
        // onClick reads the color only while this row is visible.
        if (colorOptions.isEmpty()) {
            dialogView.findViewById(R.id.ll_color_selection_row).setVisibility(View.GONE);
        } else {
            dialogView.findViewById(R.id.ll_color_selection_row).setVisibility(View.VISIBLE);
            // A fresh adapter on each call puts the color spinner back on its first entry.
            colorAdapter = new SkuAdapter(getActivity(), 0, colorOptions);
            colorSpinner.setAdapter(colorAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when no item matches and nothing is added.
        dismiss();

        Spinner sizeSpinner = dialogView.findViewById(R.id.spinner_sizes);
        Spinner colorSpinner = dialogView.findViewById(R.id.spinner_colors);

        // A selected size takes precedence: the first available item in list order with that size,
        // and with the selected color when the size offers colors, is added. The color spinner
        // alone is consulted only when no size is selected. A color counts only while its row shows.
        OrderItem color = dialogView.findViewById(R.id.ll_color_selection_row).getVisibility() == View.VISIBLE
                ? (OrderItem) colorSpinner.getSelectedItem() : null;
        // Items are checked in list order and the first match wins.
        for (OrderItem item : items) {
            if (!item.isAvailable()) {
                continue;
            }
            if (sizeSpinner.getSelectedItem() != null) {
                // Example: with size M chosen and the color row hidden, color is null, so the
                // first available M item is added whatever its color.
                if (item.getSkuSize().equalsIgnoreCase(((OrderItem) sizeSpinner.getSelectedItem()).getSkuSize())
                        && (color == null || color.getSkuColor().equalsIgnoreCase(item.getSkuColor()))) {
                    ((NewProductDetailsActivity) getActivity()).addToCartChecked(item);
                    return;
                }
            } else if (colorSpinner.getSelectedItem() != null) {
                if (item.getSkuColor().equalsIgnoreCase(((OrderItem) colorSpinner.getSelectedItem()).getSkuColor())) {
                    ((NewProductDetailsActivity) getActivity()).addToCartChecked(item);
                    return;
                }
            }
        }
    }

    // mode 0 shows colors with a swatch, mode 1 shows sizes
    class SkuAdapter extends ArrayAdapter<OrderItem> {

        /**
         * Edge length handed to CircleDrawableCache for color circles, worked out once per adapter
         * from the session density.
         */
        private int swatchSize;
        int mode = -1;
        private AppSession session = AppSession.getInstance();
        private Context context;

        public SkuAdapter(Context context, int mode, List<OrderItem> options) {
            // The built-in layout given here is not used for rows, because getView and
            // getDropDownView both go through bindView.
            super(context, android.R.layout.simple_list_item_1);
            // For example, a density of 3 gives 72 * 3 / 3 = 72, and 1.5 gives 36.
            this.swatchSize = (int) (72 * session.getDensity() / 3);
            this.mode = mode;
            this.context = context;
            addAll(options);
        }

        private View bindView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise it inflates item_sku_selection
            // without attaching it to the parent.
            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.item_sku_selection, parent, false);
            }

            OrderItem item = this.getItem(position);
            if (mode == 0) {
                ((TextView) view.findViewById(R.id.tv_text)).setText(item.getSkuColor());
                ImageView image = view.findViewById(R.id.iv_color_swatch);

                String colorName = item.getSkuColor().toLowerCase();
                // Swatches are chosen in this order: the multi-color drawable, then a remote
                // swatch image through Glide, then a white circle, then a circle from
                // Constants.colorHexes, and otherwise none. Names are lowercased first, so "White"
                // and "WHITE" both get the white circle when there is no swatch image. Clearing in
                // the last case stops a recycled row from keeping an old swatch.
                if (colorName.equals("multi color")) {
                    image.setImageResource(R.drawable.ic_color_multi);
                } else if (item.getSwatchImage() != null && !item.getSwatchImage().isEmpty()) {
                    GlideHelper.getRequestManager(context.getApplicationContext()).load(item.getSwatchImage()).into(image);
                } else if (colorName.equals("white")) {
                    image.setImageDrawable(CircleDrawableCache.getInstance().createWhiteCircle(getContext(), swatchSize));
                } else if (Constants.colorHexes.containsKey(colorName)) {
                    image.setImageDrawable(CircleDrawableCache.getInstance().createColorCircle(getContext(), swatchSize, Constants.colorHexes.get(colorName)));
                } else {
                    image.setImageDrawable(null);
                }
            } else {
                ((TextView) view.findViewById(R.id.tv_text)).setText(item.getSkuSize());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The closed spinner and its drop-down rows share one binding, so both show swatches
            // in color mode.
            return bindView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position, convertView, parent);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The arguments must carry an "items" list; without it, items stays null and the loop
        // below throws.
        items = getArguments().getParcelableArrayList("items");
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.frag_sku_picker, null);

        Spinner sizeSpinner = dialogView.findViewById(R.id.spinner_sizes);

        List<OrderItem> sizeOptions = new ArrayList<>();
        for (OrderItem option : items) {
            // Sizes are deduplicated ignoring case, and the first available item for each size is
            // kept. Items with no size, or that are unavailable, are skipped.
            if (option.getSkuSize() != null && !option.getSkuSize().isEmpty() && !hasMatchingOption(sizeOptions, option, 0) && option.isAvailable()) {
                sizeOptions.add(option);
            }
        }

        if (sizeOptions.isEmpty()) {
            dialogView.findViewById(R.id.ll_size_selection_row).setVisibility(View.GONE);
            // With no sizes, the colors are built once from all items.
            updateColorOptions(-1);
        } else {
            dialogView.findViewById(R.id.ll_size_selection_row).setVisibility(View.VISIBLE);
            sizeAdapter = new SkuAdapter(getActivity(), 1, sizeOptions);
            sizeSpinner.setAdapter(sizeAdapter);

            // No colors are built here for a size list; the color spinner is filled when the
            // spinner reports its first selection after layout, and again on every later change.
            sizeSpinner.setOnItemSelectedListener(this);
        }
        dialogView.findViewById(R.id.btnCart).setOnClickListener(this);
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilds the color list for the size at this position in sizeAdapter.
        updateColorOptions(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
