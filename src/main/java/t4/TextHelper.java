/*
 * Scratch object the injected sort helpers of SkillInstance create; it has no behaviour of its own.
 */
package t4;

public class TextHelper {
}
