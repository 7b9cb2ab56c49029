package com.google.android.vending.licensing;

/**
 * Stand-in for the licensing library's answer codes, which no registry here serves.
 */
public interface Policy {
    /**
     * The library's Policy gives these names other values and also declares LICENSED, which this
     * stub lacks.
     */
    int NOT_LICENSED = 1;
    int RETRY = 2;
}
