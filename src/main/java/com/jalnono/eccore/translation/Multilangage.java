/*
 * Keeps one eagerly created instance, returned by getInstance; the private constructor blocks any
 * other.
 */
package com.jalnono.eccore.translation;

/**
 * Translation class
 */
public class Multilangage {
    private static Multilangage ourInstance = new Multilangage();

    public static Multilangage getInstance() {
        return ourInstance;
    }

    private Multilangage() {

    }
}
