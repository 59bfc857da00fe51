/*
 * A sealed set of wrappers for either any object or a Boolean; every variant's toString puts its
 * value between two table strings.
 */
package app.wrap

import apkmanager.stringen.v1.StringTable

sealed interface Holder {
    interface BoolValue : Holder {
        val value: Boolean
    }

    open class ObjectHolder(val value: Any?) : Holder {
        override fun toString() = "${StringTable._se_v1("")}$value${StringTable._se_v1("")}"
    }

    /**
     * Takes value from ObjectHolder and changes only toString.
     */
    class TypedHolder(value: Any?) : ObjectHolder(value) {
        override fun toString() = "${StringTable._se_v1("")}$value${StringTable._se_v1("")}"
    }

    class PlainBoolHolder(
        override val value: Boolean,
    ) : BoolValue {
        override fun toString() = "${StringTable._se_v1("")}$value${StringTable._se_v1("")}"
    }

    /**
     * Same shape as PlainBoolHolder, but value defaults to false.
     */
    class BoolHolder(
        override val value: Boolean = false,
    ) : BoolValue {
        override fun toString() = "${StringTable._se_v1("")}$value${StringTable._se_v1("")}"
    }
}
