/*
 * Checks whether a permission is granted to the current process, identified by its pid and uid.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import apkmanager.stringen.v1.StringTable;

/**
 * Внутренний вспомогательный класс, проверяет разрешения
 */
public abstract class PermissionUtils {

    public static boolean hasDefaultPermission(Context context) {
        return hasPermission(context, StringTable._se_v1("").intern());
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null permission counts as granted. Otherwise checkPermission must return
        // PERMISSION_GRANTED.
        return permission == null || context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

}
