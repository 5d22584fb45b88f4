// Stand-in for the game SDK core's settings, which the game gives by key.
package com.welretia.sdk;

import java.util.HashMap;

public class SDKParams {

    private final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
