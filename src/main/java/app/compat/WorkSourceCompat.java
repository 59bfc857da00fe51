/*
 * Wraps WorkSource methods that may be missing on a given platform version. The static initializer
 * resolves each one by reflection into a final Method field, which stays null when the lookup
 * fails or an API level check skips it. addWithName, isEmpty and getSize test their Method for
 * null before invoking it, and they log any invocation exception and fall back instead of
 * throwing. isEmpty relies on getSize when its own method is unavailable.
 */
package app.compat;

import android.os.Process;
import android.os.WorkSource;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import account.client.Preconditions;

import java.lang.reflect.Method;

// Reflective access to WorkSource methods, looked up once when the class loads.
public abstract class WorkSourceCompat {
	
	/**
	 * Prefers the (uid, name) variant and turns a null name into an empty string. Otherwise it
	 * uses the uid-only variant, and when neither resolved the call does nothing.
	 */
	public static void addWithName(WorkSource workSource, int uid, String name) {
		String message = StringTable._se_v1("").intern();
		String tag = StringTable._se_v1("").intern();
		if (addUidNameMethod != null) try {
			addUidNameMethod.invoke(workSource, uid, name != null ? name : "");
		} catch (Exception ex) {
			Log.wtf(tag, message, ex);
		} else if (addUidMethod != null) try {
			addUidMethod.invoke(workSource, uid);
		} catch (Exception ex) {
			Log.wtf(tag, message, ex);
		}
	}
	
	public static boolean isEmpty(WorkSource workSource) {
		if (isEmptyMethod != null) try {
			Boolean empty = (Boolean)isEmptyMethod.invoke(workSource);
			Preconditions.checkNotNull(empty);
			return empty;
		} catch (Exception ex) {
			Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), ex);
		}
		// Fall back to the size when the direct check is unavailable or failed
		return getSize(workSource) == 0;
	}
	
	/**
	 * Returns 0 when the size method is missing or invoking it fails, so a failed lookup looks
	 * like an empty WorkSource and isEmpty then reports true.
	 */
	public static int getSize(WorkSource workSource) {
		if (getSizeMethod != null) try {
			Integer integer = (Integer)getSizeMethod.invoke(workSource);
			Preconditions.checkNotNull(integer);
			return integer;
		} catch (Exception ex) {
			Log.wtf(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), ex);
		}
		return 0;
	}
	
	public static final Method isEmptyMethod;
	
	public static final Method getSizeMethod;
	
	public static final Method intArgMethod;
	
	public static final Method versionedIntArgMethod;
	
	public static final Method versionedNoArgMethod;
	
	public static final int uid = Process.myUid();
	
	public static final Method loadedClassMethod;
	
	public static final Method addUidMethod;
	
	public static final Method addUidNameMethod;
	
	public static Boolean initialized;
	
	static {
		// Shared by the uid and the uid-with-name lookups
		String uidMethodName = StringTable._se_v1("").intern();
		
		Method getSize = null;
		try {
			getSize = WorkSource.class.getMethod(StringTable._se_v1("").intern());
		} catch (Exception ignored) {}
		getSizeMethod = getSize;
		
		Method intArg = null;
		try {
			intArg = WorkSource.class.getMethod(StringTable._se_v1("").intern(), int.class);
		} catch (Exception ignored) {}
		intArgMethod = intArg;
		
		Method versionedIntArg = null;
		// Looked up only when ApiLevel.isNamedUidLevel() holds; otherwise the field stays null.
		if (ApiLevel.isNamedUidLevel()) try {
			versionedIntArg = WorkSource.class.getMethod(StringTable._se_v1("").intern(), int.class);
		} catch (Exception ignored) {}
		versionedIntArgMethod = versionedIntArg;
		
		String tag = StringTable._se_v1("").intern();
		
		Method versionedNoArg = null;
		// Failures in this lookup and the next one are logged as warnings, while the other lookups
		// leave their field null silently.
		if (ApiLevel.isExtendedLevel()) try {
			versionedNoArg = WorkSource.class.getMethod(StringTable._se_v1("").intern());
		} catch (Exception ex) {
			Log.w(tag, StringTable._se_v1("").intern(), ex);
		}
		versionedNoArgMethod = versionedNoArg;
		
		Method loaded = null;
		if (ApiLevel.isExtendedLevel()) try {
			Class loadedClass = Class.forName(StringTable._se_v1("").intern());
			loaded = loadedClass.getMethod(StringTable._se_v1("").intern(), int.class, String.class);
		} catch (Exception ex) {
			Log.w(tag, StringTable._se_v1("").intern(), ex);
		}
		loadedClassMethod = loaded;
		
		Method isEmpty = null;
		if (ApiLevel.isExtendedLevel()) try {
			isEmpty = WorkSource.class.getMethod(StringTable._se_v1("").intern());
			isEmpty.setAccessible(true);
		} catch (Exception ignored) {}
		isEmptyMethod = isEmpty;
		
		Method addUid = null;
		try {
			addUid = WorkSource.class.getMethod(uidMethodName, int.class);
		} catch (Exception ignored) {}
		addUidMethod = addUid;
		
		Method addUidName = null;
		if (ApiLevel.isNamedUidLevel()) try {
			// Same name as addUidMethod but the (int, String) overload, and gated on
			// isNamedUidLevel. addWithName uses this one whenever it is non-null.
			addUidName = WorkSource.class.getMethod(uidMethodName, int.class, String.class);
		} catch (Exception ignored) {}
		addUidNameMethod = addUidName;
		initialized = null;
	}
}
