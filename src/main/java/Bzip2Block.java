final class Bzip2Block {
	// The inverse-BWT array that Bzip2Decoder allocates on first use and keeps.
	static int[] buffer;
}
