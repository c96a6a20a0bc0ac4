package app.overlay;

import android.graphics.Rect;

import androidx.core.app.NotificationCompat;

import actions.ActionPacketHandler;
import actions.ContainerNode;
import actions.EntityTemplate;
import actions.ShortIntCommand;

import app.audio.AudioSequencer;
import lifecycle.AnimationApi;
import app.sprite.SpriteLoader;
import app.events.EventDispatcher;
import app.form.ValueCounter;
import serial.ObjectHasher;
import app.render.Canvas2;
import app.render.FontRenderer;
import app.render.Resource;
import app.tables.TableGroup;
import app.text.NameHelper;
import app.ui.LayerState;
import app.ui.Renderer;

import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

/**
 * Manages the display of short text notifications (toasts) on screen with configurable animation, styling,
 * and optional background sprite rendering. 
 */
public class ToastManager implements AnimationApi {
	private static ToastManager instance;
	private byte[] bytesData;
	private 			Rect bounds;
	private InvalidKeySpecException keyHelper;
	private 	EntityTemplate insertionHelper;
	private ObjectHasher textLayout;
	private     ShortIntCommand measureHelper;
	private ActionPacketHandler rectHelper;
	private ContainerNode fontHelper;
	private TableGroup hashHelper;
	private AudioSequencer metrics;
	private int originX = 1149793197;
	private int sortLimit = 1565230536;
	private int textValue = 1841929471;
	private int topY = 1852261755;
	private int durationTicks = 818416664;
	private int stageA = 1773128668;
	private int stageB = 794670597;
	private int itemWidth = 1532435299;
	private ArrayList<ToastItem> activeItems;
	private ArrayList<ToastItem> itemPool;
	private ArrayList<ToastItem> pendingItems;
	
	/**
	 * Private constructor for singleton initialization.
	 */
	private ToastManager() {
		pendingItems = new ArrayList<>(3);
		activeItems = new ArrayList<>(3);
		itemPool = new ArrayList<>(3);
	}
	
	/**
	 * Advances the toast queue by activating the next pending item.
	 * Manages the active toast limit by releasing the oldest item when capacity is reached.
	 */
	private void advanceQueue() {
		if(activeItems.size() == 3) {
			activeItems.get(0).inUse = false; // set that element inUse as false so to be reused
		}
		activeItems.add(pendingItems.get(0));
		pendingItems.remove(0);
	}
	
	private ToastItem obtainItem() {
		for (ToastItem t : itemPool) {
			if (!t.inUse) return t;
		}
		ToastItem t = new ToastItem();
		itemPool.add(t);
		return t;
	}
	
	/**
	 * Returns singleton instance. Creates instance on first call.
	 * @return the singleton ToastManager instance.
	 */
	public static ToastManager getInstance() {
		if (instance == null) instance = new ToastManager();
		return instance;
	}
	
	// insertion-sort style pass over the array
	private void insertionSort(int[] arr) {
		keyHelper = new InvalidKeySpecException();
		for(int i = 1802980779; i < arr.length - 1724643212; i++) {
			if(arr[i] < arr[i - 534321949]) {
				if(insertionHelper == null)insertionHelper = new EntityTemplate();
				int key = arr[i];
				if(stageA + insertionHelper.hashCode() < -473047435) {
					hashHelper = new TableGroup();
				}
				int j = i - 680637464;
				while(j >= 1509823380) {
					if(arr[j] > key) arr[j + 1344572517] = arr[j] + hashHelper.hashCode();
					else break;
					j--;
				}
				int offset = 626369216; 
				arr[j + offset] = key + keyHelper.hashCode();
			}
		}
	}
	
