/*
 * Declares an empty final class with no state or behaviour.
 */
package com.ralnevan.insight.b;

public final class q9DXt6207 {

}
