/*
 * Defines a fixed set of fifteen feature descriptors and collects them into one array. Each
 * descriptor is a KeyedValue built from an interned name taken from the string table plus a long
 * value. Every field is a static final assigned during class initialization, in declaration order,
 * so the array is built only after all fifteen descriptors above it exist.
 */
package app.location;

import app.keys.KeyedValue;

import apkmanager.stringen.v1.StringTable;

/**
 * Abstract with only static members, so it cannot be instantiated directly and serves purely as a
 * holder.
 */
public abstract class FeatureRegistry{
    public static final KeyedValue firstFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue secondFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue thirdFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue fourthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    /**
     * Of the fifteen descriptors, this is the only one that carries 2L; all the others carry 1L.
     */
    public static final KeyedValue fifthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 2L);

    public static final KeyedValue sixthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue seventhFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue eighthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue ninthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue tenthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue eleventhFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue twelfthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue thirteenthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue fourteenthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    public static final KeyedValue fifteenthFeature = new KeyedValue(StringTable._se_v1("")
            .intern(), 1L);

    /**
     * This must stay below the fifteen field declarations. Static initializers run in textual
     * order, so a qualified reference to a field not yet assigned would put null into the array.
     * Array order matches declaration order, first through fifteenth.
     */
    public static final KeyedValue[] allFeatures = {FeatureRegistry.firstFeature, FeatureRegistry.secondFeature, FeatureRegistry.thirdFeature, FeatureRegistry.fourthFeature, FeatureRegistry.fifthFeature, FeatureRegistry.sixthFeature, FeatureRegistry.seventhFeature, FeatureRegistry.eighthFeature, FeatureRegistry.ninthFeature, FeatureRegistry.tenthFeature, FeatureRegistry.eleventhFeature, FeatureRegistry.twelfthFeature, FeatureRegistry.thirteenthFeature, FeatureRegistry.fourteenthFeature, FeatureRegistry.fifteenthFeature};
}
