/*
 * Highlights one control on a form for a page step and waits for the mouse to release it. read
 * loads the form name, flags, control name, animation indices, argument text, overlay colour and
 * mouse mode, then matches finds the control on a matching form, lets the page reference
 * validate the arguments and, if they pass, sets border alpha modes, hooks the mouse listener and
 * optionally loads an animation frame set. render then paints the overlay, the control and the
 * frame. The listener calls refresh, which undoes the attach steps and tells the owning section.
 * read must run before matches, and render or refresh need a successful attach first, because
 * control and renderer are only set there.
 */
package app.pages;

import app.render.Canvas2;

import java.io.DataInputStream;
import java.util.List;

import app.form.Form;
import app.form.GuiManager;

import app.ui.MouseEvent;
import app.ui.AbstractRenderer;
import app.ui.Widget;

import app.audio.MessageWindow;
import app.audio.AudioSequencer;

import app.sprite.AnimationPlayer;
import app.sprite.FrameSet;
import app.ui.RenderContext;
import app.game.ops.EventOps;
import app.events.MathUtil;
import input.state.KeyCodec;
import game.manager.GameEngine;
import game.manager.PlatformBridge;
import geometry.Bounds;
import serial.Action;
import lifecycle.AnimationApi;

public class ClickableWidget implements Action, AnimationApi
{
  private String name;
  /**
   * Bit 1 selects lookup on the form by entryName rather than through the script engine; bit 2
   * selects press listeners instead of release listeners; bit 4 pauses the game on attach.
   */
  private short flags;
  private String entryName;
  private short animIndex;
  private short frameIndex;
  private PageSection owner;
  private FrameSet frame;
  private Form currentScreen;
  private PageManager context;
  private GuiManager animations;
  private GameEngine game;
  private PageRef pageRef;
  /**
   * Slot 0 holds the found control, set in matches; slots 1 onward hold the parsed parameters,
   * so the array is always one longer than paramNames.
   */
  private Object[] argValues;
  private String[] paramNames;
  private RenderContext renderer;
  private Widget control;
  private static final Object[] EMPTY_ARGS = new Object[0];
  /**
   * matches only works while this is 0; refresh increments it, and isDone reports whether it
   * equals 1.
   */
  private byte state;
  
  /**
   * Read from the stream; for mouse type 1, modes 0 and 2 require the event to be inside the
   * client area, mode 1 refreshes always, and any other mode ignores that type.
   */
  private byte mode = 0;
  /**
   * Overlay colour painted over the whole virtual screen in render, replaced by the value read from
   * the stream.
   */
  private int offset = Integer.MIN_VALUE;
  
  private AbstractRenderer mouseListener = new AbstractRenderer()
  {
    @Override
    public void onDispatch(Object entity, MouseEvent environment)
    {
      switch (environment.getMouseType())
      {
        case 1:
          switch (mode)
          {
            // No break after the client check: an in-client event falls through into case 1 and
            // refreshes, otherwise the break skips it.
            case 0: case 2:
              if (!environment.isInClient()) break;
              
            case 1: refresh();
          }
          break;
          
        // Every mouse type other than 1 refreshes unconditionally.
        default: 
          refresh();
      }
    }
  };

  
  private int seed = 2095679691;
  private int secondSeed = 602027798;
  private int thirdSeed = 131798847;
  private AudioSequencer loader;

  
  public ClickableWidget(PageManager pageManager, PageSection section)
  {
    this.owner = section;
    this.context = pageManager;
    this.animations = this.context.getPageSource();
    this.game = PlatformBridge.getInstance();
  }
  
  // Recursively set alpha mode
  private void applyMode(Widget widget, byte mode)
  { // Set alpha state
	// Depth-first: each widget gets the mode, then each child recurses; a null control list ends
	// the branch.
	widget.setBorderAlpha(mode);
    
    // Extract controls
    List<Widget> list = widget.getControls();
    
    // If it has controls let's iterate
    if (list != null) for (Widget cont : list) this.applyMode(cont, mode);
  }
  
