/*
 * Static entry points for reading and writing text files, reading lines and checking whether a
 * file is non-empty. Each method passes its arguments unchanged to ActivityHelper or Marker and
 * returns that call's result, so all behaviour, including charset handling and the meaning of
 * flags and extra, lives in those classes.
 */
package app.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class FileUtils extends Marker {

  public static String readText(File file, Charset charset) { return ActivityHelper.readText(file, charset); }

  public static boolean isNonEmptyFile(File file) { return Marker.isNonEmptyFile(file); }

  public static String readTextDefault(File file, Charset charset, int flags, Object extra) { return ActivityHelper.readTextDefault(file, charset, flags, extra); }

  public static void writeText(File file, String text, Charset charset, int flags, Object extra) throws IOException { ActivityHelper.writeText(file, text, charset, flags, extra); }

  public static List readLines(File file, Charset charset, int flags, Object extra) { return ActivityHelper.readLines(file, charset, flags, extra); }
}
