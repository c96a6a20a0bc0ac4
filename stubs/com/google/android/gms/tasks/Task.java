/*
 * Stand-in for Google Play services' Task: an asynchronous result; the listeners added are told
 * on the main thread once it is complete.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

	public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

	public abstract boolean isSuccessful();

	public abstract TResult getResult();
}
