/*
 * Stand-in for the HTTP client library's URL-encoding utility: formats name/value pairs as an
 * application/x-www-form-urlencoded string.
 */
package j8;

import b8.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class URLEncodedUtils {

    public static String format(List<? extends NameValuePair> pairs, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), charset));
            if (pair.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(pair.getValue(), charset));
            }
        }
        return sb.toString();
    }
}
