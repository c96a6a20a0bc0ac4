package app.pages;

import r3.AnimationApi;

public interface PageRef extends AnimationApi {
	public boolean validate(Object... args);
}
