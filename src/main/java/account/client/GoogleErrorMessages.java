/*
 * Builds the user-facing text for numeric Play services error codes: message bodies, button
 * labels, notification titles and tickers. Some text comes from this app's own resources by
 * resource id. Other text is looked up by name in remote resources from PlayServicesChecks and
 * kept in stringCache. Entries in stringCache stay valid only while the device's first locale
 * equals cachedLocale. Every lookup of that state runs inside a block synchronized on stringCache.
 * Formatted messages get the app label from getAppName as their single argument.
 */
package account.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;
import androidx.core.os.ConfigurationCompat;

import apkmanager.stringen.v1.StringTable;

import app.compat.FeatureChecker;
import packages.AppLabelSource;
import app.keys.PlayServicesChecks;

import com.google.android.gms.base.R;

import java.util.Locale;

public abstract class GoogleErrorMessages {
  /**
   * The locale stringCache was filled for; it is read and replaced only inside the block
   * synchronized on stringCache.
   */
  public static Locale cachedLocale;
  // Strings looked up by name in the remote resources; cleared when the locale changes.
  public static final SimpleArrayMap stringCache = new SimpleArrayMap();
  
  /**
   * getCachedStringResource returns null when remote resources are missing, the name is unknown or
   * the string is empty. In each of those cases the local unknown-issue string is used as the
   * format. The format is applied in the configuration locale with appName as its only argument.
   */
  public static String formatStringResource(Context context, String stringName, String appName) {
    Resources resources = context.getResources();
    String format = getCachedStringResource(context, stringName);
    if (format == null)
      format = resources.getString(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue); 
    return String.format(resources.getConfiguration().locale, format, new Object[] { appName });
  }
  
  /**
   * Falls back to ApplicationInfo.name if the package manager throws, then to the package name if
   * that name is empty.
   */
  public static String getAppName(Context context) {
    String packageName = context.getPackageName();
    try {
      CharSequence label = AppLabelSource.getPackageManager(context).getApplicationLabel(packageName);
      return label.toString();
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      String appSourceName = context.getApplicationInfo().name;
      return TextUtils.isEmpty(appSourceName) ? packageName : appSourceName;
    }
  }
  