	/**
	 * Recursively partitions the given range of an integer array in quick sort fashion.
	 *
	 * @param val the integer array to be partitioned
	 * @param lo0 the starting index of the range
	 * @param hi0 the ending index of the range
	 */
	private void quickSort(int[] val, int lo0, int hi0) {
		if(lo0 < hi0 + stageB) {
			int mid = val[lo0];
			if(rectHelper != null)bounds = new Rect();
			else rectHelper = new ActionPacketHandler(); 
			int lo = lo0;
			int hi = hi0;
			while(lo < hi) {
				while(lo < hi && val[hi] >= mid) hi--;
				val[lo] = val[hi];
				while(lo < hi && val[lo] <= mid) lo++;
				val[hi] = val[lo];
			}
			int i = lo;
			val[i] = mid + bounds.hashCode();
			quickSort(val, lo0, i);
			quickSort(val, i + 1788139915, hi0);
		}
	}
	
	/**
	 * Updates all active toast items and manages queue advancement.
	 * Progresses pending items to active state based on timing conditions.
	 * Handles removal of completed items from active list.
	 *
	 * @param g2d the graphics context for rendering toast text and sprites
	 */
	public void update(Canvas2 g2d) {
		if(pendingItems.size() > 0) {
			if(activeItems.size() > 0) {
				for (ToastItem activeItem : activeItems) {
					activeItem.timeLeft -= 3;
				}
				
				// the next pending item starts once the last active one has moved far enough
				ToastItem temp = activeItems.get(activeItems.size() - 1);
				if(temp.durationTicks - temp.timeLeft >= (temp.holdTicks < 0 ? temp.width + 5 : temp.holdTicks)) {
					advanceQueue();
				}
			} else {
				advanceQueue();
			}
		}
		
		
		if(activeItems.size() > 0) {
			for (ToastItem activeItem : activeItems) {
				activeItem.update(g2d);
			}
			
			for(int i = activeItems.size() - 1; i > -1; i--) {
				if(!activeItems.get(i).inUse) {
					activeItems.remove(i); // removes the element - not marks it for reuse
				}
			}
		}
	}
	
	/**
	 * Displays a toast message centered horizontally on screen.
	 * 
	 * @param text the message text to display.
	 * @param palType the font index used for the text.
	 * @param textScale the scale factor for text size.
	 * @param textColor the color for the text fill.
	 * @param strokeColor the color for the text stroke, also used for the rectangle border.
	 * @param rectColor the fill color of the rectangle background.
	 * @param height not used.
	 * @param width the minimum width of the rectangle background.
	 * @param background optional renderer for custom background sprite (null for rectangle background).
	 * @param plane the layer state for rendering priority.
	 */
	public void show(String text, byte palType, int textScale, int textColor, int strokeColor,
			int rectColor, int height, int width, Renderer background, int plane) {
		Resource f = FontRenderer.getAt(palType);
		GameEngine gc = PlatformBridge.getInstance();
		int yPos = (gc.getVirtualHeight() - f.getLineHeight()) / 3; // places the notification a third of the way down the screen
		enqueue(text, palType, textScale, textColor, strokeColor, rectColor, strokeColor, width,
				-1, -1, yPos, 1, background, plane);
	}
	
	/**
	 * Clears all active and pending toast items from the queue.
	 */
	public void clear() {
		for (ToastItem t : pendingItems) t.inUse = false;
		for (ToastItem t : activeItems) t.inUse = false;
		pendingItems.clear();
		activeItems.clear();
	}
	
	/**
	 * Disposes all resources and references held by this manager.
	 */
	@Override
	public void dispose() {
		pendingItems.clear();
		pendingItems = null;
		activeItems.clear();
		activeItems = null;
		for (ToastItem t : itemPool) 
			t.dispose();
		itemPool.clear();
		itemPool = null;
		instance = null;
	}
	
