// Stand-in for the game SDK core's new order.
package com.welretia.sdk.server.json;

public class NewOrderData {

    private final String productId;
    private final String cpOrderId;

    public NewOrderData(String productId, String cpOrderId) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
