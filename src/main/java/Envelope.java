/**
 * Holds a piecewise-linear envelope, read as a waveform byte, start and end ints, then a count of
 * (time, level) points. nextValue steps through the envelope one sample at a time, keeping levels
 * in 15-bit fixed point in the accumulator. Times are fractions of 65536 of the scale passed in.
 * nextValue carries position and segment across calls, so call reset before generating a new run.
 */
final class Envelope {

	int end;

	int start;
	private int pointCount = 2;
	int waveform;
	private int[] times = new int[2];
	private int segmentEnd;
	private int slope;
	private int accumulator;
	private int position;
	private int segment;

	final void readPoints(BitReader reader) {
		this.pointCount = reader.readUnsignedByte(-116);
		this.times = new int[this.pointCount];
		this.levels = new int[this.pointCount];

		for (int current = 0; current < this.pointCount; ++current) {
			this.times[current] = reader.readUnsignedShort(-9274);
			this.levels[current] = reader.readUnsignedShort(-9274);
		}

	}

	final int nextValue(int scale) {
		if (this.position >= this.segmentEnd) {
			this.accumulator = this.levels[this.segment++] << 15;
			// Clamps the index so the arrays are never read past the last point.
			if (this.segment >= this.pointCount) {
				this.segment = this.pointCount - 1;
			}

			// For example, time 32768 with scale 1000 ends the segment at sample 500.
			this.segmentEnd = (int) (this.times[this.segment] / 65536.0D * scale);
			if (this.segmentEnd > this.position) {
				this.slope = ((this.levels[this.segment] << 15) - this.accumulator) / (this.segmentEnd - this.position);
			}
		}

		this.accumulator += this.slope;
		++this.position;
		// Returns the value from before this step's slope is added, so the first sample of a
		// segment equals its starting level.
		return this.accumulator - this.slope >> 15;
	}

	final void reset() {
		this.segmentEnd = 0;
		this.segment = 0;
		this.slope = 0;
		this.accumulator = 0;
		this.position = 0;
	}

	private int[] levels;

	final void readEnvelope(BitReader reader) {
		this.waveform = reader.readUnsignedByte(-16);
		this.start = reader.readInt(0);
		this.end = reader.readInt(0);
		this.readPoints(reader);
	}

	/**
	 * The default envelope has two points, rising linearly from level 0 at time 0 to 65535 at time
	 * 65535.
	 */
	public Envelope() {
		this.levels = new int[2];
		this.times[0] = 0;
		this.times[1] = 65535;
		this.levels[0] = 0;
		this.levels[1] = 65535;
	}
}
