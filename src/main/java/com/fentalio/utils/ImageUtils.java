package com.fentalio.utils;

import android.app.Activity;
import android.content.Intent;

import com.fentalio.hybrid.activity.MyMultiImageSelectorActivity;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * Request code of the image selector; onActivityResult reads the paths from "select_result".
     */
    public static final int REQUEST_IMAGE = 2;

    /**
     * 打开图片选择界面
     */
    public static void showImageSelector(Activity activity) {
        Intent intent = new Intent(activity, MyMultiImageSelectorActivity.class);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
