// The item containers by id, in two sets chosen by a flag.
final class DecoderStore {
	static Cache[] containers = { new Cache(), new Cache() };

	static final BaseDecoder getDecoder(int id, boolean second, int dummy) {
		Cache list = containers[second ? 1 : 0];
		// A linear scan in which every node must be an ItemContainer; the first match wins.
		for (BaseDecoder node = list.sentinel.next; node != list.sentinel; node = node.next)
			if (((ItemContainer) node).id == id)
				return node;
		return null;
	}
}
