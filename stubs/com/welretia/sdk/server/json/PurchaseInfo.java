// Stand-in for the game SDK core's purchase of an inventory.
package com.welretia.sdk.server.json;

public class PurchaseInfo {

    private final String type;
    private final String orderId;
    private final String purchaseToken;
    private final String productId;

    public PurchaseInfo(String type, String orderId, String purchaseToken, String productId) {
        this.type = type;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{type=" + type + ", orderId=" + orderId + ", purchaseToken=" + purchaseToken
                + ", productId=" + productId + "}";
    }
}
