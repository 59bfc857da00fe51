/*
 * Keeps a process-wide set of supported DRM type codes, held as decimal strings so it matches what
 * is stored in SharedPreferences. load first fills the cache from the last saved set and removes
 * blocked types, then starts a background refresh. The refresh queries the native library, maps
 * each native value to a player-level int, saves the set and installs it under the class lock.
 * hasDrmType and getDrmTypeArray parse the strings back to ints. blockDrmType records types that
 * are removed now and again on every later load or refresh. Until load runs, the cache is empty
 * and every query reports nothing.
 */
package com.tencent.thumbplayer.tcmedia.adapter.drm;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMap;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPNativeKeyMapUtil;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.core.common.TPNativeLibraryException;
import com.tencent.thumbplayer.tcmedia.core.common.TPThumbplayerCapabilityHelper;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;
import com.tencent.thumbplayer.tcmedia.utils.ThreadManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DrmCapabilityCache {
   /**
    * Starts empty, so queries made before load return false or an empty array.
    */
   private static Set<String> cachedDrmTypes = new HashSet();
   /**
    * Holds the decimal strings passed to blockDrmType; they are subtracted from every set that
    * load or the refresh installs.
    */
   private static Set<String> blockedDrmTypes = new HashSet();

   // Queries the native DRM capabilities in the background and stores them in the preferences and the cache.
   private static void persist(final SharedPreferences preferences) {
      ThreadManager.getInstance().getExecutor().execute(new Runnable() {
         @Override
         public final void run() {
            // Starts empty so a native library failure leaves the length check below false, and
            // the saved set and the cache stay as they were.
            int[] capabilities = new int[0];

            try {
               capabilities = TPThumbplayerCapabilityHelper.getDRMCapabilities();
            } catch (TPNativeLibraryException e) {
               ;
            }

            String tag = StringTable._se_v1("").intern();
            StringBuilder builder = new StringBuilder(StringTable._se_v1("").intern());
            builder.append(Arrays.toString(capabilities));
            TPLogUtil.i(tag, builder.toString());
            if (capabilities.length != 0) {
               HashSet drmTypes = new HashSet();
               int count = capabilities.length;
               int i = 0;

               // The body runs before the bound is tested, which relies on the non-empty check
               // above to make index 0 valid.
               while(true) {
                  int capability = capabilities[i];
                  // Native codes are translated before storing, so the saved set uses the same
                  // numbering as the TP_DRM_TYPE arguments of hasDrmType; native codes that map to
                  // the same value collapse into one entry.
                  drmTypes.add(String.valueOf(TPNativeKeyMapUtil.toTPIntValue(TPNativeKeyMap.MapDrmType.class, capability)));
                  ++i;
                  if (i >= count) {
                     break;
                  }
               }

               // The set is saved before blocked types are removed, so blocking is not persisted
               // and must be reapplied after each load.
               SharedPreferences.Editor editor = preferences.edit();
               editor.putStringSet(StringTable._se_v1("").intern(), drmTypes);
               editor.apply();
               // Uses the same monitor as the synchronized static methods, so no reader sees the
               // new set before blocked types are removed from it.
               synchronized(DrmCapabilityCache.class) {
                  DrmCapabilityCache.setDrmTypes(drmTypes);
                  DrmCapabilityCache.getDrmTypes().removeAll(DrmCapabilityCache.getBlockedDrmTypes());
               }
            }
         }
      });
   }

   /**
    * Stores the given set reference itself, so later changes to that set change the cache.
    */
   public static Set setDrmTypes(Set drmTypes) {
      cachedDrmTypes = drmTypes;
      return drmTypes;
   }

   public static synchronized void load(Context context) {
      TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
      TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
      SharedPreferences preferences = context.getSharedPreferences(StringTable._se_v1("").intern(), 0);

      try {
         // The current cache is the default, so a missing key keeps it; a value of another type
         // throws ClassCastException, the assignment is skipped, and the cache also stays
         // unchanged.
         cachedDrmTypes = preferences.getStringSet(StringTable._se_v1("").intern(), cachedDrmTypes);
      } catch (ClassCastException e) {
         TPLogUtil.e(StringTable._se_v1("").intern(), e);
      }

      // Filters the saved set right away so callers can use it while the background refresh runs
      // and later replaces it.
      cachedDrmTypes.removeAll(blockedDrmTypes);
      persist(preferences);
   }

   /**
    * -1 is rejected up front; otherwise each entry is parsed and the first equal value returns
    * true, so a cache of {"1","3"} with drmType 3 returns true.
    */
   public static synchronized boolean hasDrmType(@TPCommonEnum.TP_DRM_TYPE int drmType) {
      if (drmType == -1) {
         return false;
      } else {
         Iterator iterator = cachedDrmTypes.iterator();

         int value;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            String entry = (String)iterator.next();
            // Entries that fail to parse become -1, which can never match because -1 already
            // returned false.
            value = CollectionUtil.toInt(entry, -1);
         } while(value != drmType);

         return true;
      }
   }

   /**
    * Unparsable entries appear as -1, and the order follows HashSet iteration, not numeric order.
    */
   public static synchronized int[] getDrmTypeArray() {
      int[] result = new int[cachedDrmTypes.size()];
      Iterator iterator = cachedDrmTypes.iterator();
      int index = 0;

      for(; iterator.hasNext(); ++index) {
         String entry = (String)iterator.next();
         int value = CollectionUtil.toInt(entry, -1);
         result[index] = value;
      }

      return result;
   }

   public static Set getBlockedDrmTypes() {
      return blockedDrmTypes;
   }

   // Blocked types are removed from the cache and stay excluded when it is reloaded.
   public static synchronized void blockDrmType(@TPCommonEnum.TP_DRM_TYPE int drmType) {
      if (drmType != -1) {
         blockedDrmTypes.add(String.valueOf(drmType));
         cachedDrmTypes.removeAll(blockedDrmTypes);
      }
   }

   public static Set getDrmTypes() {
      return cachedDrmTypes;
   }
}
