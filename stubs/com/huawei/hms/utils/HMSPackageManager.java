// Stand-in for HMS's view of HMS Core (package com.huawei.hwid), read from Android's package
// manager at each call.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HMSPackageManager {

    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private final PackageManager packageManager;

    private HMSPackageManager(Context context) {
        packageManager = context.getPackageManager();
    }

    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    /**
     * Never returns SPOOF, because this stub checks no signature; HMS can also report SPOOF for an
     * HMS Core package whose signature does not match.
     */
    public PackageManagerHelper.PackageStates getHMSPackageStates() {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(HMS_PACKAGE, 0);
            return info.enabled ? PackageManagerHelper.PackageStates.ENABLED : PackageManagerHelper.PackageStates.DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageManagerHelper.PackageStates.NOT_INSTALLED;
        }
    }

    public boolean isApkUpdateNecessary(int version) {
        try {
            PackageInfo info = packageManager.getPackageInfo(HMS_PACKAGE, 0);
            return info.getLongVersionCode() < version;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
