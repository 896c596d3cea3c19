final class ChunkDefaults {
	// width of a generated texture row
	static int rowWidth = 128;
}
