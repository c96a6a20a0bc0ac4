package j5;

/* Scratch object that the sorting helpers create and hash; it holds no state. */
public class InputEvent {
}
