/*
 * Callback deciding, for two ActorStats, whether they count as ordered.
 */
package app.battle;

public interface PairComparator {

    public abstract boolean isOrdered(app.gamedata.ActorStats actor1, app.gamedata.ActorStats actor2);
}
