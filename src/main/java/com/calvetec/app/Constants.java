package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

import com.calvetec.app.util.ApiClientHolder;
import com.calvetec.app.util.ShopperAddressExclusion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared application constants.
 */
public interface Constants {

    // Filter keys to display labels
    SimpleArrayMap<String, String> filterLabels = new FilterLabelMap(11);

    // Filter display labels to keys
    SimpleArrayMap<String, String> filterKeys = new FilterKeyMap(11);

    // Filter keys to display priority
    SimpleArrayMap<String, Integer> filterPriorities = new FilterPriorityMap();

    // Color names to hex values
    SimpleArrayMap<String, String> colorHexes = new ColorHexMap();

    /**
     * Interface fields are implicitly static and final. Every map here is built once, when
     * Constants is first initialized, and shared by all callers.
     */
    SimpleArrayMap<String, String> attributeLabels = new ProductAttributeLabelMap();
    SimpleArrayMap<String, String> deliveryLabels = new DeliveryLabelMap();

    // Store a global Gson instance
    Gson gson = new GsonBuilder().setExclusionStrategies(new ShopperAddressExclusion()).create();

    /**
     * Taken from the ApiClientHolder singleton when Constants is first initialized, so that holder
     * must be usable by then.
     */
    com.squareup.otto.Bus bus = ApiClientHolder.getInstance().getBus();
}
