package com.example;

import com.example.threelibrary.detail.SuperDetailActivity;

/**
 * Web page screen started by TrStatic.startUniWebActivity: shows the "title" extra and loads the
 * "webUrl" extra, as the detail screen does.
 */
public class UniWebView2Activity extends SuperDetailActivity {
}
