/*
 * Checks that dxVertexLayout gives each format its own stream and each usage its own element. Each
 * element's offset restarts at 0 for every stream and grows by the size of the element before it.
 */
import static org.junit.jupiter.api.Assertions.*;

import jagdx.IDirect3DDevice;
import java.util.List;
import org.junit.jupiter.api.Test;

class dxVertexLayoutTest {
	@Test
	void declaresEachElementWithTypeUsageAndOffset() {
		VertexFormat[] formats = {new VertexFormat(VertexUsage.POSITION, VertexUsage.COLOR, VertexUsage.TEXCOORD),
				new VertexFormat(VertexUsage.NORMAL, VertexUsage.TANGENT, VertexUsage.BINORMAL, VertexUsage.BLENDINDICES)};
		dxVertexLayout layout = new dxVertexLayout(new DeviceContext(new IDirect3DDevice()), formats);
		// {stream, type, method, usage, usage index, offset}
		int[][] expected = {{0, 2, 0, 0, 0, 0}, {0, 4, 0, 10, 0, 12}, {0, 0, 0, 5, 0, 16},
				{1, 2, 0, 3, 0, 0}, {1, 1, 0, 5, 1, 12}, {1, 2, 0, 5, 2, 20}, {1, 3, 0, 5, 3, 32}};
		// The offsets imply sizes of 12 and 4 bytes in stream 0 and of 12, 8 and 12 in stream 1.
		// The three usage-5 elements get indices 1 to 3.
		List<int[]> elements = layout.declaration.elements.elements;
		assertEquals(expected.length, elements.size());
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], elements.get(i));
		assertTrue(layout.declaration.elements.finished);
	}
}
