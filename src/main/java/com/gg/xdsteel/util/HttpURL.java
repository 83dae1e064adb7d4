/*
 * Holds the API base URL, read from the xdsteel.baseUrl system property, otherwise a built-in
 * default.
 */
package com.gg.xdsteel.util;

public class HttpURL {
    public static String baseUrl = System.getProperty("xdsteel.baseUrl", "http://203.0.113.1:9999/");
}
