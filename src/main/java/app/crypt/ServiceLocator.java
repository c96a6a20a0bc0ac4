/*
 * Builds event-script objects by index for the ScriptRunner: getFrame makes a condition
 * (app.condition.*, a Filter) and getTrack a command (actions.*, a Command), each through its
 * no-argument constructor. A failure while creating or casting is printed and becomes a null
 * result. dispose clears both class tables.
 */
package app.crypt;

import actions.ActionPacketHandler;
import actions.ActionTrigger;
import actions.AnimationSkinHandler;
import actions.ArchiveRecordAction;
import actions.BindingAction;
import actions.BindingHasher;
import actions.BuildSortEffect;
import actions.ContainerNode;
import actions.DialogAction;
import actions.DispatchRecord;
import actions.EntityTemplate;
import actions.FlagSetterEffect;
import actions.FrameRateCommand;
import actions.GoodsPurchaseHandler;
import actions.GuideAddinCommand;
import actions.ImageTask;
import actions.IntSortCodec;
import actions.IntentRecord;
import actions.MeshCounter;
import actions.MessageAction;
import actions.ModuleAction;
import actions.ModuleCallAction;
import actions.MoveEffect;
import actions.NameSetterAction;
import actions.PacketSorter;
import actions.PropertySetter;
import actions.QuickSortAction;
import actions.RenderListener;
import actions.ReplaceMlgAction;
import actions.RowRenderer;
import actions.SceneSwitchAction;
import actions.SettingsAction;
import actions.ShortArrayRecord;
import actions.ShortParamEffect;
import actions.SortedFlagEffect;
import actions.SortedStepEffect;
import actions.SoundTrigger;
import actions.SpriteAction;
import actions.SpriteSet;
import actions.StatisticsRecord;
import actions.TargetCodeHandler;
import actions.ThumbnailRecord;
import actions.TileRenderer;
import actions.TimedEffect;
import actions.ValueComputer;
import actions.ValueMixAction;
import actions.ValueModifierAction;
import actions.ValueSequenceRecord;
import actions.VariableSetCommand;

import app.condition.BubbleSortRule;
import app.condition.DataTable;
import app.condition.FlagCondition;
import app.condition.GameDataCondition;
import app.condition.HashHelper;
import app.condition.InsertionSortRule;
import app.condition.ItemCountCondition;
import app.condition.MixedSortRule;
import app.condition.MouseCondition;
import app.condition.QuickSortRule;
import app.condition.RadixSortRule;
import app.condition.SortConfig;
import app.condition.ValueCondition;

import app.display.Command;
import app.display.Filter;
import app.display.ScriptSource;

/**
 * Both tables hold raw Class values; each lookup casts the new instance to Filter or Command
 * itself, so the type is only checked when an index is built.
 */
@SuppressWarnings("rawtypes")
public class ServiceLocator implements ScriptSource {

	/**
	 * Index table for getFrame: position n is the condition class built for index n.
	 */
	private Class[] conditions = new Class[]{
			BubbleSortRule.class, DataTable.class, FlagCondition.class, GameDataCondition.class,
			HashHelper.class, InsertionSortRule.class, ItemCountCondition.class, MixedSortRule.class,
			MouseCondition.class, QuickSortRule.class, RadixSortRule.class, SortConfig.class,
			ValueCondition.class };

	/**
	 * Index table for getTrack with the same position rule.
	 */
	private Class[] commands = new Class[]{
			ActionPacketHandler.class, ActionTrigger.class, AnimationSkinHandler.class, ArchiveRecordAction.class,
			BindingAction.class, BindingHasher.class, BuildSortEffect.class, ContainerNode.class,
			DialogAction.class, DispatchRecord.class, EntityTemplate.class, FlagSetterEffect.class,
			FrameRateCommand.class, GoodsPurchaseHandler.class, GuideAddinCommand.class, ImageTask.class,
			IntSortCodec.class, IntentRecord.class, MeshCounter.class, MessageAction.class,
			ModuleAction.class, ModuleCallAction.class, MoveEffect.class, NameSetterAction.class,
			PacketSorter.class, PropertySetter.class, QuickSortAction.class, RenderListener.class,
			ReplaceMlgAction.class, RowRenderer.class, SceneSwitchAction.class, SettingsAction.class,
			ShortArrayRecord.class, ShortParamEffect.class, SortedFlagEffect.class, SortedStepEffect.class,
			SoundTrigger.class, SpriteAction.class, SpriteSet.class, StatisticsRecord.class,
			TargetCodeHandler.class, ThumbnailRecord.class, TileRenderer.class, TimedEffect.class,
			ValueComputer.class, ValueMixAction.class, ValueModifierAction.class, ValueSequenceRecord.class,
			VariableSetCommand.class };

	@Override
	public Filter getFrame(int index) {
		// The lookup sits outside the try, so an index outside 0..12 (the table has 13 entries) or
		// a call after dispose throws to the caller instead of giving null.
		Class c = conditions[index];
		// Each call builds a fresh object and nothing is cached: getFrame(2) returns a new
		// FlagCondition every time, so two calls with the same index never share state.
		try {
			// A class in the table that is not a Filter fails the cast with ClassCastException,
			// and a class without an accessible no-argument constructor fails in newInstance; the
			// catch below handles both.
			return (Filter) c.newInstance();
		} catch (Exception e) {
			// Printing and returning null here means the caller has to check for null before using
			// the condition.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Command getTrack(int index) {
		// The valid range here is 0..48, since the command table has 49 entries; a wrong index or
		// a cleared table throws outside the try, as in getFrame.
		Class c = commands[index];
		try {
			// Like getFrame, this builds a new command on every call through the no-argument
			// constructor, so commands never share state between script steps.
			return (Command) c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void dispose() {
		// Once this runs, every later getFrame or getTrack call throws NullPointerException at the
		// table lookup, so dispose must come after the last lookup.
		conditions = null;
		// Nothing rebuilds the tables, so a disposed ServiceLocator cannot be reused and a new one
		// is needed.
		commands = null;
	}
}
