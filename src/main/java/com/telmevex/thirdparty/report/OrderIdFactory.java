/*
 * Builds order ids by joining the product id and a random UUID with a hyphen, so the ids of one
 * product share a prefix.
 */
package com.telmevex.thirdparty.report;

import java.util.UUID;

public class OrderIdFactory {
    /** A new order id on every call: the product id and a random UUID. */
    public static String create(String productId) {
        return productId + "-" + UUID.randomUUID();
    }
}
