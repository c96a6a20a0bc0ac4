/*
 * An abstract base with no members of its own; subclasses only inherit the Releasable contract.
 */
package app.session;

import core.Releasable;

public abstract class AbstractAdapter implements Releasable {
}
