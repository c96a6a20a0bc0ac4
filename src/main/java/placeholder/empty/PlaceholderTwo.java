/*
 * Another empty final class with no members, so it holds no state.
 */
package placeholder.empty;

public final class PlaceholderTwo {
}
