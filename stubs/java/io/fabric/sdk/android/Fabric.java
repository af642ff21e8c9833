package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's entry point: starting the kits only records that they were started.
 */
public class Fabric {

    /**
     * Returns nothing and only logs; Fabric returns its instance.
     */
    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
