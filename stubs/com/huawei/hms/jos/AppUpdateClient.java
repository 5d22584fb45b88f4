// Stand-in for HMS JOS's update client: the check always answers "no update" (status 3), and the
// update dialog is a plain dialog naming the version.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int NO_UPDATE = 3;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        callback.onUpdateInfo(new Intent().putExtra("status", NO_UPDATE));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.getVersion_() + " is available.")
                .setCancelable(!forceUpdate)
                .setPositiveButton("OK", null)
                .show();
    }
}
