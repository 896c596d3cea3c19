final class MapSceneDef {
	int spriteId;
	int tint;
	boolean useLocSize;
	MapSceneLoader loader;
	private AbstractDrawer[] sprites;
	private Renderer3 spritesOwner;

	// The scene's sprite, mirrored left to right and turned rot quarter turns clockwise, made once per toolkit.
	final AbstractDrawer getSprite(boolean mirror, int rot, Renderer3 renderer, byte dummy) {
		// A different renderer discards the whole set; sprites are then made again on demand for
		// the new one.
		if (spritesOwner != renderer) {
			sprites = new AbstractDrawer[8];
			spritesOwner = renderer;
		}
		// rot must be 0 to 3 to stay within the 8 slots; mirrored with rot 3 uses slot 7.
		int key = (mirror ? 4 : 0) + rot;
		if (sprites[key] == null) {
			SpriteFrame frame = SpriteFrame.loadFrame(loader.archive, MapSceneLoader.SPRITE_GROUP, spriteId);
			// Nothing is cached for a missing frame, so the next call tries to load it again.
			if (frame == null)
				return null;
			// Mirroring comes before rotating; the other order gives a different image for rot 1
			// and 3.
			if (mirror)
				frame.mirrorLeftRight();
			for (int i = 0; i < rot; i++)
				frame.rotate90();
			sprites[key] = renderer.createImageTexture(frame, true);
		}
		return sprites[key];
	}
}
