package com.example.threelibrary.util;

import bb.BaseHelper;

public class UtilBaseHelper extends BaseHelper {

}
