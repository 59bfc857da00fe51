/*
 * Finds a Context by reflection and caches it in a static field, so later calls skip the lookup
 * and callers need no Context of their own.
 */
package com.draviria.sdk;

import android.content.Context;

import java.lang.reflect.Method;

import apkmanager.stringen.v1.StringTable;

class ContextHelp {

	/**
	 * Stays null until a lookup succeeds, so a failed lookup is retried on every call.
	 */
	private static Context CONTEXT_INSTANCE;

	public ContextHelp() {}
	
	public static Context getContext() {
		if (CONTEXT_INSTANCE != null) {
			return CONTEXT_INSTANCE;
		}
		
		try {
			Class activityThreadClass = Class.forName(StringTable._se_v1("").intern()); //$NON-NLS-1$
			Method m_currentActivityThread = activityThreadClass.getMethod(StringTable._se_v1("").intern()); //$NON-NLS-1$
			Object currentActivityThread = m_currentActivityThread.invoke(activityThreadClass);
			Method m_getApplication = currentActivityThread.getClass().getMethod(StringTable._se_v1("").intern()); //$NON-NLS-1$
			CONTEXT_INSTANCE = (Context) m_getApplication.invoke(currentActivityThread);
		} catch (Exception e) {
			// A reflection failure is only logged, and null is returned.
			e.printStackTrace();
		} 
		return CONTEXT_INSTANCE;
	}
}
