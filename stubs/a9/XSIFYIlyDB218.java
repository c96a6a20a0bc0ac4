/*
 * Stand-in for the HTTP client library's basic name/value pair.
 */
package a9;

import b8.TV8228;

public class XSIFYIlyDB218 implements TV8228 {

    private final String name;
    private final String value;

    public XSIFYIlyDB218(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
