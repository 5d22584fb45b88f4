// Stand-in for HMS IAP's request of the purchases owned and not yet consumed.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
