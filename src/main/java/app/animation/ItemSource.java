/*
 * Lets an AnimationApi object be bound to, and return, AnimationBase items.
 */
package app.animation;

public interface ItemSource extends lifecycle.AnimationApi {
	
	void bindItems(AnimationBase[] a);
	
	AnimationBase[] getItems();
}
