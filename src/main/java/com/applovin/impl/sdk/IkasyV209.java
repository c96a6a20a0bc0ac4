/*
 * Declares an empty final class; it carries no members or logic.
 */
package com.applovin.impl.sdk;

public final class IkasyV209 {}
