/*
 * Picks one int from a configured queue for each stream, walking the queue with an index that
 * starts at 0. The one-argument selectValue, and the two-argument form when given a type-0
 * StrategyInfo, read the current entry without moving. Any other call to the two-argument form
 * first advances one step, and it returns 0 once no later entry exists. Values 2 and 3 are
 * returned only when isPlayerAvailable accepts the stream; otherwise 0 is returned. getStatusCodes
 * maps the current entry to a single status code.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyInfo;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

public class QueueStrategy extends BaseStrategy {
   private int index = 0;
   private int[] values;

   public QueueStrategy(StrategyConfig config) {
      super(config);
      this.values = config.getQueueValues();
      if (this.values == null || this.values.length == 0) {
         // An absent or empty queue becomes a single 0 entry, so index 0 is always in bounds and
         // selection yields 0.
         this.values = new int[1];
      }

   }

   @Override
   public int[] getStatusCodes() {
      int[] statusCodes = new int[]{-1};
      int position = this.index;
      int[] queue = this.values;
      String tag = StringTable._se_v1("").intern();
      StringBuilder builder;
      int code;
      if (position >= queue.length) {
         builder = new StringBuilder(StringTable._se_v1("").intern());
         code = statusCodes[0];
      } else {
         int value = queue[position];
         // Entries 1 and 2 map to 102, 3 maps to 101, and anything else keeps -1.
         if (value != 1 && value != 2) {
            if (value == 3) {
               statusCodes[0] = 101;
            }
         } else {
            statusCodes[0] = 102;
         }

         builder = new StringBuilder(StringTable._se_v1("").intern());
         code = statusCodes[0];
      }

      builder.append(code);
      TPLogUtil.i(tag, builder.toString());
      return statusCodes;
   }

   @Override
   public int selectValue(StreamInfo streamInfo) {
      int value;
      // Guards the read so an index past the end returns 0 instead of throwing.
      if (this.values.length > this.index) {
         value = this.values[this.index];
      } else {
         value = 0;
      }

      // Values 2 and 3 are only used when the stream allows them, otherwise 0 is returned.
      int result = 0;
      if (value != 2 && value != 3 || isPlayerAvailable(streamInfo)) {
         result = value;
      }

      String message = StringTable._se_v1("").intern().concat(String.valueOf(result));
      TPLogUtil.i(StringTable._se_v1("").intern(), message);
      return result;
   }

   @Override
   public int selectValue(StreamInfo streamInfo, StrategyInfo strategyInfo) {
      // A null StrategyInfo or one of any type other than 0 takes the advancing path below.
      if (strategyInfo != null && strategyInfo.getType() == 0) {
         return this.selectValue(streamInfo);
      }

      // Moves on to the next queued value, if there is one.
      int value;
      // The index stops at the last entry; for a queue of [2,1], the first advancing call moves to
      // index 1 and returns 1, and later advancing calls return 0 while the one-argument form
      // still returns 1.
      if (this.values.length - 1 > this.index) {
         ++this.index;
         value = this.values[this.index];
      } else {
         value = 0;
      }

      int result = 0;
      if (value != 2 && value != 3 || isPlayerAvailable(streamInfo)) {
         result = value;
      }

      String message = StringTable._se_v1("").intern().concat(String.valueOf(result));
      TPLogUtil.i(StringTable._se_v1("").intern(), message);
      return result;
   }
}
