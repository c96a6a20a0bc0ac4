/*
 * Builds a request body from a list of name/value entries, encoded with the given charset, and
 * marks its content type as URL-encoded form data.
 */
package app.request;

import b8.NameValuePair;

import j8.URLEncodedUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import r8.StringEntity;

public class UrlEncodedFormEntity extends StringEntity {

    public UrlEncodedFormEntity(List<? extends NameValuePair> list, String str) throws UnsupportedEncodingException {
        super(URLEncodedUtils.format(list, str), str);
        setContentType("application/x-www-form-urlencoded");
    }
}
