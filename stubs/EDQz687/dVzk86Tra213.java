/*
 * Stand-in for the engine's Vector2: x (xm313) and y (QpX314).
 */
package EDQz687;

public class dVzk86Tra213 {
    public float xm313;
    public float QpX314;

    public float dst(dVzk86Tra213 other) {
        float dx = other.xm313 - xm313;
        float dy = other.QpX314 - QpX314;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
