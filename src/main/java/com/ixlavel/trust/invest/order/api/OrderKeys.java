/*
 * Holds the product code key, used both for page params and for request fields.
 */
package com.ixlavel.trust.invest.order.api;

public interface OrderKeys {
    //appointment
    String PROD_CODE = "prodCode";
}
