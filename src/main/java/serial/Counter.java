/*
 * Defines a contract for objects that serialize themselves into a DataOutputStream.
 */
package serial;

import java.io.DataOutputStream;

public interface Counter {
    /** Writes this object to the output stream. */
    void write(DataOutputStream out) throws Exception;
}
