/*
 * Static facade that gathers ReplaceHelper operations in one final class. Each method forwards its
 * arguments unchanged to ReactiveBase, Marker or SourceFactory and returns that result. Some
 * methods build a ReplaceHelper from an object, source or iterator, some derive one from another,
 * and others read values back as an iterable, a list or a first value.
 */
package app.reactive;

import java.util.Iterator;
import java.util.List;

import functions.ContextSource;
import functions.Transform;

public final class ReactiveOps extends ReactiveBase {

  public static ReplaceHelper wrapSingle(ReplaceHelper source) {
    return Marker.wrapSingle(source);
  }

  public static ReplaceHelper mapWith(
    ReplaceHelper source,
    Transform transform
  ) {
    // The call must be qualified because this static method hides the inherited one; an
    // unqualified mapWith would call itself forever.
    return ReactiveBase.mapWith(source, transform);
  }

  public static Iterable toIterable(ReplaceHelper source) {
    return ReactiveBase.toIterable(source);
  }

  public static Object firstValue(ReplaceHelper source) {
    return ReactiveBase.firstValue(source);
  }

  public static List toList(ReplaceHelper source) {
    return ReactiveBase.toList(source);
  }

  public static ReplaceHelper flatMapWith(
    ReplaceHelper source,
    Transform transform
  ) {
    return ReactiveBase.flatMapWith(source, transform);
  }

  public static ReplaceHelper fromObject(
    Object source,
    Transform transform
  ) {
    return Marker.fromObject(source, transform);
  }

  public static ReplaceHelper fromSource(ContextSource source) {
    return SourceFactory.fromSource(source);
  }

  public static ReplaceHelper fromIterator(Iterator iterator) {
    return Marker.fromIterator(iterator);
  }

  public static ReplaceHelper zipWith(
    ReplaceHelper source,
    Transform transform
  ) {
    return ReactiveBase.zipWith(source, transform);
  }
}
