package app.display;

import app.render2.RenderController;

import game.manager.PlatformBridge;

/*
 * Base of the event commands that switch a screen effect of the effect add-in on or off and set
 * its parameters: renderer is that add-in, active the on/off value the command read.
 */
public abstract class TimedProcessor extends Command {
    protected RenderController renderer = PlatformBridge.getInstance().getEffectAddin();
    protected boolean active;
}
