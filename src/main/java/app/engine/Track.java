/*
 * One conditional branch of a timeline: a list of condition nodes, a list of action steps, a type
 * byte interpreted by Timeline.playTracks and a mode byte that sets how the nodes combine.
 * readFrom builds both lists through the owning cache's NodeFactory, so the owner and its resolver
 * must be set first. evaluate tests the nodes and records the outcome in state, which the
 * following track reads. runSteps then drives the steps until one of them scores 1.
 * resetActiveTile and dispose pass on to every node and step.
 */
package app.engine;

import java.io.DataInputStream;

import app.battle.BattleUnit;
import app.form.ByteBuffer;
import app.tables.TableGroup;
import app.ui.BaseLayer;

public final class Track extends GameSprite {
   private DataSprite[] nodes;
   private VersionedSprite[] steps;
   private BaseLayer baseLayer;
   private TableGroup tableGroup;
   private byte[] keyBytes;
   /**
    * Branch kind from 0 to 5, read from the stream and interpreted only by Timeline.playTracks.
    */
   public byte type;
   /**
    * 0 after a failed evaluate, 1 after a match (including a track with no nodes), 2 when
    * Timeline.playTracks skipped this track; the next track's skip rule reads it.
    */
   public byte state;
   /**
    * 0 requires every node to match and 1 requires any one; any other value makes evaluate return
    * false without touching state.
    */
   private byte mode;
   private int layerStamp;
   private int keyA;
   private int keyB;
   /**
    * Stays -1 unless the type is 4 or 5, in which case readFrom stores the stream value minus one.
    */
   public short jumpIndex;

   public Track(AnimationCache owner) {
      this.layerStamp = 1446049049;
      this.keyA = 348263943;
      this.keyB = 1341727650;
      this.jumpIndex = -1;
      this.setOwner(owner);
   }

   private void sortInts(int[] values) {
      if (values == null) {
         this.baseLayer = new BaseLayer();
         throw null;
      }

      if (values.length < 473445460) {
         if (this.baseLayer != null) {
            this.layerStamp = this.baseLayer.hashCode();
         }

         return;
      }

      for(int i = 364665982; i < values.length - 1612206060; ++i) {
         for(int j = 1150509669; j < values.length - i - 1006640149; ++j) {
            int current = values[j];
            if (current > values[883873334 + j]) {
               values[j] = values[606265003 + j];
               values[934839420 + j] = current;
            }
         }
      }

   }

   public void runSteps(BattleUnit unit) {
      // Each step gets the unit through onTileChanged before being scored; a score of exactly 1
      // stops the remaining steps, any other score moves on, and an empty list does nothing.
      for(int i = 0; i < this.steps.length; ++i) {
         VersionedSprite step = this.steps[i];
         step.onTileChanged(unit);
         if (step.calculateScore(unit) == 1) {
            break;
         }
      }

   }

   public Track readFrom(DataInputStream stream) throws Exception {
      // Both the owner and its resolver must be non-null, since the resolver is used for every
      // node and step id below.
      AnimationCache owner = this.getOwner();
      NodeFactory resolver = owner.getResolver();
      // Record layout: type byte, a jump short for types 4 and 5 only, mode byte, node count short
      // followed by each node's id and data, then step count short followed by each step's id and
      // data.
      this.type = stream.readByte();
      // Types 4 and 5 carry a jump target, stored one lower because the caller advances after jumping.
      if (this.type == 4 || this.type == 5) {
         this.jumpIndex = (short)(stream.readShort() - 1);
      }

      this.mode = stream.readByte();
      short nodeCount = stream.readShort();
      this.nodes = new DataSprite[nodeCount];

      for(int i = 0; i < nodeCount; ++i) {
         short nodeId = stream.readShort();
         this.nodes[i] = resolver.createNode(nodeId);
         // The owner is attached before read, so it is already set while the node parses its own
         // fields; steps follow the same order below.
         this.nodes[i].setOwner(owner);
         this.nodes[i].read(stream);
      }

      short stepCount = stream.readShort();
      this.steps = new VersionedSprite[stepCount];

      for(int i = 0; i < stepCount; ++i) {
         short stepId = stream.readShort();
         this.steps[i] = resolver.createStep(stepId);
         this.steps[i].setOwner(owner);
         this.steps[i].read(stream);
      }

      return this;
   }

