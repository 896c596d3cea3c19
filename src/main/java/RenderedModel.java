/**
 * Abstract drawable model with a locked flag; subclasses supply child lookup, rendering with a
 * Renderer and LineHitbox, and the remaining queries.
 */
abstract class RenderedModel {
	boolean locked;

	abstract RenderedModel getChild(byte slot, int index, boolean flag);

	abstract void render(Renderer state, LineHitbox hitbox, int slot, int frame);

	abstract void aa(short from, short to);

	abstract int RA();

	abstract int V();

	abstract int EA();

	abstract int fa();

	abstract int HA();
}
