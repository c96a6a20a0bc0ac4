/*
 * Receives values of one type from a Provider.
 */
package callback;

public interface TypeConsumer<T> {
}