  /**
   * Failed lookups return null without being cached, so the next call tries the remote resources
   * again.
   */
  public static String getCachedStringResource(Context context, String stringName) {
    synchronized (stringCache) {
      // If the first locale changes, for example from en to fr, the cache is emptied so no string
      // from the old language is returned.
      Locale currentLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
      if (!currentLocale.equals(cachedLocale)) {
        stringCache.clear();
        cachedLocale = currentLocale;
      } 
      String stringVal = (String)stringCache.get(stringName);
      if (stringVal == null) {
        Resources resources = PlayServicesChecks.getRemoteResources(context);
        if (resources == null)
          return null; 
        int i = resources.getIdentifier(stringName, StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        // getIdentifier returns 0 when no resource matches the name, type and package given.
        if (i == 0) {
          String str = StringTable._se_v1("").intern();
          Log.w(str, StringTable._se_v1("").intern() + stringName);
          return null;
        } 
        stringVal = resources.getString(i);
        if (TextUtils.isEmpty(stringVal)) {
          String str = StringTable._se_v1("").intern();
          Log.w(str, StringTable._se_v1("").intern() + stringName);
          return null;
        } 
        // Only non-empty strings are stored, so a cached value is never empty.
        stringCache.put(stringName, stringVal);
        return stringVal;
      } 
      return stringVal;
    } 
  }
  
  /**
   * Codes 6 and 19 break out of the switch and use a remote format filled with the app name; every
   * other code goes to getErrorMessage.
   */
  public static String getDetailedErrorMessage(Context context, int code) {
    switch (code) {
      default:
        return getErrorMessage(context, code);
      case 6:
      case 19:
        break;
    } 
    String appName = getAppName(context);
    return formatStringResource(context, StringTable._se_v1("").intern(), appName);
  }
  
  /**
   * Code 1 gives install, 2 update and 3 enable; any other code, such as 0 or 18, gives the
   * platform's OK label.
   */
  public static String getErrorButtonText(Context context, int code) {
    Resources resources = context.getResources();
    if (code != 1) {
      if (code != 2) {
        if (code != 3)
          return resources.getString(android.R.string.ok); 
        return resources.getString(R.string.common_google_play_services_enable_button);
      } 
      return resources.getString(R.string.common_google_play_services_update_button);
    } 
    return resources.getString(R.string.common_google_play_services_install_button);
  }
  
  /**
   * Codes 5, 7, 16, 17 and 20 use remote formats, which fall back to the unknown-issue text. Codes
   * 1, 3, 9 and 18 use local strings. Code 2 breaks out of the switch to choose an update text.
   */
  public static String getErrorMessage(Context context, int code) {
    Resources resources = context.getResources();
    String appName = getAppName(context);
    switch (code) {
      default:
        return resources.getString(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue, new Object[] { appName });
      case 20:
        return formatStringResource(context, StringTable._se_v1("").intern(), appName);
      case 18:
        return resources.getString(R.string.common_google_play_services_updating_text, new Object[] { appName });
      case 17:
        return formatStringResource(context, StringTable._se_v1("").intern(), appName);
      case 16:
        return formatStringResource(context, StringTable._se_v1("").intern(), appName);
      case 9:
        return resources.getString(R.string.common_google_play_services_unsupported_text, new Object[] { appName });
      case 7:
        return formatStringResource(context, StringTable._se_v1("").intern(), appName);
      case 5:
        return formatStringResource(context, StringTable._se_v1("").intern(), appName);
      case 3:
        return resources.getString(R.string.common_google_play_services_enable_text, new Object[] { appName });
      case 2:
        break;
      case 1:
        return resources.getString(R.string.common_google_play_services_install_text, new Object[] { appName });
    } 
    // When FeatureChecker allows it, the update text is a wear variant without the app name;
    // otherwise the standard update text with the app name is used.
    boolean out = FeatureChecker.isFeatureAllowed(context);
    if (out)
      return resources.getString(R.string.common_google_play_services_wear_update_text); 
    return resources.getString(R.string.common_google_play_services_update_text, new Object[] { appName });
  }
  
  /**
   * For code 6 a remote string is used; other codes use the title. A null from either becomes the
   * generic ticker, so code 4, whose title is null, gets the generic ticker.
   */
  public static String getNotificationTicker(Context context, int errorCode) {
    String str;
    if (errorCode == 6)
      str = getCachedStringResource(context, StringTable._se_v1("").intern()); 
    else
      str = getNotificationTitle(context, errorCode);
    if (str == null)
      return context.getResources().getString(R.string.common_google_play_services_notification_ticker); 
    return str;
  }
  
  /**
   * Codes 1 to 3 return local titles, and 5, 7, 17 and 20 log and then look up a remote string.
   * Codes 8 to 11 and 16 log and return null, while 4, 6 and 18 return null without logging. Codes
   * 12 to 15 and any unlisted code fall through to the end.
   */
  public static String getNotificationTitle(Context context, int code) {
    Resources resources = context.getResources();
    String TAG = StringTable._se_v1("").intern();
    switch (code) {
      case 17:
        Log.e(TAG, StringTable._se_v1("").intern());
        return getCachedStringResource(context, StringTable._se_v1("").intern());
      case 16:
        Log.e(TAG, StringTable._se_v1("").intern());
        return null;
      case 15:
      case 14:
      case 13:
      case 12:
        break;
      case 11:
        Log.e(TAG, StringTable._se_v1("").intern());
        return null;
      case 10:
        Log.e(TAG, StringTable._se_v1("").intern());
        return null;
      case 9:
        Log.e(TAG, StringTable._se_v1("").intern());
        return null;
      case 8:
        Log.e(TAG, StringTable._se_v1("").intern());
        return null;
      case 7:
        Log.e(TAG, StringTable._se_v1("").intern());
        return getCachedStringResource(context, StringTable._se_v1("").intern());
      case 18:
      case 6:
      case 4:
        return null;
      case 5:
        Log.e(TAG, StringTable._se_v1("").intern());
        return getCachedStringResource(context, StringTable._se_v1("").intern());
      case 3:
        return resources.getString(R.string.common_google_play_services_enable_title);
      case 2:
        return resources.getString(R.string.common_google_play_services_update_title);
      case 1:
        return resources.getString(R.string.common_google_play_services_install_title);
      case 20:
        Log.e(TAG, StringTable._se_v1("").intern());
        return getCachedStringResource(context, StringTable._se_v1("").intern());
    } 
    // For code 13 the logged message is the fixed prefix followed by "13", and the title is null.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(StringTable._se_v1("").intern());
    stringBuilder.append(code);
    Log.e(TAG, stringBuilder.toString());
    return null;
  }
}
