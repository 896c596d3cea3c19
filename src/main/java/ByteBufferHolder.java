import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

// The archive: a folder on disk holding <group>/<file>.dat, packed groups <group>.bz and names.txt (layout in the README).
final class ByteBufferHolder {
	private final File root;
	private final HashMap<String, Integer> groupIds = new HashMap<String, Integer>();
	private final HashMap<String, Integer> fileIds = new HashMap<String, Integer>();

	ByteBufferHolder(File root) throws IOException {
		this.root = root;
		File names = new File(root, "names.txt");
		// Without names.txt, every lookup by name finds nothing.
		if (names.isFile())
			for (String line : Files.readAllLines(names.toPath(), StandardCharsets.UTF_8)) {
				// Limit -1 keeps trailing empty fields, so a line ending in a tab still holds its
				// blank name. Two fields are a group id and group name; three are a group id, file
				// id and file name. Other lines are skipped, and a non-numeric id throws
				// NumberFormatException.
				String[] fields = line.split("\t", -1);
				// the first line with a name wins, so a blank name finds the first entry listed blank
				if (fields.length == 2 && !groupIds.containsKey(fields[1]))
					groupIds.put(fields[1], Integer.valueOf(fields[0]));
				else if (fields.length == 3 && !fileIds.containsKey(fields[0] + '\t' + fields[2]))
					fileIds.put(fields[0] + '\t' + fields[2], Integer.valueOf(fields[1]));
			}
	}

	final byte[] getFile(int file, int group, int dummy) {
		// A packed group holds only file 0, so any other id reads as null. A missing file also
		// reads as null.
		File packed = new File(root, group + ".bz");
		if (packed.isFile())
			return file == 0 ? unpack(read(packed)) : null;
		return read(new File(root, group + File.separator + file + ".dat"));
	}

	// The single file of a group.
	final byte[] getEntry(int group, int dummy) {
		int[] ids = getFileIds(group, 0);
		// The ids are sorted, so this is the lowest file id.
		return ids == null || ids.length == 0 ? null : getFile(ids[0], group, -23812);
	}

	final byte[] getFile(int group, String name, byte dummy) {
		Integer file = fileIds.get(group + "\t" + name);
		return file == null ? null : getFile(file.intValue(), group, -23812);
	}

	final int getGroupId(String name, byte dummy) {
		Integer group = groupIds.get(name);
		return group == null ? -1 : group.intValue();
	}

	// The ids of a group's files in ascending order, or null if there is no such group.
	final int[] getFileIds(int group, int dummy) {
		if (new File(root, group + ".bz").isFile())
			return new int[] { 0 };
		// list() is null when the folder is missing. Names not ending in .dat are skipped, and a
		// non-numeric .dat name throws.
		String[] names = new File(root, String.valueOf(group)).list();
		if (names == null)
			return null;
		int[] ids = new int[names.length];
		int count = 0;
		for (String name : names)
			if (name.endsWith(".dat"))
				ids[count++] = Integer.parseInt(name.substring(0, name.length() - 4));
		ids = Arrays.copyOf(ids, count);
		Arrays.sort(ids);
		return ids;
	}

	// The number of file slots of a group: its highest file id + 1.
	final int fileCount(byte dummy, int group) {
		int[] ids = getFileIds(group, 0);
		// Ids {0, 3} give 4; a missing or empty group gives 0.
		return ids == null || ids.length == 0 ? 0 : ids[ids.length - 1] + 1;
	}

	// A folder holds everything at once: there is nothing to fetch.
	final void requestFile(boolean dummy, int file, int group) {
	}

	final void requestEntry(int group, int dummy) {
	}

	private static byte[] read(File file) {
		try {
			// Any read failure, a missing file included, comes back as null.
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	// A packed group: its unpacked length (4 bytes, big-endian), then a bzip2 -1 stream without its "BZh1" header.
	private static byte[] unpack(byte[] packed) {
		if (packed == null)
			return null;
		// Fewer than four bytes throws. The stream starts at offset 4 and runs packed.length - 4
		// bytes.
		byte[] data = new byte[(packed[0] & 0xff) << 24 | (packed[1] & 0xff) << 16 | (packed[2] & 0xff) << 8 | packed[3] & 0xff];
		Bzip2Decoder.decompress(data, data.length, packed, packed.length - 4, 4);
		return data;
	}
}
