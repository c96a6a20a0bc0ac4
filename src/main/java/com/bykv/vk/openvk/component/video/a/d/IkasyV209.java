/*
 * Declares an empty final class with no state and no behavior.
 */
package com.bykv.vk.openvk.component.video.a.d;

public final class IkasyV209 {}