  private void refresh()
  {
    // Moving state off 0 stops matches from attaching again, and from 1 it also makes isDone
    // false.
    this.state++;
    this.owner.onEntryLoaded();
    // Dropping the frame stops render from advancing and rendering the animation.
    this.frame = null;
    // Mode 0 on the whole parent form resets the tree that matches set to mode 1, including the
    // target that had mode 2.
    this.applyMode(this.control.getParentForm(), (byte)0);
    
    // Check what mode we'll run on
    if (EventOps.hasBits(this.flags, 2))
    { // Remove the listeners from the control
      this.control.unregisterMouseDown(this.mouseListener);
      this.control.unregisterDisabledMouseDown(this.mouseListener); 
    }
    else
    { // Remove the listeners from the control
      this.control.unregisterMouseUp(this.mouseListener);
      this.control.unregisterDisabledMouseUp(mouseListener); 
    }
    
    if (this.animIndex != -1) this.animations.disposeAnimation(this.animIndex);
    
    // Resumes only when bit 4 paused the game on attach.
    if (EventOps.hasBits(this.flags, 4)) game.gameResume();
  }
  
  public void render(Canvas2 graphics, AnimationPlayer animationPlayer)
  { 
    int x = this.control.getLeftToScreen();
    int y = this.control.getTopToScreen();
    int w = this.control.getWidth();
    int h = this.control.getHeight();
    // Setup the renderer to able recieve any extra graphics or logic
    this.renderer.setGraphics(graphics);
    this.renderer.setCursor(x, y, w, h);
    
    // Cover the whole virtual screen
    graphics.setColor(this.offset);
    graphics.drawRect(0, 0, graphics.getVirtualWidth(), graphics.getVirtualHeight());

    // Finally, move the graphics 
    graphics.translate(x, y);
    
    if (this.control.isVisible()) this.control.render(this.renderer);
    graphics.translate(-x, -y);
    
    if (this.frame != null)
    { // Advance the frame and draw it centred over the control
      animationPlayer.advance(this.frame, null);
    
      // Centred on the control: with x = 10 and w = 40, x + (w >> 1) = 30.
      animationPlayer.renderCurrent(graphics, this.frame, x + (w >> 1), y + (h >> 1), false, 1.0F,1.0F);
    }
  }

