/*
 * Reads an entity record and a sprite record from explicit bytes and checks every field. Model and
 * texture fields must be the shared table entries picked by index, not new objects.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SceneRecordTest {
	@Test
	void readEntityGivesBackItsBytes() {
		EntityRecord r = EntityReader.readEntity(new BitReader(new byte[] {1, 2, 2, 1, (byte) 0xff, (byte) 0xfe, 0, 40}), (byte) -4);
		// 258 is the bytes 1, 2 read high byte first, and -2 is the signed pair 0xff 0xfe.
		assertEquals(258, r.id);
		assertSame(ModelTable.getModels((byte) 0)[2], r.model);
		assertSame(ClipMap.values((byte) 0)[1], r.texture);
		assertEquals(-2, r.x);
		assertEquals(40, r.z);
	}

	@Test
	void readRecordGivesBackItsBytes() {
		SpriteDef d = SceneObjectBase.readRecord(new BitReader(new byte[] {9, 1, 0, 0, 10, 1, 0, (byte) 0xff, (byte) 0xf6, 0, 5,
				0, 0, 0, 7, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 1, 0, 0, 1}), (byte) -13);
		assertEquals(9, d.spriteId);
		assertSame(ModelTable.getModels((byte) 0)[1], d.model);
		assertSame(ClipMap.values((byte) 0)[0], d.texture);
		assertArrayEquals(new int[] {10, 256, -10, 5, 7, -1, 65536}, new int[] {d.scaleX, d.modelHeight, d.rotX, d.rotY, d.rotZ, d.rotW, d.sleeve});
		assertTrue(d.flag);
	}
}
