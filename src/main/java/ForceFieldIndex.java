/*
 * Keeps particle nodes in registration order and finds them by key with a linear scan. find
 * records the key and restarts at index 0, and each findNext carries on after the last match.
 */
import java.util.ArrayList;

// The global force fields (mode 1), found by key.
final class ForceFieldIndex {
	static ForceFieldIndex byType = new ForceFieldIndex();
	final ArrayList<ParticleNode> nodes = new ArrayList<ParticleNode>();
	private long findKey;
	private int cursor;

	final void register(ParticleNode node, long key, boolean dummy) {
		node.key = key;
		// Duplicate keys are kept, and findNext returns each matching node in turn.
		nodes.add(node);
	}

	final ParticleNode find(int dummy, long key) {
		findKey = key;
		cursor = 0;
		return findNext((byte) 0);
	}

	final ParticleNode findNext(byte dummy) {
		while (cursor < nodes.size()) {
			ParticleNode node = nodes.get(cursor++);
			if (node.key == findKey)
				return node;
		}
		return null;
	}
}
