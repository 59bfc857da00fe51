/*
 * Small null-aware helpers for equality and hashing, plus a builder that collects name and value
 * pairs for a toString of the form SimpleName{...}.
 */
package account.client;

import apkmanager.stringen.v1.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ObjectUtils {
    public static boolean equal(Object obj, Object obj2) {
        // Reference equality first covers the case where both are null. A null first argument with
        // a non-null second returns false without calling equals.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static int hash(Object... objArr) {
        // Arrays.hashCode depends on order, so hash(a, b) and hash(b, a) usually differ.
        return Arrays.hashCode(objArr);
    }

    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(obj, null);
    }

    public static final class ToStringHelper {
        public final Object instance;
        /**
         * Holds pre-joined name, separator and value strings in the order add was called.
         */
        public final List values;

        public ToStringHelper(Object obj, ConstructorMarker marker) {
            Preconditions.checkNotNull(obj);
            this.instance = obj;
            this.values = new ArrayList();
        }

        public ToStringHelper add(String str, Object obj) {
            Preconditions.checkNotNull(str);
            // String.valueOf renders a null value as the text "null" instead of throwing.
            this.values.add(str + StringTable._se_v1("").intern() + String.valueOf(obj));
            return this;
        }

        @Override
        public String toString() {
            int size = this.values.size();
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.instance.getClass().getSimpleName());
            sb.append('{');
            // The separator goes between entries only. With three entries it is appended twice,
            // after the first and second, so nothing trails the last.
            for (int i = 0; i < size; i++) {
                sb.append((String) this.values.get(i));
                if (i < size - 1) {
                    sb.append(StringTable._se_v1("").intern());
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }
}
