/*
 * Synthesizes one sound effect as integer samples in the signed 16-bit range, from parameters read
 * out of a BitReader. readSound must run first: it builds the pitch and volume envelopes, optional
 * vibrato, tremolo and gate pairs, oscillator settings, echo settings and a ResonanceFilter.
 * synthesize then mixes the oscillators under vibrato and tremolo, gates, echoes, filters and
 * clamps. It writes into a static sample buffer shared by every instance. Waveforms come from
 * static sine and noise tables built once at class load, with 32768 phase units per cycle.
 */
import java.util.Random;

final class SoundSynthesizer
{
	private Envelope tremoloEnvelope;
	private int echoVolume;
	private int echoDelay;
	private ResonanceFilter filter;
	private Envelope volumeEnvelope;
	private int oscillatorDelays[];
	private Envelope filterEnvelope;
	private static int noiseTable[] = new int[32768];
	private Envelope pitchEnvelope;
	private Envelope gateOnEnvelope;
	private static int sineTable[] = null;
	private int oscillatorVolumes[];
	int length = 500;
	private Envelope vibratoEnvelope;
	private static int samples[] = new int[220500];
	int delay;
	/**
	 * Per-oscillator working state for synthesize, static and so shared by all instances.
	 */
	private static int phaseSteps[] = new int[5];
	private static int sampleOffsets[] = new int[5];
	private static int volumeScales[] = new int[5];
	private static int phases[] = new int[5];
	private static int phaseIncrements[] = new int[5];
	private Envelope vibratoDepthEnvelope;
	private Envelope gateOffEnvelope;
	private Envelope tremoloDepthEnvelope;
	private int oscillatorPitches[];

	/**
	 * Returns the shared static buffer itself. Only the first sampleCount entries are valid, and
	 * only until the next call.
	 */
	final int[] synthesize(int sampleCount, int duration)
	{
		// The buffer only grows; a smaller request reuses the larger array.
		if (sampleCount > samples.length)
			samples = new int[sampleCount];
		ArrayCopier.clearInts(samples, 0, sampleCount);
		// Durations under 10 return the cleared buffer, that is, silence.
		if (duration < 10)
			return samples;
		// Samples per duration unit: 22050 samples over 1000 gives 22.05.
		double sampleStep = sampleCount / (duration + 0.0D);
		pitchEnvelope.reset();
		volumeEnvelope.reset();
		int vibratoPhaseStep = 0;
		int vibratoPhase = 0;
		int vibratoPhaseOffset = 0;
		if (vibratoEnvelope != null)
		{
			vibratoEnvelope.reset();
			vibratoDepthEnvelope.reset();
			// Converts the envelope's start-to-end span into phase units per sample; the loop
			// applies it as rate * step >> 16.
			vibratoPhaseStep = (int) ((vibratoEnvelope.end - vibratoEnvelope.start) * 32.768D / sampleStep);
			vibratoPhaseOffset = (int) (vibratoEnvelope.start * 32.768D / sampleStep);
		}
		int tremoloPhaseStep = 0;
		int tremoloPhase = 0;
		int tremoloPhaseOffset = 0;
		if (tremoloEnvelope != null)
		{
			tremoloEnvelope.reset();
			tremoloDepthEnvelope.reset();
			tremoloPhaseStep = (int) ((tremoloEnvelope.end - tremoloEnvelope.start) * 32.768D / sampleStep);
			tremoloPhaseOffset = (int) (tremoloEnvelope.start * 32.768D / sampleStep);
		}

		for (int oscillatorIndex = 0; oscillatorIndex < 5; oscillatorIndex++)
			if (oscillatorVolumes[oscillatorIndex] != 0)
			{
				phases[oscillatorIndex] = 0;
				sampleOffsets[oscillatorIndex] = (int) (oscillatorDelays[oscillatorIndex] * sampleStep);
				// Volume 100 maps to 16384. With envelope volume v, the oscillator amplitude is v
				// * 16384 >> 15, which is v / 2.
				volumeScales[oscillatorIndex] = (oscillatorVolumes[oscillatorIndex] << 14) / 100;
				// 1.0057929410678534 raised to 120 is 2, so each 120 units of oscillator pitch
				// doubles the phase step.
				phaseSteps[oscillatorIndex] = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768D * Math
						.pow(1.0057929410678534D, oscillatorPitches[oscillatorIndex]) / sampleStep);
				// A pitch start of 100 with a step of 22.05 gives 3276.8 / 22.05, truncated to 148
				// phase units per sample.
				phaseIncrements[oscillatorIndex] = (int) (pitchEnvelope.start * 32.768D / sampleStep);
			}

