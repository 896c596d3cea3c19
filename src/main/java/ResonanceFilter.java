/**
 * Reads two sets of poles, each pole with start and end frequency and attenuation, plus a start
 * and end level. computeCoefficients(set, blend) turns the values blended between start and end
 * into recursive-filter coefficients. It writes float and 16.16 fixed-point results, plus the set
 * 0 gain, into static fields that all instances share, so SoundSynthesizer reads them before the
 * next call on any filter.
 */
final class ResonanceFilter
{

	/**
	 * Blends start toward end, then divides by 8192 to get octaves: a blended 8192 gives octave 1,
	 * and toOmega then returns about 0.0186.
	 */
	private final float getFrequency(int set, int pole, float blend)
	{
		return toOmega((frequencyRanges[set][0][pole] + blend
				* (frequencyRanges[set][1][pole] - frequencyRanges[set][0][pole])) * 0.00012207031F);
	}

	private static final float toOmega(float octave)
	{
		return 32.703197F * (float) Math.pow(2D, octave) * 3.1415927F
				/ 11025F;
	}

	/**
	 * A first byte of 0x32 gives 3 poles in set 0 and 2 in set 1. A zero byte reads nothing more
	 * and zeroes the level range.
	 */
	final void read(BitReader io, Envelope envelope)
	{
		int poleCounts = io.readUnsignedByte(-71);
		sectionCounts[0] = poleCounts >> 4;
		sectionCounts[1] = poleCounts & 0xf;
		if (poleCounts != 0)
		{
			levelRange[0] = io.readUnsignedShort(-9274);
			levelRange[1] = io.readUnsignedShort(-9274);
			int mask = io.readUnsignedByte(-61);
			for (int set = 0; set < 2; set++)
			{
				for (int pole = 0; pole < sectionCounts[set]; pole++)
				{
					frequencyRanges[set][0][pole] = io.readUnsignedShort(-9274);
					attenuationRanges[set][0][pole] = io.readUnsignedShort(-9274);
				}

			}

			for (int set = 0; set < 2; set++)
				for (int pole = 0; pole < sectionCounts[set]; pole++)
					if ((mask & 1 << set * 4 << pole) != 0)
					{
						frequencyRanges[set][1][pole] = io.readUnsignedShort(-9274);
						attenuationRanges[set][1][pole] = io.readUnsignedShort(-9274);
					}
					else
					{
						frequencyRanges[set][1][pole] = frequencyRanges[set][0][pole];
						attenuationRanges[set][1][pole] = attenuationRanges[set][0][pole];
					}

			// Envelope points are read only when some value differs between start and end.
			if (mask != 0 || levelRange[1] != levelRange[0])
				envelope.readPoints(io);
		}
		else
		{
			levelRange[0] = levelRange[1] = 0;
		}
	}

	public static void reset()
	{
		// computeCoefficients writes into these static arrays, so it depends on them still being
		// allocated.
		workCoefficients = null;
		fixedCoefficients = null;
	}

	public ResonanceFilter()
	{
		sectionCounts = new int[2];
		frequencyRanges = new int[2][2][4];
		levelRange = new int[2];
		attenuationRanges = new int[2][2][4];
	}

	/**
	 * The blended value times 100/65536 is a dB figure: about 13107 gives 20 dB and a radius of 1
	 * - 10^-1 = 0.9, while 0 gives radius 0.
	 */
	private final float getAttenuation(int set, int pole, float blend)
	{
		return 1.0F - (float) Math.pow(
				10D,
				-((attenuationRanges[set][0][pole] + blend
						* (attenuationRanges[set][1][pole] - attenuationRanges[set][0][pole])) * 0.0015258789F) / 20F);
	}

	final int computeCoefficients(int set, float blend)
	{
		if (set == 0)
		{
			scaleFactor = (float) Math.pow(0.10000000000000001D,
					(levelRange[0] + (levelRange[1] - levelRange[0]) * blend) * 0.0030517578F / 20F);
			// A blended level of about 6554 gives 20 dB, a scaleFactor of 0.1 and a gain of about
			// 6553 in 16.16 form.
			gain = (int) (scaleFactor * 65536F);
		}
		// With no poles this returns 0; for set 0, gain has already been updated.
		if (sectionCounts[set] == 0)
			return 0;
		float attenuation = getAttenuation(set, 0, blend);
		workCoefficients[set][0] = -2.0F * attenuation
				* (float) Math.cos(getFrequency(set, 0, blend));
		workCoefficients[set][1] = attenuation * attenuation;
		// Each further pole multiplies the running polynomial, kept without its leading 1, by (1 +
		// linear z^-1 + squared z^-2). First pole (a, b) times second (c, d) gives a+c, b+ac+d,
		// ad+bc and bd.
		for (int pole = 1; pole < sectionCounts[set]; pole++)
		{
			float poleAttenuation = getAttenuation(set, pole, blend);
			float linear = -2.0F * poleAttenuation
					* (float) Math.cos(getFrequency(set, pole, blend));
			float squared = poleAttenuation * poleAttenuation;
			workCoefficients[set][pole * 2 + 1] = workCoefficients[set][pole * 2 - 1]
					* squared;
			workCoefficients[set][pole * 2] = workCoefficients[set][pole * 2 - 1] * linear
					+ workCoefficients[set][pole * 2 - 2] * squared;
			// Runs from high to low index, so each update reads lower terms from before this pole.
			for (int k = pole * 2 - 1; k >= 2; k--)
				workCoefficients[set][k] += workCoefficients[set][k - 1] * linear
						+ workCoefficients[set][k - 2] * squared;

			workCoefficients[set][1] += workCoefficients[set][0] * linear + squared;
			workCoefficients[set][0] += linear;
		}

		// Only set 0 carries the level scale; the direct term uses gain instead.
		if (set == 0)
			for (int c = 0; c < sectionCounts[0] * 2; c++)
				workCoefficients[0][c] *= scaleFactor;

		for (int c = 0; c < sectionCounts[set] * 2; c++)
			fixedCoefficients[set][c] = (int) (workCoefficients[set][c] * 65536F);

		// Two coefficients per pole; synthesize uses this count as its tap count.
		return sectionCounts[set] * 2;
	}

	int sectionCounts[];
	private static float workCoefficients[][] = new float[2][8];
	private int frequencyRanges[][][];
	private static float scaleFactor;
	static int fixedCoefficients[][] = new int[2][8];
	private int levelRange[];
	private int attenuationRanges[][][];
	static int gain;

}
