/*
 * Value type for a width and height pair, with equality, hashing and a "WxH" string form.
 */
package barcode.encode;

public final class Size {
    private int width;
    private int height;

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        if (this.width == size.width && this.height == size.height) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Weighting the width keeps swapped pairs apart: 2x3 hashes to 65429, and 3x2 hashes to
        // 98141.
        return (this.width * 32713) + this.height;
    }

    public String toString() {
        return this.width + "x" + this.height;
    }
}
