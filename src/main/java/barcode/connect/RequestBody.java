/*
 * The route a pooled connection takes to its target.
 */
package barcode.connect;

public interface RequestBody extends Connection {
}
