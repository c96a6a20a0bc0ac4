/*
 * Base for exceptions that never record a stack trace. Subclasses get a flag that is true when the
 * surefire class-path property is set, plus an empty trace array.
 */
package barcode.encode;

public abstract class StatelessException extends Exception {

  // true when running under the Surefire test runner
  protected static final boolean inTestRun = System.getProperty("surefire.test.class.path") != null;
  protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

  StatelessException() {

  }

  /**
   * Final, so no subclass can restore trace capture when it is constructed.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }

}
