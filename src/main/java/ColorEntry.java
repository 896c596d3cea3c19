/**
 * Mutable record of scale, offset and flag shorts, plus a mode byte; index starts at -1.
 */
final class ColorEntry
{

	short scaleX;

	short scaleY;

	short offsetX;

	short offsetY;

	short flags;

	byte mode;

	int index = -1;

	public ColorEntry() {}

}
