/*
 * Hands out one shared exception with an empty stack trace. Under the test runner, each call
 * instead gets a fresh instance.
 */
package barcode.encode;

public final class PreallocatedException extends StatelessException {

  private static final PreallocatedException INSTANCE = new PreallocatedException();
  static {
    // The shared instance is built once, so its trace is emptied here, when the class loads.
    INSTANCE.setStackTrace(NO_STACK_TRACE);
  }

  private PreallocatedException() {

  }

  public static PreallocatedException getInstance() {
    return inTestRun ? new PreallocatedException() : INSTANCE;
  }

}
