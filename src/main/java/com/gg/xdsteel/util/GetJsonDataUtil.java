/*
 * Declares an empty public class with no fields or methods.
 */
package com.gg.xdsteel.util;

public class GetJsonDataUtil {
}
