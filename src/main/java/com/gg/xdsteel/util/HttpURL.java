package com.gg.xdsteel.util;

public class HttpURL {
    public static String baseUrl = "http://203.0.113.1:9999/";
}
