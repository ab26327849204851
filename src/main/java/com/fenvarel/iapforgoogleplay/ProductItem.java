package com.fenvarel.iapforgoogleplay;

/**
 * A product as sent to Unity in OnReceiveProductInfos.
 */
public class ProductItem {
    public String productId;
    public String name;
    public String title;
    public String desc;
    public String formatPrice;
    public String priceCurrencyCode;
    public String productType;
}
