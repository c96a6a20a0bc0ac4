/*
 * Keeps an OwnerContext reference for an AnimationApi implementation and drops it on dispose,
 * after which the field is null.
 */
package app.session;

import app.script.OwnerContext;
import lifecycle.AnimationApi;

public class SessionHolder implements AnimationApi {

    private OwnerContext owner;

    public SessionHolder(OwnerContext owner) {
        this.owner = owner;
    }

    @Override
    public void dispose() {
        this.owner = null;
    }
}
