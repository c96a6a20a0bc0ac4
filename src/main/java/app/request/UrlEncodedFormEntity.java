/*
 * Builds a request body from a list of name/value entries, encoded with the given charset, and
 * marks its content type as URL-encoded form data.
 */
package app.request;

import b8.TV8228;

import j8.IkasyV209;

import java.io.UnsupportedEncodingException;
import java.util.List;

import r8.dVzk86Tra213;

public class UrlEncodedFormEntity extends dVzk86Tra213 {

    public UrlEncodedFormEntity(List<? extends TV8228> list, String str) throws UnsupportedEncodingException {
        super(IkasyV209.n2Ye303(list, str), str);
        m306("application/x-www-form-urlencoded");
    }
}
