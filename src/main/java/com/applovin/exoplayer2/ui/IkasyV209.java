/*
 * Declares an empty final class; nothing here holds data or runs.
 */
package com.applovin.exoplayer2.ui;

public final class IkasyV209 {}
