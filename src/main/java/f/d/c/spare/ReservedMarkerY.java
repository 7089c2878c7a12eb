/*
 * Declares an empty final class with no members or behavior.
 */
package f.d.c.spare;

public final class ReservedMarkerY {}
