final class ChannelWriter {
	// Writes the point (x, y, z) as three big-endian floats at the given offset of a batch.
	static final void write(int x, FloatByteWriter batch, int offset, int y, int z) {
		batch.position = offset;
		batch.writeFloat(x, -46);
		batch.writeFloat(y, -46);
		batch.writeFloat(z, -46);
	}
}
