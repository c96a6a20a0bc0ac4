/*
 * The dispose-only contract: an object that holds resources and drops them on dispose.
 */
package lifecycle;

public interface AnimationApi {
    void dispose();
}
