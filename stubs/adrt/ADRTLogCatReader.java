// Stand-in for the debug bridge of the IDE the app was written in, which hands the app's log to
// that IDE. The IDE is not here, so the log stays where it is.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String idePackage) {
    }
}
