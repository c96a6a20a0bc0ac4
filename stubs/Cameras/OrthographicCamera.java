/*
 * Stand-in for the engine's OrthographicCamera: an orthographic view of the viewport centred on
 * the position.
 */
package Cameras;

public class OrthographicCamera extends Camera {
    public float near = 0f;
    public float far = 100f;

    @Override
    public void update() {
        float halfW = viewportWidth / 2f;
        float halfH = viewportHeight / 2f;
        combined.setToOrtho(position.x - halfW, position.x + halfW, position.y - halfH, position.y + halfH,
                near - position.z, far - position.z);
    }
}
