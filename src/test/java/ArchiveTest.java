/*
 * Checks ByteBufferHolder on a temporary folder: loose files stored as group/file.dat with a
 * names.txt index, a packed group file, and ResourceCache returning a decoded definition from its
 * cache once loaded.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveTest {
	@TempDir
	Path root;

	private void put(String name, byte[] data) throws Exception {
		Path path = root.resolve(name);
		Files.createDirectories(path.getParent());
		Files.write(path, data);
	}

	@Test
	void readsFilesByIdsAndByBlankOrGivenName() throws Exception {
		put("3/5.dat", new byte[] { 1, 2, 3 });
		put("3/9.dat", new byte[] { 4 });
		// Tab-separated lines name a group (3 maps) or a file of a group (3 9 terrain); file 5 of
		// group 3 and group 4 get blank names.
		put("names.txt", "3\tmaps\n3\t9\tterrain\n3\t5\t\n4\t\n".getBytes(StandardCharsets.UTF_8));
		ByteBufferHolder archive = new ByteBufferHolder(root.toFile());
		assertArrayEquals(new byte[] { 1, 2, 3 }, archive.getFile(5, 3, -23812));
		assertArrayEquals(new byte[] { 4 }, archive.getFile(3, "terrain", (byte) -69));
		assertArrayEquals(new byte[] { 1, 2, 3 }, archive.getFile(3, "", (byte) -69));
		assertEquals(3, archive.getGroupId("maps", (byte) -125));
		// The blank group name resolves to group 4, though no file of that group is written.
		assertEquals(4, archive.getGroupId("", (byte) -125));
		assertArrayEquals(new int[] { 5, 9 }, archive.getFileIds(3, 0));
		// The count is the highest id plus one: ids 5 and 9 give 10.
		assertEquals(10, archive.fileCount((byte) -26, 3));
		assertNull(archive.getFile(6, 3, -23812));
		assertNull(archive.getFileIds(8, 0));
	}

	@Test
	void packedGroupComesBackEqual() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/packed-group.bz")) {
			Files.copy(in, root.resolve("7.bz"), StandardCopyOption.REPLACE_EXISTING);
		}
		byte[] expected = new byte[5000];
		// The expected content is 300 zero bytes followed by i * i >> 5 truncated to a byte.
		for (int i = 300; i < expected.length; i++)
			expected[i] = (byte) (i * i >> 5);
		ByteBufferHolder archive = new ByteBufferHolder(root.toFile());
		assertArrayEquals(expected, archive.getFile(0, 7, -23812));
		assertArrayEquals(expected, archive.getEntry(7, -2));
	}

	@Test
	void definitionIsDecodedOnceThenServedFromCache() throws Exception {
		put("19/2.dat", new byte[] { 1, 0, 0, 1, 2, 7, -1, -1, -1, -2, 0 });
		ResourceCache cache = new ResourceCache(null, 0, new ByteBufferHolder(root.toFile()));
		assertEquals(3, cache.entryCount);
		Model model = cache.loadEntry(-30, 2);
		assertEquals(258, model.values[1]);
		assertEquals(-2, model.values[7]);
		// With the file deleted, getting the same object back shows the second load came from the
		// cache.
		Files.delete(root.resolve("19/2.dat"));
		assertSame(model, cache.loadEntry(-30, 2));
	}
}
