// Stand-in for HMS game services' entry point. Each activity has one float window.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

import java.util.Map;
import java.util.WeakHashMap;

public class Games {

    /**
     * Weak keys, so an activity's float window goes once the activity is collected.
     */
    private static final Map<Activity, BuoyClient> buoyClients = new WeakHashMap<>();

    public static synchronized BuoyClient getBuoyClient(Activity activity) {
        BuoyClient client = buoyClients.get(activity);
        if (client == null) {
            client = new BuoyClient();
            buoyClients.put(activity, client);
        }
        return client;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        // The activity is ignored, and each call makes a new client.
        return new PlayersClient();
    }
}
