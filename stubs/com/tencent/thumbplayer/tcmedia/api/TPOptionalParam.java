/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api;

/** A keyed player option holding a long value (type 2) or an int queue (type 4). */
public class TPOptionalParam {
    private int key = -1;
    private int paramType;
    private OptionalParamLong paramLong;
    private OptionalParamQueueInt paramQueueInt;

    public TPOptionalParam buildLong(int key, long value) {
        this.key = key;
        this.paramType = 2;
        this.paramLong = new OptionalParamLong();
        this.paramLong.value = value;
        return this;
    }

    public TPOptionalParam buildQueueInt(int key, int[] queueValue) {
        this.key = key;
        this.paramType = 4;
        this.paramQueueInt = new OptionalParamQueueInt();
        this.paramQueueInt.queueValue = queueValue;
        return this;
    }

    public int getKey() {
        return key;
    }

    public int getParamType() {
        return paramType;
    }

    public OptionalParamLong getParamLong() {
        return paramLong;
    }

    public OptionalParamQueueInt getParamQueueInt() {
        return paramQueueInt;
    }

    public static class OptionalParamLong {
        public long value;
    }

    public static class OptionalParamQueueInt {
        public int[] queueValue;
    }
}
