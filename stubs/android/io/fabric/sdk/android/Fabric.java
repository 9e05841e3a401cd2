// Stand-in for Fabric's io.fabric.sdk.android.Fabric (the library is not to be had here).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Logs the kits it is started with.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        Log.i("Fabric", "with " + Arrays.toString(kits));
        return new Fabric();
    }
}
