/*
 * Read-only view of four int measures: count, offset, limit, capacity.
 */
package stream;

public interface Bounds {

    int getCount();

    int getOffset();

    int getLimit();

    int getCapacity();
}
