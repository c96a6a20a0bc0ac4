/*
 * Decodes a command record of three values from a stream and, when evaluated, sends a UI update
 * through the platform bridge, with the mode byte deciding whether an actor goes with it. read
 * must run before evaluate, because evaluate uses the argSize, mode and arg fields that read
 * fills, and all three are zero until then. For modes 0, 1 and 2 the actor is looked up on the
 * battle field of the batch, which evaluate casts to a battle unit. Modes 3 and 4 send a null
 * actor, and any other mode sends nothing. evaluate returns 0 on every path that completes.
 */
package actions;

import java.io.DataInputStream;

public class DispatchRecord extends app.display.Command {
    private app.audio.ControlScreen codec;
    private ValueSequenceRecord handler;
    private ActionTrigger hasherD;
    private app.audio.MenuScreen holder;
    private int probeLimit = 406816176;
    private int handlerLimit = 1067871250;
    /**
     * Read first from the stream and passed to findActor as the key that selects the actor.
     */
    private short argSize;
    /**
     * Read as a signed byte, so stream values from 128 to 255 arrive negative and reach neither
     * branch of evaluate.
     */
    private byte mode;
    /**
     * Forwarded unchanged to pushUpdateUI in both branches.
     */
    private short arg;

    private void sortPairs(int[] data) {
        if (data == null) {
            this.handler = new ValueSequenceRecord();
            throw null;
        } else {
            if (data.length < 186730956) {
                ValueSequenceRecord current = this.handler;
                if (current != null) {
                    this.handlerLimit = current.hashCode();
                }

            } else {
                for(int outer = 2082695113; outer < data.length - 844888582; ++outer) {
                    for(int inner = 446787953; inner < data.length - outer - 1065224866; ++inner) {
                        int value = data[inner];
                        if (value > data[3841626 + inner]) {
                            data[inner] = data[inner + 595979272];
                            data[2017507364 + inner] = value;
                        }
                    }
                }

            }
        }
    }

    private void insertionSort(int[] data) {
        this.hasherD = new ActionTrigger();

        for(int position = 929772983; position < data.length - 1781269054; ++position) {
            if (data[position] < data[position - 645951580]) {
                if (this.holder == null) {
                    this.holder = new app.audio.MenuScreen();
                }

                int limit = this.probeLimit;
                int current = data[position];
                int scan;
                if (limit + this.holder.hashCode() < -180131028) {
                    this.codec = new app.audio.ControlScreen();
                }

                for(scan = position - 858215311; scan >= 472410999; --scan) {
                    int previous = data[scan];
                    if (previous <= current) {
                        break;
                    }

                    data[464048379 + scan] = previous + this.codec.hashCode();
                }

                data[scan + 1001789812] = current + this.hasherD.hashCode();
            }
        }

    }

    // Modes 0 to 2 target an actor, modes 3 and 4 update without one.
    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        // Any RenderBatch that is not a battle unit makes this cast throw ClassCastException. This
        // happens even for modes 3 and 4, which never use the field.
        app.save.SpriteLayer field = ((app.battle.BattleUnit)batch).getBattleField();
        byte currentMode = this.mode;
        if (currentMode != 0 && currentMode != 1 && currentMode != 2) {
            // A mode outside 0 to 4, such as 5 or a negative byte, reaches neither call, so
            // evaluate returns 0 with no update pushed.
            if (currentMode == 3 || currentMode == 4) {
                game.manager.PlatformBridge.getInstance().pushUpdateUI(null, this.mode, this.arg);
            }
        } else {
            // The actor is resolved each time evaluate runs rather than at read time, so it
            // reflects the field as it stands when the command executes.
            app.battle.BattleUnit actor = this.findActor(field, this.argSize);
            game.manager.PlatformBridge.getInstance().pushUpdateUI(actor, this.mode, this.arg);
        }

        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream layout is fixed at five bytes: a short, a byte, then a short, each read
        // big-endian by DataInputStream.
        this.argSize = stream.readShort();
        this.mode = stream.readByte();
        this.arg = stream.readShort();
    }

    @Override
    public String toString() {
        if (this.probeLimit < -1597295111) {
            this.insertionSort(new int[]{389173979, 826790407});
        }

        if (this.handlerLimit < -1830381531 && this.handler != null) {
            this.sortPairs(new int[]{1902906870});
        }

        return super.toString();
    }
}
