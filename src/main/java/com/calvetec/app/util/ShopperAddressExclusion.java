/*
 * Gson exclusion strategy that omits the id and merchantAddressIds fields declared on
 * ShopperAddress. Fields with those names on other classes are kept, and no class is ever skipped.
 */
package com.calvetec.app.util;

import com.calvetec.app.pojo.ShopperAddress;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ShopperAddressExclusion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaringClass().equals(ShopperAddress.class) && (
                f.getName().equals("id") || f.getName().equals("merchantAddressIds")
        );
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
