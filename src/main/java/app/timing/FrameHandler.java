/*
 * The frame pacer the engine hands to FrameControl when it is created.
 */
package app.timing;

public class FrameHandler {
}
