/*
 * Looks for the full protobuf runtime's registry class by reflection and, when it is present,
 * calls its static getEmptyRegistry. If the class is missing or the call fails, the lite empty
 * registry is returned instead.
 */
package com.google.protobuf;

final class ExtensionRegistryLoader {

  // Null when the full runtime's registry class is not on the classpath.
  static final Class<?> registryClass = loadRegistryClass();

  public static ExtensionRegistryLite getDefaultRegistry() {
    ExtensionRegistryLite result = invokeStaticRegistryMethod("getEmptyRegistry");
    if (result == null) {
      result = ExtensionRegistryLite.EMPTY_REGISTRY_LITE;
    }
    return result;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private static final ExtensionRegistryLite invokeStaticRegistryMethod(String method) {
    if (registryClass == null) {
      return null;
    }
    try {
      // Any exception, such as a missing method or a result of the wrong type, yields null.
      java.lang.reflect.Method getEmptyRegistry = registryClass.getDeclaredMethod(method);
      return (ExtensionRegistryLite) getEmptyRegistry.invoke(null);
    } catch (Exception e) {
      return null;
    }
  }

  static Class<?> loadRegistryClass() {
    try {
      return Class.forName("com.google.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
