/*
 * Declares an empty final class with no fields or methods.
 */
package f.d.c.reserved;

public final class ReservedMarkerX {}
