/*
 * Normalizes a Product in place. It keeps only available skus and copies size, color and swatch
 * details from the product's attribute name and value tables onto each sku. It then merges
 * attribute-value images into the product's image list, relabels external attributes through
 * Constants.attributeLabels and strips markup from the description. Afterwards the raw attribute
 * tables, the sku attribute maps, brand and primary color are cleared, so later code finds that
 * data only in the normalized fields.
 */
package com.calvetec.app.util;

import android.util.Log;

import com.calvetec.app.Constants;
import com.calvetec.app.pojo.NameValuePair;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.Sku;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class CommerceUtils {

    private static final Pattern sizePattern = Pattern.compile("_h(\\d*)_w(\\d*)");

    public static void normalizeProduct(Product product) {

        if (product == null) return;

        String merchant = product.getMerchant();
        if (merchant != null && !merchant.isEmpty()) {
            // The symbol is the first character in upper case, so a merchant named shoes gets S.
            product.setMerchantSymbol(merchant.substring(0, 1).toUpperCase());
        }

        List<Sku> skus = product.getSkuSet();

        //Bail if the product does not have skus
        if (skus == null || skus.size() == 0) {
            // Returning here skips every later step as well. A product without skus keeps its
            // attribute tables, its raw ext attributes, its brand and its unprocessed description.
            return;
        }

        //Remove the skus that are not available
        List<Sku> availableSkus = new ArrayList<>();
        for (Sku sku : skus) {
            if (sku.isAvailable()) {
                availableSkus.add(sku);
            }
        }
        /* Specific attributes like size, color, etc... */
        skus.clear();

        // The list from getSkuSet has just been cleared. The product receives availableSkus
        // through setSkuSet near the end.
        NameValuePair[] attributeNames = product.getAttributeNames();
        NameValuePair[] attributeValues = product.getAttributeValues();

        for (Sku sku : availableSkus) {
            Map<String, String> attribs = sku.getAttributes();

            if (attribs != null) {
                Set<Map.Entry<String, String>> entries = attribs.entrySet();

                for (Map.Entry<String, String> entry : entries) {

                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (attributeNames != null) {
                        for (NameValuePair name : attributeNames) {

                            String nameId = name.getId();

                            // Attribute keys match name ids case-sensitively, while values below
                            // match value ids ignoring case and are not tied to their name. For
                            // sku attributes {a1: v7}, a name {id a1, name Size} and a value {id
                            // V7, value M}, the sku's size becomes M.
                            if (key.equals(nameId)) {

                                String nameValue = name.getName();

                                if (attributeValues != null) {
                                    for (NameValuePair attributeValue : attributeValues) {

                                        //in case the value attribute is not set, do not set the corresponding sku attribute to null
                                        if (value == null || attributeValue == null) continue;

                                        if (value.equalsIgnoreCase(attributeValue.getId())) {
                                            String valueName = attributeValue.getValue();

                                            // Only the names size, color and Shades are used, in
                                            // any case. Shades also sets the color and copies the
                                            // swatch image. When several values match, the last
                                            // one wins.
                                            if (nameValue.equalsIgnoreCase("size")) sku.setSize(valueName);

                                            if (nameValue.equalsIgnoreCase("color")) sku.setColor(valueName);

                                            if (nameValue.equalsIgnoreCase("Shades")) {
                                                sku.setColor(valueName);
                                                sku.setSwatchImage(attributeValue.getSwatchImage());
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The raw attribute map is dropped from every available sku, whether it matched or
            // not.
            sku.setAttributes(null);
        }

        //Append the images of the attribute values that the product does not have yet
        if (attributeValues != null) {
            try {
                // One try covers the whole loop, so malformed image JSON in one value stops the
                // merge for the values after it. Images merged earlier stay, because setImages
                // runs once per value.
                for (NameValuePair nameValuePair : attributeValues) {

                    if (nameValuePair.getImages() != null) {
                        JSONArray nvpImages = new JSONArray(nameValuePair.getImages());
                        List<String> newImages = new ArrayList<>();
                        if (product.getImages() != null) {
                            newImages.addAll(Arrays.asList(product.getImages()));
                        }
                        // Existing images keep their order and new ones are appended once each.
                        // Product images [a.jpg] plus value images a.jpg and b.jpg give [a.jpg,
                        // b.jpg].
                        for (int i = 0; i < nvpImages.length(); i++) {
                            if (!newImages.contains(nvpImages.getString(i)))
                                newImages.add(nvpImages.getString(i));
                        }

                        product.setImages(newImages.toArray(new String[newImages.size()]));
                    }
                }
            } catch (Exception e) {
                Log.e("CommerceUtils", "Error normalizing product", e);
                Crashlytics.logException(e);
            }
        }

        //Map the external attributes to their display labels
        try {
            HashMap<String, String> extAttributes = product.getExtAttributes() == null ? new HashMap<String, String>() : product.getExtAttributes();
            HashMap<String, String> updatedExtAttribs = new HashMap<>();
            Set<String> extAttribKeys = extAttributes.keySet();
            for (String key : extAttribKeys) {
                //We need to filter out the ext attributes and map them with proper labels
                String value = extAttributes.get(key);
                if(value != null && !value.isEmpty()) {
                    // Entries with a null or empty value are dropped, and so are keys missing from
                    // attributeLabels. When keys share a label, the one HashMap iteration visits
                    // last wins.
                    String updatedKey = Constants.attributeLabels.get(key);
                    if (updatedKey != null) {
                        updatedExtAttribs.put(updatedKey, value);
                    }
                }
            }

            //If the product has brand add that too
            if (product.getBrand() != null && !product.getBrand().isEmpty())
                updatedExtAttribs.put(Constants.attributeLabels.get("brand"), product.getBrand());

            // Brand is put after the loop, so it replaces any ext attribute that mapped to the
            // same label. If anything earlier in this block throws, none of these setters runs and
            // the old values stay.
            product.setExtAttributes(updatedExtAttribs);
            product.setBrand(null);
            product.setPrimaryColor(null);
        } catch (Exception e) {
            Log.e("CommerceUtils", "Error creating additional attributes map", e);
            Crashlytics.logException(e);
        }

        // Remove the original lists of attributes
        product.setSkuSet(availableSkus);
        product.setAttributeNames(null);
        product.setAttributeValues(null);

        if (product.getDescription() != null) {

            // Entities become brackets, then each tag plus one following space becomes a space,
            // runs of spaces collapse, newlines and tabs become spaces, and the result is trimmed.
            // For example, &lt;p&gt;Soft  cotton&lt;/p&gt; gives <p>Soft  cotton</p>, which ends
            // as Soft cotton. A tag split across lines is not removed, because the dot does not
            // match a newline.
            product.setDescription(
                    product.getDescription().replaceAll("&lt;", "<")
                            .replaceAll("&gt;", ">")
                            .replaceAll("</BR>", "<br/>")
                            .replaceAll("</br>", "<br/>")
                            .replaceAll("<br>", "<br/>")
                            .replaceAll("\\<.*?\\> ?", " ")
                            .replaceAll(" +", " ")
                            .replaceAll("\n", " ")
                            .replaceAll("\t", " ")
                            .trim());

        }

    }
}
