// Stand-in for the Splunk MINT crash-reporting SDK (not served by any Maven registry): does nothing.
package com.splunk.mint;

import android.app.Application;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Application application, String apiKey) {
    }
}
