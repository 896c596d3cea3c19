/**
 * Parses a Standard MIDI File held in a byte array and steps through its tracks one event at a
 * time through a single shared BitReader. Per-track arrays keep each track's read position, its
 * accumulated delta time in ticks and its running status. So resume must restore a track's
 * position before decode or addDelay, and markPosition saves it afterwards. nextReady picks the
 * active track with the smallest delay, and timeAt turns ticks into time from baseTime and the
 * current tempo. A negative position marks a finished track.
 */
final class ScriptReader {

	int ticksPerQuarter;
	private int tempo;
	private BitReader reader;
	private int[] positions;
	private int[] startPositions;
	private long baseTime;
	private int[] runningStatus;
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
		// Offset 10 skips the header chunk's id, 4-byte length and 2-byte format, leaving the
		// track count and ticks per quarter note.
		this.reader.position = 10;
		int trackCount = this.reader.readUnsignedShort(-9274);
		this.ticksPerQuarter = this.reader.readUnsignedShort(-9274);
		// 500000 is the MIDI default tempo in microseconds per quarter note.
		this.tempo = 500000;
		this.startPositions = new int[trackCount];
		int track = 0;
		while (track < trackCount) {
			int chunkType = this.reader.readInt(0);
			int chunkLength = this.reader.readInt(0);
			// 'MTrk' chunk
			if (chunkType == 1297379947) {
				this.startPositions[track] = this.reader.position;
				track++;
			}
			// Chunks of other types are skipped by their length. The loop ends only after
			// trackCount MTrk chunks have been found.
			this.reader.position += chunkLength;
		}
		this.baseTime = 0L;
		this.positions = new int[trackCount];
		for (int index = 0; index < trackCount; index++) {
			this.positions[index] = this.startPositions[index];
		}
		this.delays = new int[trackCount];
		this.runningStatus = new int[trackCount];
	}

	final void release()
	{
		this.reader.data = null;
		this.startPositions = null;
		this.positions = null;
		this.delays = null;
		this.runningStatus = null;
	}

	final void start(long timestamp)
	{
		this.baseTime = timestamp;
		this.tempo = 500000;
		int trackCount = this.positions.length;
		int index = 0;
		while (index < trackCount) {
			this.delays[index] = 0;
			this.runningStatus[index] = 0;
			this.reader.position = this.startPositions[index];
			// Reads each track's first delta time, so delays start at the tick of every track's
			// first event.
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
		int status;
		// running status: reuse the last status byte of the track
		if (b < 0) {
			// A negative byte has its high bit set, so it is a new status byte.
			status = b & 255;
			this.runningStatus[track] = status;
			this.reader.position++;
		} else {
			status = this.runningStatus[track];
		}
		if (status == 240 || status == 247) {
			int sysexLength = this.reader.readVariableLength(-23025);
			// An 0xF7 block whose first byte is 0xF1-0xF3, 0xF6, 0xF8, 0xFA-0xFC or 0xFE has that
			// byte decoded as the event. Any other sysex body is skipped and reported as 0.
			if (status == 247 && sysexLength > 0) {
				int nextByte = this.reader.data[this.reader.position] & 255;
				if ((nextByte < 241 || nextByte > 243) && nextByte != 246 && nextByte != 248 && (nextByte < 250 || nextByte > 252)
						&& nextByte != 254) {
					this.reader.position += sysexLength;
					return 0;
				}
				this.reader.position++;
				this.runningStatus[track] = nextByte;
				status = nextByte;
			} else {
				this.reader.position += sysexLength;
				return 0;
			}
		}
		return this.decodeOperand(track, status);
	}

	private int decodeOperand(int track, int status)
	{
		if (status == 255) {
			int metaType = this.reader.readUnsignedByte(-27);
			int length = this.reader.readVariableLength(-23025);
			// end of track
			if (metaType == 47) {
				this.reader.position += length;
				return 1;
			}
			// tempo change
			if (metaType == 81) {
				int newTempo = this.reader.readUnsigned24(true);
				length -= 3;
				// Shifts baseTime so timeAt stays continuous at the change. With a delay of 960
				// and a tempo going from 500000 to 250000, baseTime grows by 240,000,000, and
				// timeAt(960) gives the same value as before.
				this.baseTime += (long) this.delays[track] * (this.tempo - newTempo);
				this.tempo = newTempo;
				this.reader.position += length;
				return 2;
			}
			// Other meta events return 3, after end of track's 1 and tempo's 2. Together with
			// sysex's 0, these codes stay below the channel event values, which are 128 or more.
			this.reader.position += length;
			return 3;
		}
		byte dataBytes = opcodeLengths[status - 128];
		// Packs the status into the low byte with the data bytes above it, so 0x90 followed by 60
		// and 100 gives 0x643C90.
		int event = status;
		if (dataBytes >= 1) {
			event |= this.reader.readUnsignedByte(-107) << 8;
		}
		if (dataBytes >= 2) {
			event |= this.reader.readUnsignedByte(-11) << 16;
		}
		return event;
	}

	final boolean isDone()
	{
		int trackCount = this.positions.length;
		for (int index = 0; index < trackCount; index++) {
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

	final long timeAt(int ticks)
	{
		return this.baseTime + (long) ticks * this.tempo;
	}

	final void markPosition(int track)
	{
		this.positions[track] = this.reader.position;
	}

	final int nextReady()
	{
		int best = -1;
		int trackCount = this.positions.length;
		int minTime = Integer.MAX_VALUE;
		for (int index = 0; index < trackCount; index++) {
			// Ties keep the lower track index, and -1 is returned when every track is finished.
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
