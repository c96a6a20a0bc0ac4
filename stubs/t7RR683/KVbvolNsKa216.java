/*
 * Stand-in for the engine's OrthographicCamera: an orthographic view of the viewport centred on
 * the position.
 */
package t7RR683;

public class KVbvolNsKa216 extends q9DXt6207 {
    public float near = 0f;
    public float far = 100f;

    @Override
    public void bx5302() {
        float halfW = W6L311 / 2f;
        float halfH = gs8312 / 2f;
        K307.setToOrtho(bx5302.x - halfW, bx5302.x + halfW, bx5302.y - halfH, bx5302.y + halfH,
                near - bx5302.z, far - bx5302.z);
    }
}
