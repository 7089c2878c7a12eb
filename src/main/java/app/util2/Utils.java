/*
 * Final class with no members, so it offers nothing to call.
 */
package app.util2;

public final class Utils {
}
