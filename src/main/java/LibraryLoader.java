import java.io.File;

// The library name is hidden, so the system property client.nativeLibrary names the file to load.
final class LibraryLoader {
	static final boolean load(byte dummy, String name) {
		String path = System.getProperty("client.nativeLibrary");
		// Without the property nothing is loaded and false is returned.
		if (path == null)
			return false;
		try {
			// System.load takes an absolute path name, so a relative property value is resolved
			// first.
			System.load(new File(path).getAbsolutePath());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
