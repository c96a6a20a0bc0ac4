/*
 * Contract for records that read their own fields from a stream and return themselves.
 */
package app.gamedata;

import java.io.DataInputStream;

import lifecycle.AnimationApi;

public interface GameRecord extends AnimationApi
{
    public GameRecord load(DataInputStream dis) throws Exception; 
}
