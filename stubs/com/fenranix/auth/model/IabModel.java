// Stand-in for the account SDK's purchase request, which no registry serves.
package com.fenranix.auth.model;

public class IabModel
{
    private String productId;
    private String standAlone;
    private String extra;

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setStandAlone(String standAlone) { this.standAlone = standAlone; }

    public void setExtra(String extra) { this.extra = extra; }
}
