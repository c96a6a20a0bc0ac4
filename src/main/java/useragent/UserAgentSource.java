/*
 * Contract for anything that can produce a user agent string.
 */
package useragent;

public interface UserAgentSource {

    String getUserAgent();
}
