/*
 * Stand-in for the engine's vector value handed to a shader uniform.
 */
package values;

public final class EffectValue {
}
