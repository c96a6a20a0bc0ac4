package app.animation;

public interface ItemSource extends api.AnimationApi {
	
	void setItems(AnimationBase[] a);
	
	AnimationBase[] getItems();
}
