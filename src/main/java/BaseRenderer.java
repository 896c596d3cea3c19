/**
 * Base for renderers: the constructor keeps the settings and builds a sprite texture, from the
 * frame that settings.spriteId selects in the sprites archive, on the current DrawContext target.
 */
abstract class BaseRenderer {
	AbstractDrawer sprite;
	Object settings;

	BaseRenderer(ByteBufferHolder sprites, ByteBufferHolder data, Settings settings) {
		this.settings = settings;
		sprite = DrawContext.target.createImageTexture(SpriteFrame.loadFrame(sprites, settings.spriteId), true);
	}
}
