package app.battle;

import app.gamedata.GoodsData;

public interface PairOrder {

    /**
     * Returns {@code true} if the first argument is less than the
     * second according to some order relation, possibly returning
     * {@code false} instead if the two elements are equal according
     * to the order relation.
     *
     */
    boolean isBefore(GoodsData a, GoodsData b);
}
