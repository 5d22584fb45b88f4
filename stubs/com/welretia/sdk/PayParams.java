// Stand-in for the game SDK core's payment parameters, which the game fills.
package com.welretia.sdk;

public class PayParams {

    private String productId;
    private String price;
    private String cpOrderId;
    private String productDesc;
    private String roleId;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
