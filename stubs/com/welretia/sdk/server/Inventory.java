// Stand-in for the game SDK core's inventory of recovered purchases.
package com.welretia.sdk.server;

import com.welretia.sdk.server.json.ProductInfo;
import com.welretia.sdk.server.json.PurchaseInfo;

import java.util.List;

public class Inventory {

    private final List<ProductInfo> productInfos;
    private final List<PurchaseInfo> purchaseInfos;

    public Inventory(List<ProductInfo> productInfos, List<PurchaseInfo> purchaseInfos) {
        this.productInfos = productInfos;
        this.purchaseInfos = purchaseInfos;
    }

    @Override
    public String toString() {
        return "Inventory{products=" + productInfos + ", purchases=" + purchaseInfos + "}";
    }
}
