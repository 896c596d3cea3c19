final class ResonanceFilter
{

	private final float getFrequency(int i, int j, float f)
	{
		return toOmega((frequencyRanges[i][0][j] + f
				* (frequencyRanges[i][1][j] - frequencyRanges[i][0][j])) * 0.00012207031F);
	}

	private static final float toOmega(float f)
	{
		return 32.703197F * (float) Math.pow(2D, f) * 3.1415927F
				/ 11025F;
	}

	final void read(BitReader io, Envelope ae)
	{
		int j = io.readUnsignedByte(-71);
		sectionCounts[0] = j >> 4;
		sectionCounts[1] = j & 0xf;
		if (j != 0)
		{
			levelRange[0] = io.readUnsignedShort(-9274);
			levelRange[1] = io.readUnsignedShort(-9274);
			int i = io.readUnsignedByte(-61);
			for (int k = 0; k < 2; k++)
			{
				for (int i1 = 0; i1 < sectionCounts[k]; i1++)
				{
					frequencyRanges[k][0][i1] = io.readUnsignedShort(-9274);
					attenuationRanges[k][0][i1] = io.readUnsignedShort(-9274);
				}

			}

			for (int l = 0; l < 2; l++)
				for (int j1 = 0; j1 < sectionCounts[l]; j1++)
					if ((i & 1 << l * 4 << j1) != 0)
					{
						frequencyRanges[l][1][j1] = io.readUnsignedShort(-9274);
						attenuationRanges[l][1][j1] = io.readUnsignedShort(-9274);
					}
					else
					{
						frequencyRanges[l][1][j1] = frequencyRanges[l][0][j1];
						attenuationRanges[l][1][j1] = attenuationRanges[l][0][j1];
					}

			if (i != 0 || levelRange[1] != levelRange[0])
				ae.readPoints(io);
		}
		else
		{
			levelRange[0] = levelRange[1] = 0;
		}
	}

	public static void reset()
	{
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

	private final float getAttenuation(int i, int j, float f)
	{
		return 1.0F - (float) Math.pow(
				10D,
				-((attenuationRanges[i][0][j] + f
						* (attenuationRanges[i][1][j] - attenuationRanges[i][0][j])) * 0.0015258789F) / 20F);
	}

	final int computeCoefficients(int i, float f)
	{
		if (i == 0)
		{
			scaleFactor = (float) Math.pow(0.10000000000000001D,
					(float) (levelRange[0] + (levelRange[1] - levelRange[0]) * f) * 0.0030517578F / 20F);
			gain = (int) (scaleFactor * 65536F);
		}
		if (sectionCounts[i] == 0)
			return 0;
		float f1 = getAttenuation(i, 0, f);
		workCoefficients[i][0] = -2.0F * f1
				* (float) Math.cos(getFrequency(i, 0, f));
		workCoefficients[i][1] = f1 * f1;
		for (int j = 1; j < sectionCounts[i]; j++)
		{
			float f2 = getAttenuation(i, j, f);
			float f3 = -2.0F * f2
					* (float) Math.cos(getFrequency(i, j, f));
			float f4 = f2 * f2;
			workCoefficients[i][j * 2 + 1] = workCoefficients[i][j * 2 - 1]
					* f4;
			workCoefficients[i][j * 2] = workCoefficients[i][j * 2 - 1] * f3
					+ workCoefficients[i][j * 2 - 2] * f4;
			for (int k = j * 2 - 1; k >= 2; k--)
				workCoefficients[i][k] += workCoefficients[i][k - 1] * f3
						+ workCoefficients[i][k - 2] * f4;

			workCoefficients[i][1] += workCoefficients[i][0] * f3 + f4;
			workCoefficients[i][0] += f3;
		}

		if (i == 0)
			for (int l = 0; l < sectionCounts[0] * 2; l++)
				workCoefficients[0][l] *= scaleFactor;

		for (int j1 = 0; j1 < sectionCounts[i] * 2; j1++)
			fixedCoefficients[i][j1] = (int) (workCoefficients[i][j1] * 65536F);

		return sectionCounts[i] * 2;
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
