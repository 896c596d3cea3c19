import java.util.Random;

final class SoundSynthesizer
{
	private Envelope pitchEnvelope;
	private int echoVolume;
	private int echoDelay;
	private ResonanceFilter filter;
	private Envelope secondaryEnvelope;
	private int detune[];
	private Envelope filterEnvelope;
	private static int noiseTable[] = new int[32768];
	private Envelope primaryEnvelope;
	private Envelope echoEnvelope;
	private static int sineTable[] = null;
	private int oscillatorTypes[];
	int length = 500;
	private Envelope vibratoEnvelope;
	private static int samples[] = new int[220500];
	int delay;
	private static int phaseSteps[] = new int[5];
	private static int sampleOffsets[] = new int[5];
	private static int volumeScales[] = new int[5];
	private static int phases[] = new int[5];
	private static int phaseIncrements[] = new int[5];
	private Envelope vibratoDepthEnvelope;
	private Envelope noiseEnvelope;
	private Envelope pitchDepthEnvelope;
	private int semitones[];

	final int[] synthesize(int totalDuration, int segmentDuration)
	{
		if (totalDuration > samples.length)
			samples = new int[totalDuration];
		ArrayCopier.clearInts(samples, 0, totalDuration);
		if (segmentDuration < 10)
			return samples;
		double sampleStep = (double) totalDuration / ((double) segmentDuration + 0.0D);
		primaryEnvelope.reset();
		secondaryEnvelope.reset();
		int vibratoPhaseStep = 0;
		int vibratoPhase = 0;
		int vibratoPhaseOffset = 0;
		if (vibratoEnvelope != null)
		{
			vibratoEnvelope.reset();
			vibratoDepthEnvelope.reset();
			vibratoPhaseStep = (int) ((double) (vibratoEnvelope.endIndex - vibratoEnvelope.startIndex) * 32.768D / sampleStep);
			vibratoPhaseOffset = (int) ((double) vibratoEnvelope.startIndex * 32.768D / sampleStep);
		}
		int pitchPhaseStep = 0;
		int pitchPhase = 0;
		int pitchPhaseOffset = 0;
		if (pitchEnvelope != null)
		{
			pitchEnvelope.reset();
			pitchDepthEnvelope.reset();
			pitchPhaseStep = (int) ((double) (pitchEnvelope.endIndex - pitchEnvelope.startIndex) * 32.768D / sampleStep);
			pitchPhaseOffset = (int) ((double) pitchEnvelope.startIndex * 32.768D / sampleStep);
		}

		for (int oscillatorIndex = 0; oscillatorIndex < 5; oscillatorIndex++)
			if (oscillatorTypes[oscillatorIndex] != 0)
			{
				phases[oscillatorIndex] = 0;
				sampleOffsets[oscillatorIndex] = (int) ((double) detune[oscillatorIndex] * sampleStep);
				volumeScales[oscillatorIndex] = (oscillatorTypes[oscillatorIndex] << 14) / 100;
				phaseSteps[oscillatorIndex] = (int) ((double) (primaryEnvelope.endIndex - primaryEnvelope.startIndex) * 32.768D * Math
						.pow(1.0057929410678534D, semitones[oscillatorIndex]) / sampleStep);
				phaseIncrements[oscillatorIndex] = (int) ((double) primaryEnvelope.startIndex * 32.768D / sampleStep);
			}

		for (int sampleIndex = 0; sampleIndex < totalDuration; sampleIndex++)
		{
			int primaryFreqValue = primaryEnvelope.nextValue(totalDuration);
			int secondaryFreqValue = secondaryEnvelope.nextValue(totalDuration);
			if (vibratoEnvelope != null)
			{
				int vibratoFreqValue = vibratoEnvelope.nextValue(totalDuration);
				int vibratoDepthValue = vibratoDepthEnvelope.nextValue(totalDuration);
				int vibrationAmount = generateWave(vibratoPhase, vibratoDepthValue, vibratoEnvelope.repeatMode) >> 1;
				primaryFreqValue += vibrationAmount;
				vibratoPhase += (vibratoFreqValue * vibratoPhaseStep >> 16) + vibratoPhaseOffset;
			}
			if (pitchEnvelope != null)
			{
				int pitchFreqValue = pitchEnvelope.nextValue(totalDuration);
				int pitchDepthValue = pitchDepthEnvelope.nextValue(totalDuration);
				int pitchVibrationAmount = (generateWave(pitchPhase, pitchDepthValue, pitchEnvelope.repeatMode) >> 1) + 32768;
				secondaryFreqValue = secondaryFreqValue * pitchVibrationAmount >> 15;
				pitchPhase += (pitchFreqValue * pitchPhaseStep >> 16) + pitchPhaseOffset;
			}

			for (int oscillatorIndex = 0; oscillatorIndex < 5; oscillatorIndex++)
				if (oscillatorTypes[oscillatorIndex] != 0)
				{
					int targetSampleIndex = sampleIndex + sampleOffsets[oscillatorIndex];
					if (targetSampleIndex < totalDuration)
					{
						samples[targetSampleIndex] += generateWave(phases[oscillatorIndex], secondaryFreqValue
								* volumeScales[oscillatorIndex] >> 15, primaryEnvelope.repeatMode);
						phases[oscillatorIndex] += (primaryFreqValue * phaseSteps[oscillatorIndex] >> 16)
								+ phaseIncrements[oscillatorIndex];
					}
				}

		}

		if (noiseEnvelope != null)
		{
			noiseEnvelope.reset();
			echoEnvelope.reset();
			int noisePhaseStep = 0;
			int currentNoisePhase = 0;
			int noiseSwitchFlag = 1;
			for (int sampleIndex = 0; sampleIndex < totalDuration; sampleIndex++)
			{
				int primaryNoiseValue = noiseEnvelope.nextValue(totalDuration);
				int secondaryNoiseValue = echoEnvelope.nextValue(totalDuration);
				if (noiseSwitchFlag != 0)
				{
					int rangeWidth = noiseEnvelope.endIndex - noiseEnvelope.startIndex;
					noisePhaseStep = noiseEnvelope.startIndex + (rangeWidth * primaryNoiseValue >> 8);
				}
				else
				{
					int rangeWidth = noiseEnvelope.endIndex - noiseEnvelope.startIndex;
					noisePhaseStep = noiseEnvelope.startIndex + (rangeWidth * secondaryNoiseValue >> 8);
				}
				currentNoisePhase += 256;
				if (currentNoisePhase >= noisePhaseStep)
				{
					currentNoisePhase = 0;
					noiseSwitchFlag = noiseSwitchFlag == 0 ? 1 : 0;
				}
				if (noiseSwitchFlag != 0)
					samples[sampleIndex] = 0;
			}

		}
		if (echoDelay > 0 && echoVolume > 0)
		{
			int delaySamples = (int) ((double) echoDelay * sampleStep);
			for (int sampleIndex = delaySamples; sampleIndex < totalDuration; sampleIndex++)
				samples[sampleIndex] += samples[sampleIndex - delaySamples] * echoVolume / 100;

		}
		if (filter.sectionCounts[0] > 0 || filter.sectionCounts[1] > 0)
		{
			filterEnvelope.reset();
			int currentFilterFreq = filterEnvelope.nextValue(totalDuration + 1);
			float currentFrequencyRatioA = (float) currentFilterFreq / 65536F;
			int numCoefficientsA = filter.computeCoefficients(0, currentFrequencyRatioA);
			float currentFrequencyRatioB = (float) currentFilterFreq / 65536F;
			int numCoefficientsB = filter.computeCoefficients(1, currentFrequencyRatioB);
			if (totalDuration >= numCoefficientsA + numCoefficientsB)
			{
				int sampleIndex = 0;
				int blockSize = numCoefficientsB;
				if (blockSize > totalDuration - numCoefficientsA)
					blockSize = totalDuration - numCoefficientsA;
				int filterIndex;
				for (; sampleIndex < blockSize; sampleIndex++)
				{
					int output = (int) ((long) ResonanceFilter.gain * (long) samples[sampleIndex + numCoefficientsA] >> 16);
					for (filterIndex = 0; filterIndex < numCoefficientsA; filterIndex++)
						output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
								* (long) ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

					for (filterIndex = 0; filterIndex < sampleIndex; filterIndex++)
						output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
								* (long) ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

					samples[sampleIndex] = output;
					currentFilterFreq = filterEnvelope.nextValue(totalDuration + 1);
				}

				int currentChunkSize = 128;
				do
				{
					if (currentChunkSize > totalDuration - numCoefficientsA)
						currentChunkSize = totalDuration - numCoefficientsA;
					for (; sampleIndex < currentChunkSize; sampleIndex++)
					{
						int output = (int) ((long) ResonanceFilter.gain * (long) samples[sampleIndex + numCoefficientsA] >> 16);
						for (filterIndex = 0; filterIndex < numCoefficientsA; filterIndex++)
							output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
									* (long) ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

						for (filterIndex = 0; filterIndex < numCoefficientsB; filterIndex++)
							output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
									* (long) ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

						samples[sampleIndex] = output;
						currentFilterFreq = filterEnvelope.nextValue(totalDuration + 1);
					}

					if (sampleIndex >= totalDuration - numCoefficientsA)
						break;
					currentFrequencyRatioA = (float) currentFilterFreq / 65536F;
					numCoefficientsA = filter.computeCoefficients(0, currentFrequencyRatioA);
					currentFrequencyRatioB = (float) currentFilterFreq / 65536F;
					numCoefficientsB = filter.computeCoefficients(1, currentFrequencyRatioB);
					currentChunkSize += 128;
				} while (true);
				for (; sampleIndex < totalDuration; sampleIndex++)
				{
					int output = 0;
					for (filterIndex = (sampleIndex + numCoefficientsA) - totalDuration; filterIndex < numCoefficientsA; filterIndex++)
						output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
								* (long) ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

					for (filterIndex = 0; filterIndex < numCoefficientsB; filterIndex++)
						output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
								* (long) ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

					samples[sampleIndex] = output;
					currentFilterFreq = filterEnvelope.nextValue(totalDuration + 1);
				}

			}
		}
		for (int sampleIndex = 0; sampleIndex < totalDuration; sampleIndex++)
		{
			if (samples[sampleIndex] < -32768)
				samples[sampleIndex] = -32768;
			if (samples[sampleIndex] > 32767)
				samples[sampleIndex] = 32767;
		}

		return samples;
	}

