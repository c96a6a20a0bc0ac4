/*
 * Checked exception that encoders throw when the given content cannot be turned into a barcode.
 */
package barcode.encode;

public final class WriterException extends Exception {
  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

  public WriterException(Throwable cause) {
    super(cause);
  }
}
