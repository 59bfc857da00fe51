/*
 * Validates and names the three status codes 0, 1 and 2. validateStatus returns a valid code
 * unchanged and otherwise fails through Preconditions with the code in the message. statusName
 * maps each code to a string from the string table and throws IllegalArgumentException for
 * anything else.
 */
package app.location;

import account.client.Preconditions;

import apkmanager.stringen.v1.StringTable;

public abstract class StatusCodes {

    // Accepts only the codes 0, 1 and 2
    public static int validateStatus(int i) {
        // Starts false, so any value outside 0 to 2, including a negative one, fails the check
        // below.
        boolean status = false;
        if (i != 0 && i != 1) {
            if (i == 2) {
                i = 2;
                status = true;
            }
        } else {
            status = true;
        }
        Preconditions.checkArgumentFormat(
                status, StringTable._se_v1("")
                        .intern(), i
        );
        return i;
    }

    /**
     * Unlike validateStatus, which reports through Preconditions, this method throws a bare
     * IllegalArgumentException with no message for an unknown code.
     */
    public static String statusName(int i) {
        String statusName;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    statusName = StringTable._se_v1("")
                            .intern();
                } else {
                    throw new IllegalArgumentException();
                }
            } else {
                statusName = StringTable._se_v1("")
                        .intern();
            }
        } else {
            statusName = StringTable._se_v1("")
                    .intern();
        }
        return statusName;
    }
}
