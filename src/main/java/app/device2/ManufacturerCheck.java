/*
 * Reports whether Build.MANUFACTURER, lowercased with the English locale, equals one fixed table
 * string.
 */
package app.device2;

import android.os.Build;

import apkmanager.stringen.v1.StringTable;

import java.util.Locale;

public abstract class ManufacturerCheck {
	public static boolean isManufacturerMatch() {
		return	Build.MANUFACTURER.toLowerCase(Locale.ENGLISH)
				.equals(StringTable._se_v1("").intern());
	}
}
