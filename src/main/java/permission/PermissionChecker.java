/*
 * hasPermission only reports whether requestPermission has stored an application context; no
 * Android permission is checked or requested.
 */
package permission;

import android.content.Context;

/**
 * 权限/SDK 初始化检查：requestPermission 记住上下文后 hasPermission 为 true
 */
public class PermissionChecker {

    public static final Class<?> loadedClass = PermissionChecker.class;

    public static Context context;

    public static boolean hasPermission() {
        return context != null;
    }

    public static void requestPermission(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
