final class BatchItems {
	// The vertex batches that FloatByteWriter.flushBatches writes to.
	static FloatByteWriter[] items;
}
