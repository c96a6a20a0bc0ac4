/*
 * Stand-in for the HTTP client library's name/value pair (a form field or parameter).
 */
package b8;

public interface NameValuePair {

    String getName();

    String getValue();
}
