package app.display;

import java.io.DataInputStream;

import lifecycle.AnimationApi;

/*
 * One entry of a ScriptGroup: how it chains to the entry before it (flagsA: 0 plain, 1 else-if,
 * 2 exclusive, 3 exclusive else-if), the conditions that must all hold and the commands it runs.
 * The stream holds flagsA, then a short count of conditions and a short count of commands, each
 * given by its short index in the ScriptSource and followed by its own data. resultCode keeps the
 * outcome of the last test: 0 not fired, 1 fired, 2 skipped by its chain.
 */
public final class ResourceReader implements AnimationApi {
    public byte flagsA;
    public byte resultCode;
    private Filter[] conditions;
    private Command[] commands;
    private ScriptRunner runner;

    public ResourceReader(ScriptRunner runner) {
        this.runner = runner;
    }

    public void readFrom(DataInputStream in) throws Exception {
        ScriptSource source = runner.getSource();
        flagsA = in.readByte();
        short n = in.readShort();
        conditions = new Filter[n];
        for (int i = 0; i < n; i++) {
            conditions[i] = source.getFrame(in.readShort());
            conditions[i].read(in);
        }
        n = in.readShort();
        commands = new Command[n];
        for (int i = 0; i < n; i++) {
            commands[i] = source.getTrack(in.readShort());
            commands[i].read(in);
        }
    }

    public boolean tryApply(ScriptRunner runner, ActionFilter filter, RenderBatch batch, int index) {
        resultCode = 0;
        if (!filter.accept(index, batch)) return false;
        for (Filter c : conditions) {
            if (!c.matches(batch)) return false;
        }
        resultCode = 1;
        batch.setPriority(index + 1);
        batch.setHandlers(commands);
        runner.start(batch);
        return true;
    }

    @Override
    public void dispose() {
        if (conditions != null) {
            for (int i = 0; i < conditions.length; i++) {
                if (conditions[i] != null) {
                    conditions[i].dispose();
                    conditions[i] = null;
                }
            }
            conditions = null;
        }
        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                if (commands[i] != null) {
                    commands[i].dispose();
                    commands[i] = null;
                }
            }
            commands = null;
        }
        runner = null;
    }
}
