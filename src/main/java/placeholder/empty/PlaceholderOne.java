/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package placeholder.empty;

public final class PlaceholderOne {
}
