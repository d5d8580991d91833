/*
 * Subclasses SmartGlideImageLoader from XPopup without adding or overriding anything.
 */
package com.example.threelibrary.util;

import com.lxj.xpopup.util.SmartGlideImageLoader;

public class UtilBaseHelper extends SmartGlideImageLoader {

}
