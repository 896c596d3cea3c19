/**
 * Abstract base class whose every instance is constructed from a BitReader.
 */
abstract class DrawableBase {
	DrawableBase(BitReader reader) {
	}
}
