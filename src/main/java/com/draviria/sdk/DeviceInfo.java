/*
 * Collects device and app properties and serialises them into one JSON string. GetInfo calls each
 * getter in turn and stores its result under a key taken from StringTable. Several getters catch
 * their own exceptions and return a fallback value, some with ex.toString() appended, so one
 * failing probe does not stop the others. Permission-gated probes check this process's pid and uid
 * before calling a system service. The class keeps no state between calls.
 */
package com.draviria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import apkmanager.stringen.v1.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo {
	public DeviceInfo() {}

	/**
	 * Returns true only when the permission named by the StringTable value is granted to this
	 * process; any exception counts as not granted.
	 */
	private boolean checkAccessNetworkStatePermission(
			Context context) {
		try {
			int perm = context.checkPermission(StringTable._se_v1("").intern(), Process.myPid(), Process.myUid()); //$NON-NLS-1$
			return perm == PackageManager.PERMISSION_GRANTED;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Same check for a second permission; getDeviceID relies on it before calling the telephony
	 * service.
	 */
	private boolean checkReadPhoneStatePermission(Context context) {
		try {
			int perm = context.checkPermission(StringTable._se_v1("").intern(), Process.myPid(), Process.myUid()); //$NON-NLS-1$
			return perm == PackageManager.PERMISSION_GRANTED;
		} catch (Exception ex) {
			return false;
		}
	}
	
	// in second
	public static long getBoot() {
		long BootTime = 0;
		try {
			// elapsedRealtime counts milliseconds including deep sleep; integer division
			// truncates, so 125999 ms becomes 125.
			BootTime = SystemClock.elapsedRealtime() / 1000;
		} catch (Exception e) {
			BootTime = 0;
		}
		return BootTime;
	}
	
	public static long getFirstInstallTime(Context context) {
		try {
			// Epoch milliseconds of this package's first install; 0 when the package lookup
			// throws.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0) .firstInstallTime;
		} catch (Exception e) {
			return 0L;
		}
	}

    /**
     * Only JSONException is caught here, so any other runtime exception from a getter reaches the
     * caller instead of producing a result.
     */
    public String GetInfo(Context context) {
		JSONObject  deviceInfo = new JSONObject();
		try {
            deviceInfo.put(StringTable._se_v1("").intern(), getPhoneModel());
			deviceInfo.put(StringTable._se_v1("").intern(), getOS());
			deviceInfo.put(StringTable._se_v1("").intern(), getScreen(context));
			deviceInfo.put(StringTable._se_v1("").intern(), getAndroidID(context));
			deviceInfo.put(StringTable._se_v1("").intern(), getDeviceID(context));
			deviceInfo.put(StringTable._se_v1("").intern(), getDeviceName(context));
			deviceInfo.put(StringTable._se_v1("").intern(), getNetworkOperator(context));
			deviceInfo.put(StringTable._se_v1("").intern(), getFirstInstallTime(context));
			deviceInfo.put("", getBoot());
			return deviceInfo.toString();
		} catch (JSONException e) {
			// This fallback is plain text rather than JSON, so a caller parsing the result must
			// handle it.
			return StringTable._se_v1("").intern() + e.toString() + ""; //$NON-NLS-1$
		}
	}
	
	public String getAndroidID(Context context) {
		try {
			// Settings.Secure.getString returns null when the setting is absent, so the result can
			// be null.
			return Settings.Secure.getString(context.getContentResolver(), StringTable._se_v1("").intern()); //$NON-NLS-1$
		} catch (Exception ex) {
			return StringTable._se_v1("").intern() + ex.toString(); //$NON-NLS-1$
		}
	}

	public String getDeviceID(Context context) {
		// Without the permission a fixed text is returned and the telephony service is never
		// called.
		if (!checkReadPhoneStatePermission(context)) {
			return StringTable._se_v1("").intern(); //$NON-NLS-1$
		}
		
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(StringTable._se_v1("").intern()); //$NON-NLS-1$
			// A null result from getDeviceId is passed through unchanged.
			return TelephonyMgr.getDeviceId();
		} catch (Exception ex) {
			return StringTable._se_v1("").intern() + ex.toString(); //$NON-NLS-1$
		}
	}

	public String getDeviceName(Context context) {
		try {
			// Like the secure lookup above, an absent setting gives null.
			return Settings.Global.getString(context.getContentResolver(), StringTable._se_v1("").intern()); //$NON-NLS-1$
		} catch (Exception ex) {
			return StringTable._se_v1("").intern() + ex.toString(); //$NON-NLS-1$
		}
	}

	public String getNetworkOperator(Context context) {
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(StringTable._se_v1("").intern()); //$NON-NLS-1$
			String operator = TelephonyMgr.getSimOperator();
			// A null operator fails at length() with NullPointerException and ends in the catch.
			// An empty operator gets one fixed text, two listed values get another, and two
			// further values map to their own texts. Any other code comes back as the prefix
			// followed by the code.
			if (operator.length() > 0) {
				if (!operator.equals(StringTable._se_v1("").intern()) && !operator.equals(StringTable._se_v1("").intern())) { //$NON-NLS-1$ //$NON-NLS-2$
					if (operator.equals(StringTable._se_v1("").intern())) { //$NON-NLS-1$
						return StringTable._se_v1("").intern(); //$NON-NLS-1$
					} else if (operator.equals(StringTable._se_v1("").intern())) { //$NON-NLS-1$
						return StringTable._se_v1("").intern(); //$NON-NLS-1$
					}
					return StringTable._se_v1("").intern() + operator; //$NON-NLS-1$
				}
				return StringTable._se_v1("").intern(); //$NON-NLS-1$
			}
			return StringTable._se_v1("").intern(); //$NON-NLS-1$
		} catch (Exception ex) {
			return StringTable._se_v1("").intern() + ex.toString(); //$NON-NLS-1$
		}
	}
	
	public String getNetworkType(Context context) {
		try {
			// A missing network-state permission returns a fixed text before the service is
			// queried.
			if (!checkAccessNetworkStatePermission(context)) {
				return StringTable._se_v1("").intern(); //$NON-NLS-1$
			}
			
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(StringTable._se_v1("").intern()); //$NON-NLS-1$
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo(); //获取活动网络连接信息
			if (activeNetwork != null) { // 注意一定要判断networkInfo为null
				// Only TYPE_WIFI and TYPE_MOBILE get their own texts; any other connected type
				// falls through to a shared text, and a disconnected network gets a separate one.
				if (activeNetwork.isConnected()) {
					int networkType = activeNetwork.getType();
					if (networkType == ConnectivityManager.TYPE_WIFI) {
						return StringTable._se_v1("").intern(); //$NON-NLS-1$
					} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
						return StringTable._se_v1("").intern(); //$NON-NLS-1$
					}
					return StringTable._se_v1("").intern(); //$NON-NLS-1$
				}
				return StringTable._se_v1("").intern(); //$NON-NLS-1$
			}
			return StringTable._se_v1("").intern(); //$NON-NLS-1$
		}
		catch (Exception ex) {
			return StringTable._se_v1("").intern() + ex.toString(); //$NON-NLS-1$
		}
	}

	public String getOS() {
		// No exception handling; the release string is appended after a fixed prefix.
		return StringTable._se_v1("").intern() + android.os.Build.VERSION.RELEASE; //$NON-NLS-1$
	}

	public String getPhoneModel() {
		String maker = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		// Brand and model are joined by a separator taken from StringTable.
		return maker + StringTable._se_v1("").intern() + model ; //$NON-NLS-1$
	}

	public String getScreen(Context context) {
		try {
			// Any Context that is not an Activity throws ClassCastException here and yields the
			// fallback text.
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			// Width and height in pixels joined by a separator, e.g. 1080 and 1920 give 1080, the
			// separator, then 1920.
			return screenWidth + StringTable._se_v1("").intern() + screenHeight; //$NON-NLS-1$
		} catch (Exception ex) {
			return StringTable._se_v1("").intern(); //$NON-NLS-1$
		}
	}

}
