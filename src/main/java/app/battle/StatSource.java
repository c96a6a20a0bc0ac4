/*
 * Contract for objects that expose numeric properties by id and computed stats.
 */
package app.battle;

import lifecycle.AnimationApi;

/**
 * 属性包含对象
 */
public interface StatSource extends AnimationApi {
    boolean hasProperty(int id);

    int getPropertyValue(int id);

    int getStat(int id);
}
