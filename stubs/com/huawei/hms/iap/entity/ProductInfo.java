// Stand-in for HMS IAP's product details.
package com.huawei.hms.iap.entity;

public class ProductInfo {

    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
