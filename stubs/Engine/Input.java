/*
 * Stand-in for the engine's Input interface: setInputProcessor sets the processor that receives the events.
 */
package Engine;

public interface Input {
    void setInputProcessor(InputProcessor processor);
}
