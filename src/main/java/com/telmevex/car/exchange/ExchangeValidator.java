/*
 * Accepts a string only when it is non-null and has at least one character.
 */
package com.telmevex.car.exchange;

/**
 * Checks the strings typed or built for an exchange: only a non-empty one goes on.
 */
public class ExchangeValidator {

    public static boolean isValid(String s) {
        return s != null && s.length() > 0;
    }
}
