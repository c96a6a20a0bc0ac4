/*
 * Defines a contract for objects that fill themselves by reading a DataInputStream.
 */
package serial;

import java.io.DataInputStream;

public interface Action {
    /** Reads this object from the input stream. */
    void read(DataInputStream in) throws Exception;
}
