/*
 * Stand-in for the engine's matrix value handed to a shader uniform.
 */
package values;

public final class RenderDefaults {
}
