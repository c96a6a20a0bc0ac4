/*
 * Media add-in (slot 12). Keeps the particle streams loaded by name: the first request reads the
 * stream file (its images lie beside it), later requests hand out running copies that share the
 * loaded images. stopAll stops every copy handed out; dispose releases the loaded streams.
 */
package jobs;

import app.animation.AnimationBase;
import app.scene.SpriteGroup;
import event.listen.Component;
import game.manager.GameEngine;
import stream.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceIndex extends AnimationBase {
	private HashMap<String, Codec> loaded = new HashMap<>();
	private List<Codec> handedOut = new ArrayList<>();

	@Override
	public void loadStrings(GameEngine engine) {
		register(this);
	}

	@Override
	public void handleEvent(Component source, Object obj) {
	}

	// The loaded stream itself; null when its file cannot be read.
	public Codec loadByName(String name) {
		Codec stream = loaded.get(name);
		if (stream == null) {
			int dir = name.lastIndexOf('/');
			stream = SpriteGroup.create(new StringBuilder(name), dir < 0 ? "" : name.substring(0, dir + 1));
			loaded.put(name, stream);
		}
		return stream;
	}

	// A running copy of the named stream; the caller closes it.
	public Codec acquireByName(String name) {
		Codec copy = SpriteGroup.copyOf(loadByName(name));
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
	}
}