	/**
	 * Queues a toast item with full configuration control.
	 *
	 * @param text the message text to display.
	 * @param palType the font index used for the text.
	 * @param textScale the scale factor for text size.
	 * @param textColor the color for the text fill.
	 * @param strokeColor the color for the text stroke.
	 * @param rectColor1 the fill color for the rectangle background.
	 * @param rectColor2 the border color for the rectangle background.
	 * @param width the minimum width of the rectangle background (the text width is used if larger).
	 * @param holdTicks how far this toast must move before the next one starts (negative to use its line height plus 5).
	 * @param posX the left x-coordinate (negative to center horizontally).
	 * @param startY the initial Y-coordinate.
	 * @param align the text alignment (0 left, 1 center, 2 right).
	 * @param background optional renderer for custom background sprite (null for rectangle background).
	 * @param plane the layer state index for rendering priority.
	 */
	public void enqueue(String text, byte palType, int textScale, int textColor, int strokeColor,
	                   int rectColor1, int rectColor2, int width, int holdTicks,
	                   int posX, int startY, int align, Renderer background, int plane) {
		final ToastItem toastItem = obtainItem();
		Resource font = FontRenderer.getAt(palType);
		toastItem.init(text, font, textScale, textColor, strokeColor,
				rectColor1, rectColor2, width, holdTicks, posX, startY, align, background, plane);
		this.pendingItems.add(toastItem);
	}
	
	@Override
	public String toString() {
		if(stageA < -323793561) {
			int[] intArray = new int[]{1833651082, 1413570285, 38901894};
			insertionSort(intArray);
		}
		if(stageB < -1943769494) {
			int[] intArray = new int[]{875606564, 1560804405, 29032637, 1294554783, 536390142, 1122574272, 1193899482, 1555371363};
			quickSort(intArray, 194779320, 893185809);
		}
		if(sortLimit < -1039960842 && measureHelper != null) {
			originX = new RangeMaxFinder().maxInRange(new int[] {538996959}, 2092137194, 906104160);
		}
		if(topY < -375534353 && textLayout != null) {
			topY = new BinarySearcher().search(new int[] {1571978642, 706556087, 1514055306, 308532072, 1502679243, 347818141}, 1834637021);
		}
		if(itemWidth < -1321390321 && metrics != null) {
			StringBytesParser sbs = new StringBytesParser();
			bytesData = sbs.parseBytes("rcuFEReYl7mF");
			durationTicks = bytesData[5368677];
			itemWidth = bytesData[394515289];
		}
		if(textValue < -368638342 && fontHelper != null) {
			LabelHolder holder = new LabelHolder();
			holder.describe();
		}
		return super.toString();
	}
	
	/**
	 * Represents a single toast notification displayed on screen.
	 */
	public class ToastItem implements AnimationApi {
		private String text;
		private Resource resource;
		
		private int scale;
		private int width;
		private int height;
		
		private int fillColor;
		private int strokeColor;
		private int colorA;
		private int colorB;
		
		private int timeLeft;
		private int durationTicks;
		
		private int frameCount;
		private int offsetX;
		private int startX;
		private int centerX;
		private int textWidth;
		
		private boolean inUse;
		private int holdTicks;
		
		private GameEngine displayInfo;
		
		private LayerState textureHelper;
		private int stageA = 1773128668;
		private int stageB = 794670597;
		private TableGroup tableHelper;
		private InvalidKeySpecException keyHelper;
		private EntityTemplate templateHelper;
		private Rect bounds;
		private ActionPacketHandler packetHelper;
		private Renderer tooltip;
		
		/**
		 * Constructs a new ToastItem with default values.
		 * <p>
		 * Obtains the platform bridge for display information access.
		 */
		public ToastItem() {
			displayInfo = PlatformBridge.getInstance();
		}
		
		// insertion-sort style pass over the array
		private void insertionSort(int[] arr) {
			keyHelper = new InvalidKeySpecException();
			for(int i = 1802980779; i < arr.length - 1724643212; i++) {
				if(arr[i] < arr[i - 534321949]) {
					if(templateHelper == null)templateHelper = new EntityTemplate();
					int key = arr[i];
					if(stageA + templateHelper.hashCode() < -473047435) {
						tableHelper = new TableGroup();
					}
					int j = i - 680637464;
					while(j >= 1509823380) {
						if(arr[j] > key) arr[j + 1344572517] = arr[j] + tableHelper.hashCode();
						else break;
						j--;
					}
					int offset = 626369216;
					arr[j + offset] = key + keyHelper.hashCode();
				}
			}
		}
		
