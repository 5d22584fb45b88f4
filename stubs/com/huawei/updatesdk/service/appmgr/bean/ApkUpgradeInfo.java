// Stand-in for HMS update SDK's information on an available update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    private String version_;

    public String getVersion_() {
        return version_;
    }

    public void setVersion_(String version) {
        this.version_ = version;
    }
}
