/**
 * A linked node with a point's position, index, attribute, shade and alpha.
 */
final class BufferPoint extends BaseDecoder {
	int posX;
	int posY;
	int posZ;
	int index;
	int attrib;
	int shade;
	byte alpha;
}