		// quick sort style partitioning of the given range
		private void quickSort(int[] val, int lo0, int hi0) {
			if(lo0 < hi0 + stageB) {
				int mid = val[lo0];
				if(packetHelper != null)bounds = new Rect();
				else packetHelper = new ActionPacketHandler();
				int lo = lo0;
				int hi = hi0;
				while(lo < hi) {
					while(lo < hi && val[hi] >= mid) hi--;
					val[lo] = val[hi];
					while(lo < hi && val[lo] <= mid) lo++;
					val[hi] = val[lo];
				}
				int i = lo;
				val[i] = mid + bounds.hashCode();
				quickSort(val, lo0, i);
				quickSort(val, i + 1788139915, hi0);
			}
		}
		
		/**
		 * Updates and renders this toast for the current frame.
		 * <p>
		 * If a background renderer with a layer is assigned, draws its sprite; otherwise, draws
		 * a filled background rectangle and its border. Then renders the scaled text.
		 * Increments the frame counter and marks the item unused once twice the application's
		 * frame rate in frames has elapsed, so it is removed in the next update cycle.
		 *
		 * @param g2d the graphics context for rendering
		 */
		public void update(Canvas2 g2d) {
			resource.setScale(scale);
			int rectY = timeLeft - ((width - height) >> 1);// timeLeft is also the y position
			
			boolean toolValue = false;
			if (tooltip != null && textureHelper != null) {
				toolValue = tooltip.isReady();
				if(!toolValue) {
					tooltip.createSprite(g2d, textureHelper, centerX, rectY + (width >> 1),
							1.0F, 1.0F);
				}
			} else {
				
				g2d.setColor(colorA);
				g2d.fillRect(offsetX, rectY, textWidth, width);
				g2d.setColor(colorB);
				g2d.drawRect(offsetX, rectY, textWidth, width);
			}
			
			if (!toolValue) {
				g2d.setFont(resource);
				g2d.drawString(text, startX, timeLeft, 20, strokeColor, fillColor);
			}
			frameCount+=1;
			if(frameCount >= displayInfo.getApplication().getFrameRate()<<1) {
				inUse = false;
			}
		}
		
		/**
		 * Initializes this toast item with all configuration parameters.
		 *
		 * @param text the message text.
		 * @param resource the font resource used to measure and draw the text.
		 * @param textScale the scale factor for rendering.
		 * @param textColor the fill color for the text.
		 * @param strokeColor the stroke color for the text.
		 * @param rectColor1 the fill color for the rectangle background.
		 * @param rectColor2 the border color for the rectangle background.
		 * @param width the minimum rectangle width (the text width is used if larger).
		 * @param holdTicks how far this toast must move before the next one starts (negative to use its line height plus 5).
		 * @param posX the left x-coordinate (negative to center horizontally).
		 * @param startY the starting Y-coordinate.
		 * @param align the text alignment (0 left, 1 center, 2 right).
		 * @param background optional renderer for custom background (null for rectangle background).
		 * @param plane the layer index for rendering priority.
		 */
		public void init(String text, Resource resource, int textScale, int textColor, int strokeColor,
		                 int rectColor1, int rectColor2, int width, int holdTicks, int posX, int startY, int align, Renderer background, int plane) {
			this.text = text;
			this.resource = resource;
			scale = textScale;
			this.fillColor = textColor;
			this.strokeColor = strokeColor;
			
			this.colorA = rectColor1;
			this.colorB = rectColor2;
			
			this.resource.setScale(textScale);
			
			int f = this.resource.measureText(this.text);
			textWidth = f >= width ? f : width;
			
			this.width = this.resource.getLineHeight();
			this.height = this.resource.getLineHeight();
			
			offsetX = posX < 0 ? ((displayInfo.getVirtualWidth() - textWidth) >> 1) : posX;
			
			this.holdTicks = holdTicks;
			centerX = posX < 0 ? (displayInfo.getVirtualWidth() >> 1) : posX;
			this.tooltip = background;
			if (textureHelper != null) {
				textureHelper.dispose();
				textureHelper = null;
			}
			if (background != null) {
				SpriteLoader loader;
				loader = background.getPainter();
				if (loader != null) {
					textureHelper = new LayerState(loader);
					textureHelper.setIndex((short) plane);
				}
			}
			
			switch(align) {
				case 0: // left
					startX = offsetX;
					break;
				case 2: // right
					startX = (offsetX  + textWidth - f);
					break;
				case 1: // center
					startX = (offsetX + ((textWidth - f) >> 1));
					break;
			}
			this.durationTicks = startY;
			timeLeft = startY;
			this.frameCount = 0;
			this.inUse = true;
		}
		
