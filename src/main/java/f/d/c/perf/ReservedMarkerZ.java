/*
 * Declares an empty final class with no fields or methods.
 */
package f.d.c.perf;

public final class ReservedMarkerZ {}
