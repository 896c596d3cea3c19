final class ScriptReader {

	int count;
	private int rate;
	private BitReader reader;
	private int[] positions;
	private int[] startPositions;
	private long baseTime;
	private int[] opcodeCache;
	int[] delays;
	// number of data bytes following each status byte 0x80..0xFF
	private static byte[] opcodeLengths = new byte[] {
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			0, 1, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	ScriptReader(byte[] contents)
	{
		reader = new BitReader(null);
		load(contents);
	}

	public ScriptReader()
	{
		this.reader = new BitReader(null);
	}

	final void load(byte[] contents)
	{
		this.reader.data = contents;
		this.reader.position = 10;
		int length = this.reader.readUnsignedShort(-9274);
		this.count = this.reader.readUnsignedShort(-9274);
		this.rate = 500000;
		this.startPositions = new int[length];
		int count = 0;
		while (count < length) {
			int event = this.reader.readInt(0);
			int eventLength = this.reader.readInt(0);
			// 'MTrk' chunk
			if (event == 1297379947) {
				this.startPositions[count] = this.reader.position;
				count++;
			}
			this.reader.position += eventLength;
		}
		this.baseTime = 0L;
		this.positions = new int[length];
		for (int index = 0; index < length; index++) {
			this.positions[index] = this.startPositions[index];
		}
		this.delays = new int[length];
		this.opcodeCache = new int[length];
	}

	final void release()
	{
		this.reader.data = null;
		this.startPositions = null;
		this.positions = null;
		this.delays = null;
		this.opcodeCache = null;
	}

	final void start(long timestamp)
	{
		this.baseTime = timestamp;
		this.rate = 500000;
		int length = this.positions.length;
		int index = 0;
		while (index < length) {
			this.delays[index] = 0;
			this.opcodeCache[index] = 0;
			this.reader.position = this.startPositions[index];
			this.addDelay(index);
			this.positions[index] = this.reader.position;
			index++;
		}
	}

	final void resume(int track)
	{
		this.reader.position = this.positions[track];
	}

	final void addDelay(int track)
	{
		int delay = this.reader.readVariableLength(-23025);
		this.delays[track] += delay;
	}

	final int decode(int track)
	{
		return this.readOpcode(track);
	}

	private int readOpcode(int track)
	{
		byte b = this.reader.data[this.reader.position];
		int opcode;
		// running status: reuse the last status byte of the track
		if (b < 0) {
			opcode = b & 255;
			this.opcodeCache[track] = opcode;
			this.reader.position++;
		} else {
			opcode = this.opcodeCache[track];
		}
		if (opcode == 240 || opcode == 247) {
			int metaLength = this.reader.readVariableLength(-23025);
			if (opcode == 247 && metaLength > 0) {
				int nextByte = this.reader.data[this.reader.position] & 255;
				if ((nextByte < 241 || nextByte > 243) && nextByte != 246 && nextByte != 248 && (nextByte < 250 || nextByte > 252)
						&& nextByte != 254) {
					this.reader.position += metaLength;
					return 0;
				}
				this.reader.position++;
				this.opcodeCache[track] = nextByte;
				opcode = nextByte;
			} else {
				this.reader.position += metaLength;
				return 0;
			}
		}
		return this.decodeOperand(track, opcode);
	}

	private int decodeOperand(int track, int status)
	{
		if (status == 255) {
			int defaultCase = this.reader.readUnsignedByte(-27);
			int length = this.reader.readVariableLength(-23025);
			// end of track
			if (defaultCase == 47) {
				this.reader.position += length;
				return 1;
			}
			// tempo change
			if (defaultCase == 81) {
				int temp = this.reader.readUnsigned24(true);
				length -= 3;
				int cur = this.delays[track];
				this.baseTime += (long) cur * (this.rate - temp);
				this.rate = temp;
				this.reader.position += length;
				return 2;
			}
			this.reader.position += length;
			return 3;
		}
		byte param = opcodeLengths[status - 128];
		int code = status;
		if (param >= 1) {
			code |= this.reader.readUnsignedByte(-107) << 8;
		}
		if (param >= 2) {
			code |= this.reader.readUnsignedByte(-11) << 16;
		}
		return code;
	}

	final boolean isDone()
	{
		int length = this.positions.length;
		for (int index = 0; index < length; index++) {
			if (this.positions[index] >= 0) return false;
		}
		return true;
	}

	final void invalidate()
	{
		this.reader.position = -1;
	}

	final boolean isLoaded()
	{
		if (this.reader.data == null) return false;
		return true;
	}

	final long timeAt(int track)
	{
		return this.baseTime + (long) track * this.rate;
	}

	final void markPosition(int track)
	{
		this.positions[track] = this.reader.position;
	}

	final int nextReady()
	{
		int best = -1;
		int length = this.positions.length;
		int minTime = Integer.MAX_VALUE;
		for (int index = 0; index < length; index++) {
			if (this.positions[index] >= 0 && this.delays[index] < minTime) {
				best = index;
				minTime = this.delays[index];
			}
		}
		return best;
	}

	final int getCount()
	{
		return this.positions.length;
	}

	public static void releaseOpcodeLengths()
	{
		opcodeLengths = null;
	}
}