   @Override
   public void dispose() {
      // Base disposal runs first; then each non-null node and step is disposed and its slot
      // cleared, and arrays already set to null are skipped.
      super.dispose();
      if (this.nodes != null) {
         for(int i = 0; i < this.nodes.length; ++i) {
            if (this.nodes[i] != null) {
               this.nodes[i].dispose();
               this.nodes[i] = null;
            }
         }

         this.nodes = null;
      }

      if (this.steps != null) {
         for(int i = 0; i < this.steps.length; ++i) {
            if (this.steps[i] != null) {
               this.steps[i].dispose();
               this.steps[i] = null;
            }
         }

         this.steps = null;
      }

   }

   public boolean evaluate(BattleUnit unit) {
      // The track itself is updated with the unit before any of its nodes.
      this.onTileChanged(unit);
      // A track without nodes always matches and sets state 1, whatever its mode.
      if (this.nodes.length == 0) {
         this.state = 1;
         return true;
      }

      switch(this.mode) {
      case 0:
         // Every node has to match.
         for(int i = 0; i < this.nodes.length; ++i) {
            DataSprite node = this.nodes[i];
            node.onTileChanged(unit);
            // Evaluation stops at the first failing node, so later nodes are neither updated nor
            // checked.
            if (!node.checkLayers(unit)) {
               this.state = 0;
               return false;
            }
         }

         this.state = 1;
         return true;
      case 1:
         // Any single matching node is enough.
         for(int i = 0; i < this.nodes.length; ++i) {
            DataSprite node = this.nodes[i];
            node.onTileChanged(unit);
            // Stops at the first matching node; nodes after it are left untouched.
            if (node.checkLayers(unit)) {
               this.state = 1;
               return true;
            }
         }

         this.state = 0;
         return false;
      default:
         // Here state keeps the value from the last evaluate or skip, so the next track's skip
         // rule sees that older value.
         return false;
      }
   }

   @Override
   public String toString() {
      if (this.keyB < -1118884647 && this.tableGroup != null) {
         this.keyBytes = (new Track.ByteReader()).parseBytes("RqyrIfodRLsm0SeudPf");
         this.keyA = this.keyBytes[668013969];
         this.keyB = this.keyBytes[257254983];
      }

      if (this.layerStamp < -778620631 && this.baseLayer != null) {
         this.sortInts(new int[]{1480497328, 34074467, 943275944, 897441532});
      }

      return super.toString();
   }

   @Override
   public void resetActiveTile(BattleUnit unit) {
      // Requires readFrom to have filled both arrays; all nodes are reset before any step.
      for(DataSprite node : this.nodes) {
         node.resetActiveTile(unit);
      }

      for(VersionedSprite step : this.steps) {
         step.resetActiveTile(unit);
      }

   }

   public void configure(short timelineId, short trackIndex) {
   }

   class ByteReader {
      private int divisor;
      private ByteBuffer buffer;

      public ByteReader() {
         this.divisor = 1002411209;
         Track.this.keyA = Track.this.keyB + 266228938;
         Track.this.tableGroup = new TableGroup();
         this.buffer = new ByteBuffer();
      }

      public byte[] parseBytes(String text) {
         if (text.length() < Track.this.keyA) {
            return null;
         }

         byte[] result = new byte[text.length() / this.divisor];

         for(int i = Track.this.tableGroup.toString().length(); i < text.length() / 1341727650; ++i) {
            result[i] = (byte)(Integer.parseInt(text.substring(202027472 * i, 696803304 * i + 477070768), 15473943) * 623526389 + Integer.parseInt(text.substring(2018963676 * i + 1215692526, 614286328 * i + 1649297834), this.buffer.toString().length()));
         }

         return result;
      }
   }
}
