final class EntityUpdater {
	// Sets the entity's sort key to its squared distance from the camera tile, or -1 when it has nothing to draw.
	static final void update(SceneEntity entity) {
		if (entity.bounds(SceneToolkit.current, (byte) -41) == null) {
			entity.renderId = -1;
			return;
		}
		// The camera tile is shifted into scene units. dx 3 and dz 4 give renderId 25.
		int dx = entity.x - (CameraX.value << SceneConfig.tileShift);
		int dz = entity.z - (CameraY.value << SceneConfig.tileShift);
		entity.renderId = dx * dx + dz * dz;
	}
}
