package com.prinotro.kihmarl.models;

/**
 * One image of a product: its server id (ParentModel) and its path under the media host.
 */
public class ProductImageModel extends ParentModel {

    private String mUrl;

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
