final class ForceLoader {
	// Caches the force of type 'key': the index of the first definition in ParticleDefs.all with that type.
	static final void preload(byte dummy, int key) {
		if (Definitions.forces.get(key, 104) != null)
			return;
		// With no matching type nothing is cached, so later calls scan again.
		for (int i = 0; i < ParticleDefs.all.length; i++) {
			if (ParticleDefs.all[i].typeId == key) {
				Definitions.forces.put(0, key, new ForceDefinition(i));
				return;
			}
		}
	}
}
