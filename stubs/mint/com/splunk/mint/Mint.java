/*
 * Stand-in for the Splunk MINT crash-reporting service, which isn't served and can't be reached
 * here: it only notes that a session started.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "session started for " + context.getPackageName());
    }
}
