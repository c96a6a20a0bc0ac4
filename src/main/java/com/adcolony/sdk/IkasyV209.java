/*
 * Declares an empty final class; it defines no state or logic.
 */
package com.adcolony.sdk;

public final class IkasyV209 {}