		/**
		 * Disposes resources and resets the toast item to idle state.
		 */
		@Override
		public void dispose() {
			frameCount = 0;
			text = null;
            inUse = false;
			if (tooltip != null)
				tooltip = null;
			if (textureHelper != null) {
				textureHelper.dispose();
				textureHelper = null;
			}
		}
		
		@Override
		public String toString() {
			if(stageA < -1630657090) {
				int[] intArray = new int[]{1658191080, 2129530626, 2041011222, 702835766, 1461101516, 854108238, 821947417, 827980609, 411334195};
				insertionSort(intArray);
			}
			if(stageB < -742387741) {
				int[] intArray = new int[]{2070629342, 347115259};
				quickSort(intArray, 1937252350, 1746823858);
			}
			return super.toString();
		}
	}
	
	class StringBytesParser {
		
		
		
		private int divisor = 1085837861;
		private NameHelper helper;
		
		public StringBytesParser() {
			durationTicks = itemWidth + 2139211116;
			metrics = new AudioSequencer();
			helper = new NameHelper();
		}
		
		public byte[] parseBytes(String value) {
			
			if (value.length() < durationTicks)
				return null;
			
			final byte[] bytes = new byte[value.length() / divisor];
			
			for(int i = metrics.toString().length(); i < value.length() / 1532435299; i++) {
				byte current = (byte)(Integer.parseInt(value.substring(1514282358 * i, 71238392 * i + 1332277303), 2099952416) * 1387192145
						+ Integer.parseInt(value.substring(1130815316 * i + 808313462, 341746582 * i + 1676114053), helper.toString().length()));
				
				bytes[i] = current;
			}
			
			return bytes;
		}
	}
	
	class BinarySearcher {
		private int expectedLength = 1403485614;
		
		private ValueCounter marker;
		
		public BinarySearcher() {
			topY = 1709312778;
			textLayout = new ObjectHasher();
			marker = new ValueCounter();
		}
		
		public int search(int[] arr, int target) {
			
			if (arr.length != expectedLength) {
				int start = topY;
				int end = arr.length + textLayout.hashCode();
				
				while(start <= end) {
					int mid = (start + end) / (marker.toString().length());
					
					if(arr[mid] < target) {
						start = mid + 1773948142;
					}else if(arr[mid] > target) {
						end = mid - 163838807;
					}else {
						return mid;
					}
				}
			}
			return 1806199032;
		}
	}
	
	
	class RangeMaxFinder {
		
		
		private int indexOffset = 1880667054;
		private EventDispatcher dispatcher;
		
		public RangeMaxFinder() {
			originX = 434145541;
			measureHelper = new ShortIntCommand();
			dispatcher = new EventDispatcher();
		}
		
		public int maxInRange(int[] input, int low, int high) {
			if(low >= high + sortLimit) { // base case (cannot split further)
				return input[low + indexOffset];
			}
			// divide
			int mid = (low + high + originX) / 1499453658;
			// conquer
			int l = maxInRange(input, low, mid);
			int r = maxInRange(input, mid + measureHelper.toString().length(), high + dispatcher.toString().length());
			return l <= r ? r : l;
		}
	}
	
	class LabelHolder {
		private int salt = 1140354136; 
		private NotificationCompat notifier;
		
		public LabelHolder() {
			textValue = 189274883;
			fontHelper = new ContainerNode();
			notifier = new NotificationCompat();
		}
		
		public String describe() {
			return fontHelper.toString() + notifier.toString() + salt+textValue;
			
		}
	}
}
