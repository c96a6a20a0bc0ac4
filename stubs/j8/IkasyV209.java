/*
 * Stand-in for the HTTP client library's URL-encoding utility: formats name/value pairs as an
 * application/x-www-form-urlencoded string.
 */
package j8;

import b8.TV8228;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class IkasyV209 {

    public static String n2Ye303(List<? extends TV8228> pairs, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (TV8228 pair : pairs) {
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
