/*
 * Thin static wrappers over android.os.Trace; each beginSection must be matched by an endSection
 * on the same thread.
 */
package app.tracing;

import android.os.Trace;

public final class TraceSections
{
  /**
   * @see Trace#beginSection(String)
   */
  public static void beginSection(String sectionName)
  {
    Trace.beginSection(sectionName);
  }

  /**
   * @see Trace#endSection()
   */
  public static void endSection()
  {
    Trace.endSection();
  }
}
