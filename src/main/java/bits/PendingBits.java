/*
 * The pending bits that norrivo.BitWriter holds (setPending/getPending); no member of it is used.
 */
package bits;

public final class PendingBits {
}
