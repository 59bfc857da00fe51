/*
 * Validates and names the three mode codes 0, 1 and 2. validateMode returns a valid code unchanged
 * and otherwise fails through Preconditions with a formatted message. modeName maps each of the
 * three codes to its own string from the string table and throws IllegalArgumentException for
 * anything else.
 */
package app.location;

import account.client.Preconditions;

import apkmanager.stringen.v1.StringTable;

public abstract class ModeCodes {

    // Accepts only the codes 0, 1 and 2
    public static int validateMode(int i) {
        boolean priority = false;
        if (i != 0 && i != 1) {
            if (i == 2) {
                i = 2;
                priority = true;
            }
        } else {
            priority = true;
        }
        // The code is passed as the format argument, so a rejected value such as 7 can appear in
        // the failure message.
        Preconditions.checkArgumentFormat(
                priority, StringTable._se_v1("")
                        .intern(), i
        );
        return i;
    }

    public static String modeName(int i) {
        String modeName;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    modeName = StringTable._se_v1("")
                            .intern();
                } else {
                    throw new IllegalArgumentException();
                }
            } else {
                modeName = StringTable._se_v1("")
                        .intern();
            }
        } else {
            modeName = StringTable._se_v1("")
                    .intern();
        }
        return modeName;
    }
}
