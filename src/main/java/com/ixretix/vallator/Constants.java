package com.ixretix.vallator;

/**
 * Common constants used in the application.
 */
public class Constants {
    /**
     * Fallback integer value. As a compile-time constant, it is inlined into code that uses it.
     */
    public static final int DEFAULT_INT = 0;
}