		for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++)
		{
			int pitch = pitchEnvelope.nextValue(sampleCount);
			int volume = volumeEnvelope.nextValue(sampleCount);
			if (vibratoEnvelope != null)
			{
				int vibratoRate = vibratoEnvelope.nextValue(sampleCount);
				int vibratoDepth = vibratoDepthEnvelope.nextValue(sampleCount);
				// Vibrato adds half the wave to pitch before pitch drives the oscillator phases.
				pitch += generateWave(vibratoPhase, vibratoDepth, vibratoEnvelope.waveform) >> 1;
				vibratoPhase += (vibratoRate * vibratoPhaseStep >> 16) + vibratoPhaseOffset;
			}
			if (tremoloEnvelope != null)
			{
				int tremoloRate = tremoloEnvelope.nextValue(sampleCount);
				int tremoloDepth = tremoloDepthEnvelope.nextValue(sampleCount);
				// Tremolo scales volume by (wave / 2 + 32768) / 32768: a wave of 16384 raises
				// volume by a quarter, and zero depth leaves it unchanged.
				volume = volume * ((generateWave(tremoloPhase, tremoloDepth, tremoloEnvelope.waveform) >> 1) + 32768) >> 15;
				tremoloPhase += (tremoloRate * tremoloPhaseStep >> 16) + tremoloPhaseOffset;
			}

			for (int oscillatorIndex = 0; oscillatorIndex < 5; oscillatorIndex++)
				if (oscillatorVolumes[oscillatorIndex] != 0)
				{
					int targetSampleIndex = sampleIndex + sampleOffsets[oscillatorIndex];
					// A delayed oscillator starts writing later; samples that fall past the end
					// are dropped and its phase is not advanced for them.
					if (targetSampleIndex < sampleCount)
					{
						samples[targetSampleIndex] += generateWave(phases[oscillatorIndex], volume
								* volumeScales[oscillatorIndex] >> 15, pitchEnvelope.waveform);
						phases[oscillatorIndex] += (pitch * phaseSteps[oscillatorIndex] >> 16)
								+ phaseIncrements[oscillatorIndex];
					}
				}

		}

		// The gate starts muted and toggles whenever gateCounter, raised by 256 per sample,
		// reaches switchPoint. Start 1024, end 2048 and value 128 give 1536, so each state lasts 6
		// samples.
		if (gateOffEnvelope != null)
		{
			gateOffEnvelope.reset();
			gateOnEnvelope.reset();
			int switchPoint = 0;
			int gateCounter = 0;
			int muted = 1;
			for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++)
			{
				int gateOffValue = gateOffEnvelope.nextValue(sampleCount);
				int gateOnValue = gateOnEnvelope.nextValue(sampleCount);
				// Both states interpolate between the gate-off envelope's start and end; only the
				// driving envelope value differs.
				if (muted != 0)
				{
					switchPoint = gateOffEnvelope.start + ((gateOffEnvelope.end - gateOffEnvelope.start) * gateOffValue >> 8);
				}
				else
				{
					switchPoint = gateOffEnvelope.start + ((gateOffEnvelope.end - gateOffEnvelope.start) * gateOnValue >> 8);
				}
				gateCounter += 256;
				if (gateCounter >= switchPoint)
				{
					gateCounter = 0;
					muted = muted == 0 ? 1 : 0;
				}
				if (muted != 0)
					samples[sampleIndex] = 0;
			}

		}
		if (echoDelay > 0 && echoVolume > 0)
		{
			// Runs forward in place, so later echoes include earlier ones. With a 10-sample delay
			// and volume 50, sample 20 gains half of sample 10, which already holds half of sample
			// 0.
			int delaySamples = (int) (echoDelay * sampleStep);
			for (int sampleIndex = delaySamples; sampleIndex < sampleCount; sampleIndex++)
				samples[sampleIndex] += samples[sampleIndex - delaySamples] * echoVolume / 100;

		}
		if (filter.sectionCounts[0] > 0 || filter.sectionCounts[1] > 0)
		{
			filterEnvelope.reset();
			int filterLevel = filterEnvelope.nextValue(sampleCount + 1);
			float currentFrequencyRatioA = filterLevel / 65536F;
			// The first envelope value, divided by 65536, sets the blend for the opening block;
			// later chunks refresh the coefficients.
			int numCoefficientsA = filter.computeCoefficients(0, currentFrequencyRatioA);
			float currentFrequencyRatioB = filterLevel / 65536F;
			int numCoefficientsB = filter.computeCoefficients(1, currentFrequencyRatioB);
			// Filtering is skipped when the buffer is shorter than the two coefficient counts
			// together.
			if (sampleCount >= numCoefficientsA + numCoefficientsB)
			{
				int sampleIndex = 0;
				int blockSize = numCoefficientsB;
				if (blockSize > sampleCount - numCoefficientsA)
					blockSize = sampleCount - numCoefficientsA;
				int filterIndex;
				for (; sampleIndex < blockSize; sampleIndex++)
				{
					// Outputs overwrite samples in place. Gain and feedforward terms read inputs
					// at sampleIndex and above, not yet overwritten, while feedback reads outputs
					// already written before sampleIndex.
					int output = (int) ((long) ResonanceFilter.gain * samples[sampleIndex + numCoefficientsA] >> 16);
					for (filterIndex = 0; filterIndex < numCoefficientsA; filterIndex++)
						output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
								* ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

					// Only sampleIndex earlier outputs exist in this opening block, so feedback
					// uses that many taps.
					for (filterIndex = 0; filterIndex < sampleIndex; filterIndex++)
						output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
								* ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

					samples[sampleIndex] = output;
					filterLevel = filterEnvelope.nextValue(sampleCount + 1);
				}

				// Coefficients are recomputed every 128 samples from the latest envelope value;
				// the loop stops once only the last numCoefficientsA samples remain.
				int currentChunkSize = 128;
				do
				{
					if (currentChunkSize > sampleCount - numCoefficientsA)
						currentChunkSize = sampleCount - numCoefficientsA;
					for (; sampleIndex < currentChunkSize; sampleIndex++)
					{
						int output = (int) ((long) ResonanceFilter.gain * samples[sampleIndex + numCoefficientsA] >> 16);
						for (filterIndex = 0; filterIndex < numCoefficientsA; filterIndex++)
							output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
									* ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

						for (filterIndex = 0; filterIndex < numCoefficientsB; filterIndex++)
							output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
									* ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

						samples[sampleIndex] = output;
						filterLevel = filterEnvelope.nextValue(sampleCount + 1);
					}

					if (sampleIndex >= sampleCount - numCoefficientsA)
						break;
					currentFrequencyRatioA = filterLevel / 65536F;
					numCoefficientsA = filter.computeCoefficients(0, currentFrequencyRatioA);
					currentFrequencyRatioB = filterLevel / 65536F;
					numCoefficientsB = filter.computeCoefficients(1, currentFrequencyRatioB);
					currentChunkSize += 128;
				} while (true);
				// The tail has fewer than numCoefficientsA inputs ahead. The feedforward sum
				// starts at the tap that lands on the last sample, and the gain term is dropped.
				for (; sampleIndex < sampleCount; sampleIndex++)
				{
					int output = 0;
					for (filterIndex = (sampleIndex + numCoefficientsA) - sampleCount; filterIndex < numCoefficientsA; filterIndex++)
						output += (int) ((long) samples[(sampleIndex + numCoefficientsA) - 1 - filterIndex]
								* ResonanceFilter.fixedCoefficients[0][filterIndex] >> 16);

					for (filterIndex = 0; filterIndex < numCoefficientsB; filterIndex++)
						output -= (int) ((long) samples[sampleIndex - 1 - filterIndex]
								* ResonanceFilter.fixedCoefficients[1][filterIndex] >> 16);

					samples[sampleIndex] = output;
					filterLevel = filterEnvelope.nextValue(sampleCount + 1);
				}

			}
		}
		// Clamps every sample into -32768 to 32767.
		for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++)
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
		// Square wave: +amplitude for the first half of each 32768-unit cycle, -amplitude for the
		// second half.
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
		pitchEnvelope = new Envelope();
		pitchEnvelope.readEnvelope(io);
		volumeEnvelope = new Envelope();
		volumeEnvelope.readEnvelope(io);
		// A nonzero byte means the optional pair is present. position steps back so the next read,
		// in readEnvelope, starts at that byte again.
		int value = io.readUnsignedByte(-29);
		if (value != 0)
		{
			io.position--;
			vibratoEnvelope = new Envelope();
			vibratoEnvelope.readEnvelope(io);
			vibratoDepthEnvelope = new Envelope();
			vibratoDepthEnvelope.readEnvelope(io);
		}
		value = io.readUnsignedByte(-48);
		if (value != 0)
		{
			io.position--;
			tremoloEnvelope = new Envelope();
			tremoloEnvelope.readEnvelope(io);
			tremoloDepthEnvelope = new Envelope();
			tremoloDepthEnvelope.readEnvelope(io);
		}
		value = io.readUnsignedByte(-39);
		if (value != 0)
		{
			io.position--;
			gateOffEnvelope = new Envelope();
			gateOffEnvelope.readEnvelope(io);
			gateOnEnvelope = new Envelope();
			gateOnEnvelope.readEnvelope(io);
		}
		for (int j = 0; j < 10; j++)
		{
			// A zero volume ends the oscillator list.
			value = io.readSmart(false);
			if (value == 0)
				break;
			oscillatorVolumes[j] = value;
			oscillatorPitches[j] = io.readSignedSmart(-49152);
			oscillatorDelays[j] = io.readSmart(false);
		}

		echoDelay = io.readSmart(false);
		echoVolume = io.readSmart(false);
		length = io.readUnsignedShort(-9274);
		delay = io.readUnsignedShort(-9274);
		filter = new ResonanceFilter();
		filterEnvelope = new Envelope();
		// filter.read fills filterEnvelope only when the filter parameters vary.
		filter.read(io, filterEnvelope);
	}

	public static void clearTables()
	{
		// synthesize and generateWave need these tables, and the static initializer never runs
		// again to rebuild them.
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
		// Echo stays off until readSound sets a positive delay; at the default volume of 100 the
		// delayed sample is added at full level.
		echoDelay = 0;
		oscillatorVolumes = new int[5];
		oscillatorPitches = new int[5];
		echoVolume = 100;
		oscillatorDelays = new int[5];
		delay = 0;
	}

	static 
	{
		// The fixed seed 0 gives the same noise table on every run, and (nextInt() & 2) - 1 is
		// always +1 or -1.
		Random random = new Random(0L);
		for (int i = 0; i < 32768; i++)
			noiseTable[i] = (random.nextInt() & 2) - 1;

		sineTable = new int[32768];
		// Dividing by 5215.19, about 32768 / (2 pi), spreads one full sine period across the 32768
		// entries.
		for (int i = 0; i < 32768; i++)
			sineTable[i] = (int) (Math.sin(i / 5215.1903000000004D) * 16384D);

		samples = new int[220500];
	}
}
