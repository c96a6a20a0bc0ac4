/*
 * Static helpers that pair a lifecycle observer with a lifecycle stage. Every method body is
 * empty, so calling any of them has no effect on the observer or the lifecycle.
 */
package com.smaato.sdk.core.lifecycle;

public final class LifecycleObservers {

    public static void attachOnStart(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void detachOnStop(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void attachOnCreate(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void detachOnDestroy(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void attachOnResume(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void detachOnPause(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }
}
