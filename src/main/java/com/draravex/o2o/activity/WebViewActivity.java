package com.draravex.o2o.activity;

import com.draravex.o2o.personalcenter.MineWebViewActivity;

/**
 * The in-app web page of the personal space (its points entry): MineWebViewActivity, which shows
 * the "url" extra of the starting Intent and closes on rl_back.
 */
public class WebViewActivity extends MineWebViewActivity {
}