	private final int generateWave(int phase, int amplitude, int waveType)
	{
		if (waveType == 1)
			if ((phase & 0x7fff) < 16384)
				return amplitude;
			else
				return -amplitude;
		if (waveType == 2)
			return sineTable[phase & 0x7fff] * amplitude >> 14;
		if (waveType == 3)
			return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
		if (waveType == 4)
			return noiseTable[phase / 2607 & 0x7fff] * amplitude;
		else
			return 0;
	}

	final void readSound(BitReader io)
	{
		primaryEnvelope = new Envelope();
		primaryEnvelope.readEnvelope(io);
		secondaryEnvelope = new Envelope();
		secondaryEnvelope.readEnvelope(io);
		int i = io.readUnsignedByte(-29);
		if (i != 0)
		{
			io.position--;
			vibratoEnvelope = new Envelope();
			vibratoEnvelope.readEnvelope(io);
			vibratoDepthEnvelope = new Envelope();
			vibratoDepthEnvelope.readEnvelope(io);
		}
		i = io.readUnsignedByte(-48);
		if (i != 0)
		{
			io.position--;
			pitchEnvelope = new Envelope();
			pitchEnvelope.readEnvelope(io);
			pitchDepthEnvelope = new Envelope();
			pitchDepthEnvelope.readEnvelope(io);
		}
		i = io.readUnsignedByte(-39);
		if (i != 0)
		{
			io.position--;
			noiseEnvelope = new Envelope();
			noiseEnvelope.readEnvelope(io);
			echoEnvelope = new Envelope();
			echoEnvelope.readEnvelope(io);
		}
		for (int j = 0; j < 10; j++)
		{
			i = io.readSmart(false);
			if (i == 0)
				break;
			oscillatorTypes[j] = i;
			semitones[j] = io.readSignedSmart(-49152);
			detune[j] = io.readSmart(false);
		}

		echoDelay = io.readSmart(false);
		echoVolume = io.readSmart(false);
		length = io.readUnsignedShort(-9274);
		delay = io.readUnsignedShort(-9274);
		filter = new ResonanceFilter();
		filterEnvelope = new Envelope();
		filter.read(io, filterEnvelope);
	}

	public static void clearTables()
	{
		samples = null;
		noiseTable = null;
		sineTable = null;
		phases = null;
		sampleOffsets = null;
		volumeScales = null;
		phaseSteps = null;
		phaseIncrements = null;
	}

	public SoundSynthesizer()
	{
		echoDelay = 0;
		oscillatorTypes = new int[5];
		semitones = new int[5];
		echoVolume = 100;
		detune = new int[5];
		delay = 0;
	}

	static 
	{
		Random random = new Random(0L);
		for (int i = 0; i < 32768; i++)
			noiseTable[i] = (random.nextInt() & 2) - 1;

		sineTable = new int[32768];
		for (int i = 0; i < 32768; i++)
			sineTable[i] = (int) (Math.sin((double) i / 5215.1903000000004D) * 16384D);

		samples = new int[220500];
	}
}
