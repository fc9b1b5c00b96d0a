package com.brirorex.freechips;

/**
 * Build constants, as Gradle would generate them.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.brirorex.freechips";
    /** The chips web service: the server stand-in in stubs/server on this machine. */
    public static final String SERVER_URL = "http://localhost:8765/";
}
