/*
 * Starts a HashMap-backed field map for report calls; HashMap keeps no order, so fields added
 * later may be iterated in any order.
 */
package com.telmevex.thirdparty.report;

import java.util.HashMap;
import java.util.Map;

public class ReportMapBuilder {
    /** A new mutable map holding the one field; callers put more into it. */
    public static Map<String, String> create(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
