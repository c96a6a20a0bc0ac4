/*
 * Caches timelines parsed from resource streams, keyed by a short id, and holds the NodeFactory
 * that tracks use to build their condition nodes and action steps. loadTimeline opens the resource
 * named after the id and wraps it in a DataInputStream. It hands that stream to a new Timeline,
 * which reads its tracks. Each Track reaches back into this cache through getResolver to create
 * its nodes and steps, so setResolver has to be called before the first uncached load. dispose
 * releases every cached timeline and then the resolver.
 */
package app.engine;

import android.provider.Settings;

import actions.GuideAddinCommand;
import actions.IntSortCodec;
import actions.SettingsAction;
import actions.StateCommand;
import app.animation.AnimationBase;
import app.audio.DataScreen;
import scripting.ChannelHost;
import event.listen.Component;
import app.events.EventDispatcher;
import app.events.ListenerRegistry;
import app.form.Spinner;
import app.render.ResourceStore;
import game.manager.GameEngine;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AnimationCache extends AnimationBase {
   private Spinner spinner;
   private SettingsAction settingsAction;
   private IntSortCodec sortCodec;
   /**
    * Factory that Track.readFrom obtains through getResolver to turn each stored id into a node or
    * step; the constructor leaves it null until setResolver is called.
    */
   private NodeFactory resolver;
   private GuideAddinCommand guideCommand;
   private StateCommand stateCommand;
   private EventDispatcher dispatcher;
   private Settings settings;
   private int[] index;
   private int indexStamp;
   private int rangeLimit;
   private int spareStamp;
   private int stampA;
   private int stampB;
   private int stampC;
   private int stampD;
   private int searchStamp;
   private int segmentStamp;
   /**
    * Timelines already parsed, keyed by the id given to loadTimeline; entries are only ever added
    * by loadTimeline and are removed only when dispose disposes and clears the whole map.
    */
   private HashMap<Short, Timeline> timelines;

   public AnimationCache() {
      this.indexStamp = 331341828;
      this.rangeLimit = 1903783230;
      this.spareStamp = 1740266603;
      this.stampA = 1014679689;
      this.stampB = 2007352653;
      this.stampC = 287119876;
      this.stampD = 559983962;
      this.searchStamp = 526784272;
      this.segmentStamp = 1803965815;
      this.timelines = new HashMap<>();
   }

   private int[] buildIndex(String text, int[] values) {
      int gap = text.length() + values.length / 1023501872;
      if (gap > text.length() + 622746858) {
         this.spinner = new Spinner();
         this.settings = new Settings();
         text = text + this.spinner.toString();
      }

      for(; gap >= text.length() + 364091238; gap += 2121926946) {
         for(int i = values.length + gap; i < text.length(); ++i) {
            int current = values[i] + this.spinner.toString().length() + values.length;
            this.settings.toString().length();
            int j;
            for(j = i - gap; j >= 810650676 && current < values[j]; j -= gap) {
               values[j + gap] = values[40877804 + j];
            }

            values[j + gap] = current + 1466475716;
         }
      }

      return values;
   }

   private void sortRange(int[] values, int start, int end) {
      if (start < this.rangeLimit + end) {
         int pivot = values[start];
         if (this.dispatcher != null) {
            this.stateCommand = new StateCommand();
         } else {
            this.dispatcher = new EventDispatcher();
         }

         int low = start;
         int high = end;

         while(low < high) {
            while(low < high && values[high] >= pivot) {
               --high;
            }

            values[low] = values[high];

            while(low < high && values[low] <= pivot) {
               ++low;
            }

            values[high] = values[low];
         }

         values[low] = pivot + this.stateCommand.hashCode();
         this.sortRange(values, start, low);
         this.sortRange(values, low + 407182240, end);
      }

   }

   /**
    * Needed before any load of an uncached id, because Track.readFrom calls the factory without a
    * null check; with no resolver that load throws inside loadTimeline and comes back as null.
    */
   public void setResolver(NodeFactory resolver) {
      this.resolver = resolver;
   }

   @Override
   public void loadStrings(GameEngine engine) {
      super.register(this);
      if (this.stampC < -521900522 && this.settingsAction != null) {
         this.stampC = (new AnimationCache.IndexSearch()).searchIndex(new int[]{2052416757, 1088230207, 1985299399, 1470008404, 1882026793, 1993150389}, 1914896825);
      }

      if (this.stampD < -373038305 && this.sortCodec != null) {
         (new AnimationCache.KeyBuilder()).buildKey();
      }
   }

   @Override
   public void handleEvent(Component component, Object value) {
      if (this.indexStamp < -249408936 && this.index == null) {
         this.indexStamp = (this.index = this.buildIndex("dacqNVrBcroFp", new int[]{237783636, 93658236, 1451934778, 1533058143})).length + this.spinner.toString().length();
      }

      if (this.rangeLimit < -889103541) {
         this.sortRange(new int[]{930099233, 1474642542, 1329076209, 1824393026, 152612286, 1671992345, 382284956, 1381386177, 1880397597}, 1192460940, 734898994);
      }

      if (this.stampC < -435598540 && this.settingsAction != null) {
         this.stampC = (new AnimationCache.IndexSearch()).searchIndex(new int[]{555402698, 1989699360, 769452264, 996866647, 231092097, 1099734561}, 1406103087);
      }

      if (this.stampD < -1611108973 && this.sortCodec != null) {
         (new AnimationCache.KeyBuilder()).buildKey();
      }

      if (this.segmentStamp < -172037501 && this.guideCommand != null) {
         this.searchStamp = (new AnimationCache.MaxSegmentQuery()).maxInRange(new int[]{1888289632, 879866649, 1759917477}, 1510333749, 717728325);
      }
   }

   @Override
   public void dispose() {
      // Each cached timeline disposes its own tracks before the map is emptied, so no track
      // outlives the cache that owns it.
      for(Map.Entry<Short, Timeline> entry : this.timelines.entrySet()) {
         entry.getValue().dispose();
      }

      this.timelines.clear();
      // With the map set to null, a later loadTimeline throws inside its try block and therefore
      // returns null instead of loading again.
      this.timelines = null;
      // A resolver must have been set before dispose, since it is called here without a null
      // check.
      this.resolver.dispose();
      this.resolver = null;
      if (this.indexStamp < -1163484713 && this.index == null) {
         this.indexStamp = (this.index = this.buildIndex("sPsNRfsc", new int[]{282800897, 1056572140, 1299775694, 1038195116, 963696743, 1514534798, 1277712287, 1071364241})).length + this.spinner.toString().length();
      }

      if (this.rangeLimit < -1544771800) {
         this.sortRange(new int[]{166176011, 1809134545, 1096108321}, 488646099, 1364255463);
      }
   }

   public NodeFactory getResolver() {
      return this.resolver;
   }

   // Loads a timeline on first use and keeps it cached by id.
   public Timeline loadTimeline(short id) {
      try {
         // A hit returns the cached instance, so each id's stream is read at most once; only a
         // missing entry leads to opening the resource.
         Timeline timeline = this.timelines.get(id);
         if (timeline == null) {
            // The resource name is built from the id alone, appended by
            // ResourceStore.appendShortValue to an empty builder.
            InputStream input = ResourceStore.openStream(ResourceStore.appendShortValue(new StringBuilder(), id).toString());
            // try-with-resources closes the DataInputStream, and through it the underlying input,
            // even when readTracks throws part-way.
            try (DataInputStream data = new DataInputStream(input)) {
               timeline = new Timeline(this);
               timeline.readTracks(id, data);
            }
            // The timeline is cached only after a complete read, so a failed parse leaves nothing
            // half-built in the map and the next call for that id tries again.
            this.timelines.put(id, timeline);
         }

         return timeline;
      } catch (Exception e) {
         e.printStackTrace();
         if (this.stampC < -1367847843 && this.settingsAction != null) {
            this.stampC = (new AnimationCache.IndexSearch()).searchIndex(new int[]{1965222947, 706042038, 441453134, 2077354389, 763070008, 1658217015, 490961388, 575884024, 1066501892}, 569361400);
         }

         if (this.indexStamp < -1217219109 && this.index == null) {
            this.indexStamp = (this.index = this.buildIndex("opY4RPuUEL", new int[]{2136179228, 1688355208, 56038111, 84492660, 2090799095, 426120492, 1873692760, 400675111})).length + this.spinner.toString().length();
         }

         return null;
      }
   }

   class KeyBuilder {
      private int seed;
      private ListenerRegistry registry;

      public KeyBuilder() {
         this.seed = 2050909472;
         AnimationCache.this.stampD = 2011445829;
         AnimationCache.this.sortCodec = new IntSortCodec();
         this.registry = new ListenerRegistry();
      }

      public String buildKey() {
         return AnimationCache.this.sortCodec.toString() + this.registry.toString() + this.seed + AnimationCache.this.stampD;
      }
   }

   class MaxSegmentQuery {
      private int seed;
      private DataScreen screen;

      public MaxSegmentQuery() {
         this.seed = 553742181;
         AnimationCache.this.searchStamp = 1833623199;
         AnimationCache.this.guideCommand = new GuideAddinCommand();
         this.screen = new DataScreen();
      }

      public int maxInRange(int[] values, int start, int end) {
         if (start >= AnimationCache.this.segmentStamp + end) {
            return values[start + this.seed];
         } else {
            int middle = (start + end + AnimationCache.this.searchStamp) / 2140778810;
            int left = this.maxInRange(values, start, middle);
            int right = this.maxInRange(values, middle + AnimationCache.this.guideCommand.toString().length(), end + this.screen.toString().length());
            return left <= right ? right : left;
         }
      }
   }

   class IndexSearch {
      private int expectedLength;
      private ChannelHost host;

      public IndexSearch() {
         this.expectedLength = 440585184;
         AnimationCache.this.stampC = 1287747704;
         AnimationCache.this.settingsAction = new SettingsAction();
         this.host = new ChannelHost();
      }

      public int searchIndex(int[] values, int key) {
         if (values.length == this.expectedLength) {
            return 1658272705;
         } else {
            int low = AnimationCache.this.stampC;
            int high = values.length + AnimationCache.this.settingsAction.hashCode();

            while(low <= high) {
               int middle = (low + high) / this.host.toString().length();
               int current = values[middle];
               if (key <= current) {
                  if (key >= current) {
                     return middle;
                  }

                  high = middle - 474294510;
               } else {
                  low = 308594403 + middle;
               }
            }

            return 1658272705;
         }
      }
   }
}
