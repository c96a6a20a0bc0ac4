/*
 * Declares an empty package-private interface with no methods.
 */
package com.smaato.sdk.core.gdpr;

interface GdprMarker {
}
