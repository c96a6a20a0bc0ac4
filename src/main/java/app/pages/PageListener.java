package app.pages;

import r3.AnimationApi;

public interface PageListener extends AnimationApi {
	public void notifyIndex(int index);
}
