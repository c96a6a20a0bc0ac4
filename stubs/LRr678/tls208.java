/*
 * Stand-in for the engine's ApplicationListener: tNw304 create, N348 resize, xm313 render each
 * frame, then pause, resume and dispose.
 */
package LRr678;

public interface tls208 {
    void tNw304();

    void N348(int width, int height);

    void xm313();

    void pause();

    void resume();

    void dispose();
}
