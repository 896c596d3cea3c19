final class EntityCulling {
	// True when the entity's tile is outside the view, covered in the depth map or hidden by an occluder.
	static final boolean isCulled(SceneEntity entity, boolean useCamera, byte[][][] depthMap, int baseLevel, byte depthValue) {
		int tileX = entity.x >> SceneConfig.tileShift;
		int tileZ = entity.z >> SceneConfig.tileShift;
		// Tile coordinates are moved into the view grid, which may start somewhere other than the
		// scene.
		int viewX = tileX - SceneOffset.x + ViewStartX.value;
		int viewZ = tileZ - ModelIds.sceneOffsetY + ViewStartY.value;
		// Anything off the view grid counts as culled before the grid is indexed.
		if (viewX < 0 || viewZ < 0 || viewX >= ViewArea.visible.length || viewZ >= ViewArea.visible[0].length || !ViewArea.visible[viewX][viewZ])
			return true;
		// The depth map is indexed by scene tile, and only for levels at or above baseLevel.
		if (depthMap != null && entity.level >= baseLevel && depthMap[entity.level][tileX][tileZ] == depthValue)
			return true;
		return Occlusion.isTileHidden(tileX, tileZ, entity.level, -23199);
	}
}
