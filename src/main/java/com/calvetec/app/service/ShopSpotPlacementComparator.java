/*
 * Orders ShopSpots by placement id from highest to lowest. Equal ids compare as 0, so a stable
 * sort keeps their original order.
 */
package com.calvetec.app.service;

import com.calvetec.app.pojo.ShopSpots;

import java.util.Comparator;

class ShopSpotPlacementComparator implements Comparator<ShopSpots> {
    final APIService service;

    ShopSpotPlacementComparator(APIService service) {
        this.service = service;
    }

    @Override
    public int compare(ShopSpots shopSpots1, ShopSpots shopSpots2) {
        // For example, ids 5 and 2 give -1, which puts 5 first.
        if (shopSpots1.getPlacementId() > shopSpots2.getPlacementId()) {
            return -1;
        } else if (shopSpots1.getPlacementId() < shopSpots2.getPlacementId()) {
            return 1;
        }

        return 0;
    }
}
