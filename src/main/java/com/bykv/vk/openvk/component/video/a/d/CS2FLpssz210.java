/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.bykv.vk.openvk.component.video.a.d;

public final class CS2FLpssz210 {}
