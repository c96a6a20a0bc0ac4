/*
 * Maps an int key to an int; DecoderHelper uses it to get bit masks.
 */
package input.state;

public interface IndexLookup {
    int indexValue(int key);
}
