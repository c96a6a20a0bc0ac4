/*
 * The header group of an HTTP message.
 */
package message;

public class BaseAudio
{
}