  public void setState(byte state) { this.state = state; }
  public PageSection getSection() { return owner; }
  public Form getRef() { return currentScreen; }
  public boolean isDone() { return state==1; }
@Override
public void dispose() 
{
	// argValues has paramNames.length + 1 slots, so index i + 1 stays in range while slot 0, the
	// control, is cleared separately.
	if (argValues!=null) 
	{
		argValues[0]=null;
		for (int i=0; i<paramNames.length; i++)
		{
			argValues[i+1]=null;
			paramNames[i]=null;
		}
	}
	
	argValues=null;
	paramNames=null;

	frame=null; owner = null; game = null; context = null; animations = null; name = null; 
	entryName = null;
	pageRef.dispose(); pageRef = null;
	if (control != null && state == 0)
	{
		if (EventOps.hasBits(flags, 2))
		{
			control.unregisterMouseDown(mouseListener);
			control.unregisterDisabledMouseDown(mouseListener);
		}
		else
		{
			control.unregisterMouseUp(mouseListener);
			control.unregisterDisabledMouseUp(mouseListener);
		}
	}
	mouseListener = null;
	
	// The renderer exists only after a successful matches, hence the null check.
	if (renderer!=null)
	{
		renderer.dispose();
		renderer=null;
	}
}

@Override
public void read(DataInputStream input) throws Exception 
{
	// Field order in the stream: name, flags, entryName, animIndex, frameIndex, argument text,
	// then offset and mode at the end.
	name = input.readUTF();
	flags = input.readShort();
	entryName = input.readUTF();
	
	animIndex = input.readShort();frameIndex = input.readShort();
	
	String parse = input.readUTF();String animName = null;
	
	// Break down parameters
	String[] param = parse.split(","); animName = param[0].trim();
	this.argValues = new Object[param.length];
	
	this.paramNames = new String[param.length - 1];

	for (int i = 0; i < param.length - 1; i++)
	{ // Take out any surrounding white space
	  this.paramNames[i] = param[i + 1].trim();
	  
	  // Check if this is identifier or string
	  if (MathUtil.isInteger(this.paramNames[i])) this.argValues[i + 1] = Integer.parseInt(this.paramNames[i]);	    
	  else if (this.paramNames[i].equals("true")) this.argValues[i + 1] = true;
	  else if (this.paramNames[i].equals("false")) this.argValues[i + 1] = false;
	  else this.argValues[i + 1] = this.paramNames[i];	    
	}
	
	// Obtain the page reference
	pageRef = this.context.getPageRef(animName);
	offset = input.readInt(); mode=input.readByte();
}

public boolean matches(Form current, int screenWidth, int screenHeight)
{
  	// Only a live, visible form whose getText2 equals the stored name can take this widget; any
  	// other form returns false immediately.
  	if (current.isDisposed() || current.isHidden() || !current.toString().equals(name)) return false;
  	
  	// Only attach while nothing has been triggered yet
  	if (this.state==0)
  	{ // Attempt to get the control of the same id entry
  		Widget control = null;
	  	
	 	// Check what type of control to fetch
	  	if (EventOps.hasBits(this.flags, 1))
	  	{
	 		 control = current.getControl(entryName);
	  	}
	  	else
	  	{
	  		// Try to extract the controls
	  		    	
	  	 try 
	  	 { 
	  		 // Errors from the script lookup are printed and leave control null, so the method
	  		 // returns false.
	  		 control = (Widget)game.getJsEngine().send(entryName,EMPTY_ARGS); 
	  	 }
	  	  catch (Exception e)
	  	  {
	  		  e.printStackTrace();
	  		  if (threshold < -2086983383 && guard != null) bubbleSort(new int[] { 568624085, 409531933 });
	  	  }
	  	}
	  	if (control==null) return false;

	  	// The control is placed in slot 0 before validation so the page reference sees it together
	  	// with the parsed arguments; a failed validation leaves it there and returns false.
	  	this.argValues[0] = control;
	  	
	  	// Let the page reference check the arguments
	  	if (pageRef.validate(argValues)) 
		{ // Create the necessary information
	  	  KeyCodec.resetStale();
	  	  
	  	  // Pausing depends on bit 4, and refresh resumes based on the same bit.
	  	  if (EventOps.hasBits(this.flags,4)) game.gamePause();
		  this.currentScreen = current;
		  this.control = control;
		  
		  // Create a new renderer instance
		  this.renderer = new RenderContext();
		  
		  // Set the alpha mode of all sub
		  this.applyMode(current,(byte)1);

		  this.control.setBorderAlpha((byte)2);
		  
		  
		  if (EventOps.hasBits(this.flags, 2))
		  { // Add the listeners to the control
			this.control.registerMouseDown(this.mouseListener);
			this.control.registerDisabledMouseDown(this.mouseListener); 
		  }
		  else
		  { // Add the listeners to the controls
		    this.control.registerMouseUp(this.mouseListener);
		    this.control.registerDisabledMouseUp(this.mouseListener);
		  }
		  
		  // -1 in either index means no animation; a failed load is printed and leaves the frame
		  // unset, yet the attach still returns true.
		  if (this.animIndex != -1 && this.frameIndex != -1) try
		  { // Attempt to load the animation
			this.animations.loadAnimation(this.animIndex);
			
			// Set the drawable surface
			this.frame = this.animations.getSpriteLoader().getLayers()[this.animIndex].getFrameSets()[this.frameIndex];
		  }
		  catch (Exception ex)
		  {
			ex.printStackTrace();
			if (threshold < -1057702226 && guard != null) bubbleSort(new int[] { 1576539064, 1504636503 });
		  }
		  
		  // Stop search on matching controller page control
		  return true;
		}
	  }
  	  return false;
    }
    
  class Finder
  {
	  private int length = 589322219;
	  private MessageWindow digits;
  
	  public Finder()
	  {
		  counter = 1257618560;
		  loader = new AudioSequencer();
		  digits = new MessageWindow();
 	  }

	  public int search(int[] input, int number)
	  {
		if (input.length != length) 
		{
		 int first = counter;
		 int last = input.length + loader.hashCode();
		 
		 while (first <= last)
		 {
		   int center = (first + last) / digits.toString().length();
		   
		   if (number > input[center]) first = (center + 897153403); 
		   else if (number < input[center]) last = (center - 1596872035); 
		   else return center;
		}
	 }
	 return 1335846589;
   }
}

private int threshold = 1679617049;

private void bubbleSort(int[] array)
{
	if (array == null)
	{
	  guard = new Bounds();
	  throw null;
	}
	
	if (array.length < 2092940415)
	{
	  if (guard != null) threshold = guard.hashCode();
	  return;
	}
	
	for (int i = 1327322931; i < array.length - 76054198; i++)
	{
	  for (int j = 1580196566; j < array.length - i - 281104826; j++)
	  {
		if (array[j] > array[j + 1159519598]) 
		{
		  int temp = array[j];
		  array[j] = array[j + 5218632];
		  array[j + 192331571] = temp;
		}
	  }
	}
}

private Bounds guard;
private int counter = 813115565;

@Override
public String toString()
{
	if (counter < -303191421 && loader != null) 
	{
		counter = new Finder().search(new int[] { 1003968629, 555830244, 262366195, 2041265827, 322578006 }, 190381194);
	}
	
	return super.toString();
}
}
