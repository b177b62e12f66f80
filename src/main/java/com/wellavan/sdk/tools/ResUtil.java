/*
 * Looks up resource ids by name in the app's own package, through the context stored by init,
 * which must run before getLayout or getId.
 */
package com.wellavan.sdk.tools;

import android.content.Context;

public class ResUtil {

    private static Context context;

    public static void init(Context context) {
        ResUtil.context = context.getApplicationContext();
    }

    public static int getLayout(String name) {
        return getRes(name, "layout");
    }

    public static int getId(String name) {
        return getRes(name, "id");
    }

    //按名称查找资源ID
    private static int getRes(String name, String type) {
        // getIdentifier gives 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
