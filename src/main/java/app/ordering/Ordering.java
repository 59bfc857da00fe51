package app.ordering;

import apkmanager.stringen.v1.StringTable;

import app.collection.ArrayUtils;

import java.nio.ShortBuffer;

/**
 * Operation on short buffers, chosen from an input and an output value.
 */
public interface Ordering {

    Factory FACTORY = Factory.INSTANCE;

    int transform(int value);

    void process(ShortBuffer input, ShortBuffer output);

    /**
     * Factory class for creating instances of {@link Ordering} based on the given integer values.
     *<p>
     * Both values must be 1 or 2, otherwise an {@link IllegalStateException} is thrown.
     *</p>
     */
    final class Factory {

        public static final Factory INSTANCE = new Factory();

        public final Ordering create(int input, int output) {

            if (!ArrayUtils.asList(new Integer[]{1, 2}).contains(input)) {

                throw new IllegalStateException(StringTable._se_v1("").intern() + input);
            }

            if (!ArrayUtils.asList(new Integer[]{1, 2}).contains(output)) {

                throw new IllegalStateException(StringTable._se_v1("").intern() + output);
            }

            return input < output ? new LessThanOp() :
                    (input > output ? new GreaterThanOp() : new EqualOp());
        }

    }

}
