/*
 * Stand-in for a class of the Kotlin runtime under its shrunk name (no served jar has it): a mutable boolean holder,
 * the shape of Ref.BooleanRef.
 */
package kotlin.jvm.internal;

public final class y {
    public boolean element;
}
