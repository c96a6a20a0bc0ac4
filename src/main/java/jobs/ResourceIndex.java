/*
 * Media add-in (slot 12). Keeps the particle streams loaded by name: the first request reads the
 * stream file (its images lie beside it), later requests hand out running copies that share the
 * loaded images. Loaded streams are also numbered in load order for the steps that ask by index.
 * stopAll stops every copy handed out; dispose releases the loaded streams.
 */
package jobs;

import app.animation.AnimationBase;
import app.render.ResourceStore;
import app.scene.SpriteGroup;
import event.listen.Component;
import game.manager.GameEngine;
import stream.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceIndex extends AnimationBase {
	private HashMap<String, Codec> loaded = new HashMap<>();
	private List<Codec> byIndex = new ArrayList<>();
	private List<Codec> handedOut = new ArrayList<>();

	@Override
	public void loadStrings(GameEngine engine) {
		register(this);
	}

	@Override
	public void handleEvent(Component source, Object obj) {
	}

	// The loaded stream itself, read on the first request for that name; null when it has no file.
	public Codec loadByName(String name) {
		Codec stream = loaded.get(name);
		if (stream == null) {
			if (ResourceStore.readBytes(name) == null) return null;
			int dir = name.lastIndexOf('/');
			stream = SpriteGroup.create(new StringBuilder(name), dir < 0 ? "" : name.substring(0, dir + 1));
			loaded.put(name, stream);
			byIndex.add(stream);
		}
		return stream;
	}

	// The loaded stream with that number, or null when none is loaded under it.
	public Codec findLoaded(short index) {
		return index >= 0 && index < byIndex.size() ? byIndex.get(index) : null;
	}

	// A running copy of the loaded stream with that number, or null when none is loaded under it.
	public Codec getEntry(short kind) {
		Codec stream = findLoaded(kind);
		if (stream == null) return null;
		Codec copy = SpriteGroup.copyOf(stream);
		handedOut.add(copy);
		return copy;
	}

	// A running copy of the named stream, or null when it has no file; the caller closes it.
	public Codec acquireByName(String name) {
		Codec stream = loadByName(name);
		if (stream == null) return null;
		Codec copy = SpriteGroup.copyOf(stream);
		handedOut.add(copy);
		return copy;
	}

	public void stopAll() {
		for (int i = 0; i < handedOut.size(); i++) {
			handedOut.get(i).close();
		}
		handedOut.clear();
	}

	@Override
	public void dispose() {
		stopAll();
		for (Codec stream : loaded.values()) {
			stream.dispose();
		}
		loaded.clear();
		byIndex.clear();
	}
}
