/*
 * Builds a Direct3D vertex declaration from VertexFormat objects, one stream per format, and
 * creates it through context.factory. Within a stream, each element's offset is the sum of the
 * sizes of the elements before it. A usage with no match adds no element but still advances the
 * offset.
 */
import jagdx.IDirect3DVertexDeclaration;
import jagdx.VertexElementCollection;

public class dxVertexLayout extends VertexLayoutBase {

	IDirect3DVertexDeclaration declaration;

	dxVertexLayout(DeviceContext context, VertexFormat[] formats)
	{
		VertexElementCollection elements = new VertexElementCollection(context.device);
		// Shared across all streams, so TEXCOORD, TANGENT, BINORMAL and BLENDINDICES take
		// successive indices. For example, a TEXCOORD in stream 0 and a TANGENT in stream 1 get 0
		// and 1.
		int texCoord = 0;
		for (int index = 0; index < formats.length; index++) {
			int offset = 0;
			VertexFormat format = formats[index];
			for (int element = 0; element < format.getElementCount(false); element++) {
				VertexUsage usage = format.getElement(element, 103);
				if (usage == VertexUsage.POSITION) {
					elements.addElement(index, 2, 0, 0, 0, offset);
				} else {
					if (VertexUsage.NORMAL == usage) {
						elements.addElement(index, 2, 0, 3, 0, offset);
					} else {
						if (VertexUsage.COLOR == usage) {
							elements.addElement(index, 4, 0, 10, 0, offset);
						} else {
							if (usage == VertexUsage.TEXCOORD) {
								elements.addElement(index, 0, 0, 5, texCoord++, offset);
							} else {
								if (VertexUsage.TANGENT == usage) {
									elements.addElement(index, 1, 0, 5, texCoord++, offset);
								} else {
									if (usage == VertexUsage.BINORMAL) {
										elements.addElement(index, 2, 0, 5, texCoord++, offset);
									} else {
										if (usage == VertexUsage.BLENDINDICES) {
											elements.addElement(index, 3, 0, 5, texCoord++, offset);
										}
									}
								}
							}
						}
					}
				}
				offset += usage.size;
			}
		}
		elements.finish();
		this.declaration = context.factory.create(elements, null);
	}
}
