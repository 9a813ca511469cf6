package com.fentalio.hybrid.activity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 图片选择
 */
public class MyMultiImageSelectorActivity extends MultiImageSelectorActivity {

}
