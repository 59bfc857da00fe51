// Stand-in for the attribution SDK's root check: an executable su on the PATH.
package app.core;

import android.content.Context;

import java.io.File;

public class RootDetector {
    public static final RootDetector instance = new RootDetector();

    public static RootDetector getInstance() {
        return instance;
    }

    public boolean isRooted(Context context) {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }
}
