/*
 * Builds strategy settings from a player session's optional parameters. Both levels default to 2,
 * or the start level becomes 4 on a TV platform. If parameter 210 has type 4, its int queue is
 * taken and queue mode is enabled, and the levels keep their defaults. Otherwise, long parameters
 * 202 and 203 can override the start and end levels when they are between 1 and 4, and the pair 3
 * and 3 is then rejected.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.config;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.PlayerSession;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.utils.TPStrategyUtils;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

public class StrategyConfig {
   int endLevel = 2;
   boolean queueEnabled = false;
   int[] queueValues;
   int startLevel = 2;

   public StrategyConfig(PlayerSession session) {
      if (TPStrategyUtils.isTVPlatform()) {
         this.startLevel = 4;
         this.endLevel = 2;
      }

      // A null session keeps the platform defaults, with queue mode off and queueValues null.
      if (session == null) {
         return;
      }

      // A queue parameter takes precedence over the single start and end levels.
      TPOptionalParam param = session.getOptionalParam(210);
      if (param != null && param.getParamType() == 4) {
         // The array is kept as given; QueueStrategy turns null or empty into a single 0 entry.
         this.queueValues = param.getParamQueueInt().queueValue;
         this.queueEnabled = true;
      } else {
         param = session.getOptionalParam(202);
         if (param != null && param.getParamType() == 2) {
            long startValue = param.getParamLong().value;
            if (this.isValidStartParam(startValue)) {
               // The long is narrowed to int only after the range check, so a value such as 5 or
               // one past the int range keeps the default instead of wrapping.
               this.startLevel = (int)param.getParamLong().value;
            }
         }

         param = session.getOptionalParam(203);
         if (param != null && param.getParamType() == 2) {
            long endValue = param.getParamLong().value;
            if (this.isValidEndParam(endValue)) {
               this.endLevel = (int)param.getParamLong().value;
            }
         }

         // Runs only on the level path, so a queue parameter bypasses this check.
         this.checkLevels(this.startLevel, this.endLevel);
      }
   }

   /**
    * Only start 3 with end 3 is rejected; 3 paired with any other level is accepted.
    */
   private void checkLevels(int start, int end) {
      if (start == 3 && end == 3) {
         throw new IllegalArgumentException(StringTable._se_v1("").intern());
      }
   }

   private boolean isValidEndParam(long value) {
      boolean inRange = false;
      boolean valid = false;
      // Accepts 1 to 4 inclusive; 0, negatives and 5 or more are rejected.
      if (value < 5L && value > 0L) {
         inRange = true;
      }

      if (inRange) {
         valid = true;
      }

      return valid;
   }

   private boolean isValidStartParam(long value) {
      boolean inRange = false;
      boolean valid = false;
      // Uses the same 1 to 4 range as the end level.
      if (value < 5L && value > 0L) {
         inRange = true;
      }

      if (inRange) {
         valid = true;
      }

      return valid;
   }

   public int getEndLevel() {
      return this.endLevel;
   }

   public int[] getQueueValues() {
      return this.queueValues;
   }

   public int getStartLevel() {
      return this.startLevel;
   }

   public boolean isQueueEnabled() {
      return this.queueEnabled;
   }
}
