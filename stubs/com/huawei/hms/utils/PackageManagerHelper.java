// Stand-in for HMS's package states.
package com.huawei.hms.utils;

public class PackageManagerHelper {

    public enum PackageStates {
        ENABLED,
        DISABLED,
        NOT_INSTALLED,
        SPOOF
    }
}
