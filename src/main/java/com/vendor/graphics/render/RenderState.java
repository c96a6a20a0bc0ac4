/*
 * Scratch object the injected sort helpers of BuffEffect create; it has no behaviour of its own.
 */
package com.vendor.graphics.render;

public class RenderState {
}
