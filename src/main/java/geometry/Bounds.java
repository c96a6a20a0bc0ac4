/*
 * An integer rectangle: x, y, width and height. Frame boxes, hit boxes, map blocks and the view
 * all use it. span is the right edge, setPosition moves the box by an offset, and EMPTY stands
 * for a box that a frame does not have.
 */
package geometry;

public class Bounds {
	public static final Bounds EMPTY = new Bounds();

	public int x;
	public int y;
	public int width;
	public int height;

	public Bounds() {
	}

	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void copyTo(Bounds other) {
		other.x = x;
		other.y = y;
		other.width = width;
		other.height = height;
	}

	public void copyFrom(Bounds other) {
		other.copyTo(this);
	}

	public int span() {
		return x + width;
	}

	public int bottom() {
		return y + height;
	}

	public void setPosition(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	// True when the given rectangle overlaps this one.
	public boolean contains(int rx, int ry, int rw, int rh) {
		return rx < x + width && x < rx + rw && ry < y + height && y < ry + rh;
	}

	public boolean intersects(Bounds other) {
		return !isEmpty() && !other.isEmpty() && contains(other.x, other.y, other.width, other.height);
	}

	@Override
	public String toString() {
		return x + "," + y + "," + width + "," + height;
	}
}
