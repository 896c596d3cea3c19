/*
 * Feeds hand-built bytes to several decoders and writers and checks each field they produce. The
 * cases are: a model file read from a directory archive, a packed frame header, a sprite entry
 * with optional fields, an item count by container, float writes in both byte orders, a flagged
 * write while the client is muted, and a direct buffer round trip.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordReaderTest {
	@TempDir
	Path root;

	/**
	 * Reads a private int field by name through reflection.
	 */
	private static int field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	@Test
	void modelDecoderReadsEntry6() throws Exception {
		Files.createDirectories(root.resolve("6"));
		// The archive file is 0.dat inside directory 6. The byte 200 is expected back as 200, so
		// bytes are read unsigned.
		Files.write(root.resolve("6/0.dat"), new byte[] { 1, 2, 10, 20, 3, 7, 4, 9, 5, 1, 33, 6, 2, 4, (byte) 200, 0 });
		ModelDecoder decoder = new ModelDecoder(new ByteBufferHolder(root.toFile()));
		assertArrayEquals(new int[] { 10, 20 }, decoder.values);
		assertEquals(7, decoder.frameIndex);
		assertEquals(9, decoder.frameCount);
		assertArrayEquals(new int[] { 33 }, decoder.offsets);
		assertArrayEquals(new int[] { 4, 200 }, decoder.indices);
	}

	@Test
	void frameHeaderUnpacksWordAndBytes() {
		// Puts 5 in the top four bits, 0x123 in bits 14 to 27 and 0x456 in the low 14 bits. The
		// word is written high byte first, followed by six single bytes. The last of them, 250,
		// must come back as 250, not -6.
		int word = 5 << 28 | 0x123 << 14 | 0x456;
		FrameHeader header = new FrameHeader(new BitReader(new byte[] { (byte) (word >> 24), (byte) (word >> 16),
				(byte) (word >> 8), (byte) word, 1, 2, 3, 4, 5, (byte) 250 }));
		assertEquals(0x456, header.size);
		assertEquals(5, header.type);
		assertEquals(0x123, header.format);
		assertEquals(1, header.offsetX);
		assertEquals(2, header.offsetY);
		assertEquals(3, header.count);
		assertEquals(4, header.depth);
		assertEquals(5, header.stride);
		assertEquals(250, header.checksum);
	}

	@Test
	void spriteEntryReadsFlaggedFields() throws Exception {
		SpriteEntry entry = new SpriteEntry(new BitReader(new byte[] { 0, 9, 7, 0, 40, 0, 30, 0, 3, 0, 4, 0, 1, 0, 2 }));
		assertEquals(9, field(entry, "spriteIndex"));
		assertEquals(40, field(entry, "sourceWidth"));
		assertEquals(30, field(entry, "sourceHeight"));
		assertEquals(3, field(entry, "offsetX"));
		assertEquals(4, field(entry, "offsetY"));
		assertEquals(127, field(entry, "opacity"));
		// The short three-byte entry gets -1 for sourceWidth and opacity.
		SpriteEntry plain = new SpriteEntry(new BitReader(new byte[] { 0, 1, 0 }));
		assertEquals(-1, field(plain, "sourceWidth"));
		assertEquals(-1, field(plain, "opacity"));
	}

	@Test
	void countByKeySumsAmountsOfOneItem() {
		ItemContainer container = new ItemContainer();
		container.id = 93;
		container.itemIds = new int[] { 4, 8, 4 };
		container.amounts = new int[] { 10, 5, 7 };
		// The container is added with id 93. Item 4 appears twice, so the sum is 10 + 7 = 17,
		// while the call with false gives 0. It is unlinked at the end so later tests do not see
		// it.
		DecoderStore.containers[1].add((byte) 0, container);
		assertEquals(17, CountByKey.sumMatching(-30371, true, 4, 93));
		assertEquals(0, CountByKey.sumMatching(-30371, false, 4, 93));
		container.unlink(false);
	}

	@Test
	void floatWriterWritesBothByteOrders() {
		FloatByteWriter writer = new FloatByteWriter(8);
		// Reading both ints back from position 0 gives the float bits as they are, then
		// byte-reversed.
		writer.writeFloat(1.5F, -46);
		writer.writeFloatFlagged(1.5F, false);
		int bits = Float.floatToRawIntBits(1.5F);
		writer.position = 0;
		assertEquals(bits, writer.readInt(0));
		assertEquals(Integer.reverseBytes(bits), writer.readInt(0));
	}

	@Test
	void flaggedWriteWhileMutedFlushesTheBatchesAndReturns() {
		FloatByteWriter writer = new FloatByteWriter(4);
		FloatByteWriter batch = new FloatByteWriter(12);
		BatchItems.items = new FloatByteWriter[98];
		BatchItems.items[97] = batch;
		// client.muted is set only around the call and reset in finally. The timeout fails the
		// test if the muted write does not return within five seconds.
		client.muted = true;
		try {
			assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> writer.writeFloatFlagged(1.5F, true));
		} finally {
			client.muted = false;
		}
		// The muted write still advances the writer by four bytes. Batch 97 receives the three
		// floats -53, 88 and 51.
		assertEquals(4, writer.position);
		batch.position = 0;
		assertArrayEquals(new int[] {Float.floatToRawIntBits(-53), Float.floatToRawIntBits(88), Float.floatToRawIntBits(51)},
				new int[] {batch.readInt(0), batch.readInt(0), batch.readInt(0)});
	}

	@Test
	void directBufferGivesBackItsBytes() {
		DirectBufferReader reader = new DirectBufferReader();
		// readBytes(2, 1, ...) returns two bytes starting at offset 1, and readAll returns all
		// four written.
		reader.writeBytes(new byte[] { 1, 2, 3, 4 }, 50);
		assertArrayEquals(new byte[] { 2, 3 }, reader.readBytes(2, 1, -25));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, reader.readAll(-13384));
	}
}
