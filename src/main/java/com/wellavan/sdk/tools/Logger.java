/*
 * Writes debug log lines under one fixed tag, with all the arguments joined by spaces.
 */
package com.wellavan.sdk.tools;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static final String TAG = "FJWL";

    //日志输出，各参数以空格相连
    public static void Log(Object... args) {
        Log.d(TAG, TextUtils.join(" ", args));
    }
}
