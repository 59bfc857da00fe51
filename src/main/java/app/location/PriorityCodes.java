/*
 * Validates and names the four priority codes 100, 102, 104 and 105. validatePriority returns a
 * valid code unchanged and otherwise fails through Preconditions with a message that includes the
 * code. priorityName maps each valid code to its own string from the string table and throws
 * IllegalArgumentException for any other value.
 */
package app.location;

import account.client.Preconditions;

import apkmanager.stringen.v1.StringTable;

public abstract class PriorityCodes {

    // Accepts only the codes 100, 102, 104 and 105
    public static int validatePriority(int priority) {
        boolean code = false;
        // The accepted values are not a contiguous range. For example, 101 or 103 skips both
        // branches, leaves code false, and is rejected below.
        if (priority != 100 && priority != 102 && priority != 104) {
            if (priority == 105) {
                priority = 105;
                code = true;
            }
        } else {
            code = true;
        }
        Preconditions.checkArgumentFormat(
                code, StringTable._se_v1("")
                        .intern(), priority
        );
        return priority;
    }

    /**
     * Each of the four valid codes reaches exactly one name. Any other value, including 101, 103
     * or a negative number, ends at the exception.
     */
    public static String priorityName(int i) {
        String priorityName;
        if (i != 100) {
            if (i != 102) {
                if (i != 104) {
                    if (i == 105) {
                        priorityName = StringTable._se_v1("")
                                .intern();
                    } else {
                        throw new IllegalArgumentException();
                    }
                } else {
                    priorityName = StringTable._se_v1("")
                            .intern();
                }
            } else {
                priorityName = StringTable._se_v1("")
                        .intern();
            }
        } else {
            priorityName = StringTable._se_v1("")
                    .intern();
        }
        return priorityName;
    }
}
