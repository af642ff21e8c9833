package c.a.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's entry point (io.fabric.sdk.android.Fabric, obfuscated name kept):
 * starting the kits only records that they were started.
 */
public class f {

    public static void a(Context context, Crashlytics... kits) {
        Log.i("Fabric", "started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
