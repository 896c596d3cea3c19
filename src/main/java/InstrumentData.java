/**
 * Holds short arrays and loop bounds for instrument data, with no behaviour.
 */
final class InstrumentData {
	short[] envelopeLevels;
	short[] envelopeSteps;
	short loopStart;
	short[] volumeTable;
	short[] panTable;
	short[] sampleIndex;
	short loopEnd;
	byte flags;
	short[] pitchTable;
	int[] frequencies;
	int[] durations;

	public InstrumentData() {}
}
