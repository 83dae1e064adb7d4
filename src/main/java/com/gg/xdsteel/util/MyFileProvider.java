/*
 * Subclass of the androidx FileProvider that adds no behaviour of its own.
 */
package com.gg.xdsteel.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
