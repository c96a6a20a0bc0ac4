/*
 * Copies an object through its public clone method. null is copied as null; an object that is
 * not Cloneable, or whose clone cannot be called, raises CloneNotSupportedException.
 */
package utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Cloner
{
  public static Object copy(Object obj) throws CloneNotSupportedException
  {
    if (obj == null)
      return null;
    if (!(obj instanceof Cloneable))
      throw new CloneNotSupportedException(obj.getClass().getName());
    try {
      Method clone = obj.getClass().getMethod("clone");
      return clone.invoke(obj);
    } catch (NoSuchMethodException | IllegalAccessException e) {
      throw new CloneNotSupportedException(e.toString());
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof CloneNotSupportedException)
        throw (CloneNotSupportedException) cause;
      throw new CloneNotSupportedException(String.valueOf(cause));
    }
  }
}
