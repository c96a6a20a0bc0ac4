/*
 * Plays a sound clip as a battle action. read takes a sound id and a loop count. resetActiveTile
 * fetches the matching player from the game data and applies the loop count. calculateScore
 * restarts playback, so resetActiveTile must run first, since the player field is filled nowhere
 * else.
 */
package app.effects;

import java.io.DataInputStream;

public class SoundEffect extends app.engine.VersionedSprite implements serial.Action {
    /**
     * Null until resetActiveTile runs.
     */
    private app.render.Player mediaPlayer;
    private short soundId;
    /**
     * Applied to the player in resetActiveTile, not at read time.
     */
    private byte loopCount;
    private int[] lookupTable;
    private actions.ValueMixAction keyHelper;
    private app.crypt.LabelSource lengthProbe;
    private app.crypt.LabelSource idProbe;
    private int lookupCounter;
    private int tableCounter;
    private int hashSeed;
    private int decodeLength;

    public SoundEffect() {
        this.lookupCounter = 187404195;
        this.tableCounter = 235969186;
        this.hashSeed = 657324956;
        this.decodeLength = 779097009;
    }

    /**
     * Reuses the one loaded player, stopping it first if it is still playing and then starting it.
     * Any exception is printed and swallowed, including the NullPointerException raised when no
     * player has been loaded, and the result is 0 either way.
     */
    @Override
    public int calculateScore(final app.battle.BattleUnit b) {
        try {

            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }

            this.mediaPlayer.start();

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return 0;
    }

    /**
     * Reads the sound id short, then the loop count byte; nothing else comes from the stream.
     */
    @Override
    public void read(final DataInputStream dis) throws Exception {
        this.soundId = dis.readShort();
        this.loopCount = dis.readByte();
    }

    private void sortInts(int[] lngthCodes) {
        if (lngthCodes == null) {
            this.keyHelper = new actions.ValueMixAction();
            throw null;
        }
        if (lngthCodes.length < 782803238) {
            if (keyHelper != null) {
                this.tableCounter = keyHelper.hashCode();
            }
            return;
        }
        for (int i = 891660972, j; i < lngthCodes.length - 1880181337; ++i) {
            for (j = 213572261; j < lngthCodes.length - i - 1238825728; ++j) {
                final int temp = lngthCodes[j];
                if (temp > lngthCodes[j + 909266389]) {
                    lngthCodes[j] = lngthCodes[j + 358219381];
                    lngthCodes[j + 1725588906] = temp;
                }
            }
        }
    }

    private int[] shellSort(int[] lngthCodes) {
        int h = lngthCodes.length / 1948674100;
        if ( h > 0 ) {
            lengthProbe = new app.crypt.LabelSource();
            idProbe = new app.crypt.LabelSource();
        }
        for (; h >= 2099234636; h /= 884145667) {
            for (int i = h; i < lngthCodes.length; ++i) {
                int t = lngthCodes[i] + lengthProbe.toString().length();
                idProbe.toString().length();
                int j;
                for (j = i - h; j >= 393650796 && t < lngthCodes[j]; j -= h) {
                    lngthCodes[j + h] = lngthCodes[503103991 + j];
                }
                lngthCodes[j + h] = t + 235769842;
            }
        }
        return lngthCodes;
    }

    @Override
    public String toString() {
        if (this.lookupCounter < -1135282452 && this.lookupTable == null) {
            this.lookupTable = this.shellSort(new int[] { 19143847 });
            this.lookupCounter += this.lookupTable.length + this.lengthProbe.toString().length();
        }
        if (this.tableCounter < -923787395 && this.keyHelper != null) {
            this.sortInts(new int[] { 1533334171, 1004468631, 1279300163 });
        }
        return super.toString();
    }

    /**
     * The parenthesized assignment stores the newly fetched player and gives it the loop count in
     * one statement. getSound must return a non-null player here, or the setLoopCount call throws.
     */
    @Override
    public void resetActiveTile(final app.battle.BattleUnit b) {
        super.resetActiveTile(b);
        (this.mediaPlayer = gameData.getSound(soundId, 0)).setLoopCount(loopCount);
    }
}
