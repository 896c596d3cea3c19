final class ChunkDefaults {
	// width of a generated texture row
	static int fillValue = 128;
}
