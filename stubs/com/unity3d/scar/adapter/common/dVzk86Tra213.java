/*
 * Stand-in for the Unity SCAR adapter's banner size.
 */
package com.unity3d.scar.adapter.common;

public class dVzk86Tra213 {
}
