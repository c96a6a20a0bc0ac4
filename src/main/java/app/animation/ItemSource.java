package app.animation;

public interface ItemSource extends lifecycle.AnimationApi {
	
	void setItems(AnimationBase[] a);
	
	AnimationBase[] getItems();
}
