/*
 * Maps an integer status code to text with a switch. Each listed code returns its own string from
 * StringTable, and any other code falls to the default branch, which appends the number itself so
 * the code stays visible in the text.
 */
package play.api;

import apkmanager.stringen.v1.StringTable;

/**
 * Maps a status code to its text.
 */
public abstract class StatusCodes extends Object {

    public static String getStatusString(int i) {
        // The listed codes are -1, 0, 2 to 8, 10 and 13 to 22, so values such as 1, 9, 11 and 12
        // reach the default branch.
        switch(i) {
            case -1:
                return StringTable._se_v1("").intern();
            case 0:
                return StringTable._se_v1("").intern();
            case 2:
                return StringTable._se_v1("").intern();
            case 3:
                return StringTable._se_v1("").intern();
            case 4:
                return StringTable._se_v1("").intern();
            case 5:
                return StringTable._se_v1("").intern();
            case 6:
                return StringTable._se_v1("").intern();
            case 7:
                return StringTable._se_v1("").intern();
            case 8:
                return StringTable._se_v1("").intern();
            case 10:
                return StringTable._se_v1("").intern();
            case 13:
                return StringTable._se_v1("").intern();
            case 14:
                return StringTable._se_v1("").intern();
            case 15:
                return StringTable._se_v1("").intern();
            case 16:
                return StringTable._se_v1("").intern();
            case 17:
                return StringTable._se_v1("").intern();
            case 18:
                return StringTable._se_v1("").intern();
            case 19:
                return StringTable._se_v1("").intern();
            case 20:
                return StringTable._se_v1("").intern();
            case 21:
                return StringTable._se_v1("").intern();
            case 22:
                return StringTable._se_v1("").intern();
            default:
                // Unlisted codes get a table string with the decimal value appended, so code 9
                // gives text ending in "9".
                return StringTable._se_v1("").intern() + i;
        }
    }
    
}
