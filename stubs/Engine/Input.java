/*
 * Stand-in for the engine's Input interface: bx5302 sets the processor that receives the events.
 */
package Engine;

public interface Input {
    void bx5302(InputProcessor processor);
}
