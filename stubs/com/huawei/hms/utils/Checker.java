// Stand-in for HMS's argument checks.
package com.huawei.hms.utils;

public final class Checker {

    private Checker() {
    }

    public static <T> T checkNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
