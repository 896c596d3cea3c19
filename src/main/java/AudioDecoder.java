/**
 * Decodes a packetised, block-transformed mono audio stream into signed 8-bit PCM and wraps it in
 * an AudioClip with rate and loop points. Shared tables (block sizes, twiddle and bit-reversal
 * tables, codebooks, floors, residues, mappings, modes) are static, built once from file 0 of
 * group 0 by ensureTables/initTables and dropped by releaseTables. openPacket or openPacketAt
 * loads those tables and then builds an instance, whose constructor splits its data into header
 * fields and packets. decodeAudio then runs decodePacket on each packet in turn, and each packet's
 * bits pass through the static bit cursor. decodePacket runs an inverse transform, windows the
 * block, and overlap-adds it with the previous block.
 */
final class AudioDecoder extends BaseDecoder {

	private int sampleRate;
	private int totalSamples;
	private int loopStart;
	private int loopEnd;
	private boolean loopFlag;
	private byte[][] packets;

	/**
	 * Set only at the end of initTables and cleared by releaseTables; ensureTables reads it to
	 * decide whether to parse the header again.
	 */
	private static boolean initialized = false;
	/**
	 * Bit cursor shared by every instance: the byte array, the index of the current byte, and a
	 * bit offset of 0..7 into that byte, read least significant bit first.
	 */
	private static byte[] inputData;
	private static int inputPos;
	private static int bitPos;

	static ChannelMapping[] codebooks;
	private static ResidueDecoder[] floors;
	private static MappingDecoder[] residues;
	private static ChannelHeader[] mappings;
	private static boolean[] modeBlockFlags;
	private static int[] modeMappings;

	private static int shortBlockSize;
	private static int longBlockSize;
	/**
	 * Work buffer for the current block, swapped with an instance's overlapBuffer after each
	 * packet, so both arrays hold longBlockSize floats.
	 */
	private static float[] scratchBuffer;

	private static float[] shortTwiddle0;
	private static float[] shortTwiddle1;
	private static float[] shortTwiddle2;
	private static float[] longTwiddle0;
	private static float[] longTwiddle1;
	private static float[] longTwiddle2;
	private static int[] shortBitrev;
	private static int[] longBitrev;

	/**
	 * Previous block's windowed output; overlapLength is that block's size (0 before the first
	 * packet), and carryLength is how many samples from its midpoint onward go into the next
	 * result.
	 */
	private float[] overlapBuffer;
	private int overlapLength;
	private int carryLength;
	private boolean prevSilent;
	private byte[] outBuffer;
	private int outPos;
	private int blockIndex;

	private static final void setInput(byte[] buf, int offset) {
		inputData = buf;
		inputPos = offset;
		bitPos = 0;
	}

	private static final void initTables(byte[] headerData) {
		setInput(headerData, 0);

		// Each block size is two to the power of a 4-bit field, so a field of 8 gives 256 samples.
		shortBlockSize = 1 << readBits(4);
		longBlockSize = 1 << readBits(4);
		scratchBuffer = new float[longBlockSize];

		for (int blockType = 0; blockType < 2; blockType++) {
			int n = blockType != 0 ? longBlockSize : shortBlockSize;
			int n2 = n >> 1;
			int n4 = n >> 2;
			int n8 = n >> 3;

			// n/4 complex pairs (cos, -sin) at angle 4πi/n, used by the butterfly stages of the
			// inverse transform.
			float[] tab1 = new float[n2];
			for (int i = 0; i < n4; i++) {
				tab1[2 * i] = (float) Math
						.cos((4 * i) * Math.PI / n);
				tab1[2 * i + 1] = -(float) Math
						.sin((4 * i) * Math.PI / n);
			}

			float[] tab2 = new float[n2];
			for (int i = 0; i < n4; i++) {
				tab2[2 * i] = (float) Math
						.cos((2 * i + 1) * Math.PI / (2 * n));
				tab2[2 * i + 1] = (float) Math
						.sin((2 * i + 1) * Math.PI / (2 * n));
			}

			float[] tab3 = new float[n4];
			for (int i = 0; i < n8; i++) {
				tab3[2 * i] = (float) Math
						.cos((4 * i + 2) * Math.PI / n);
				tab3[2 * i + 1] = -(float) Math
						.sin((4 * i + 2) * Math.PI / n);
			}

			int[] rev = new int[n8];
			int revBits = RangeUtil.bitLength(-99, n8 - 1);
			for (int l = 0; l < n8; l++) {
				rev[l] = BitReverseUtil.reverse(-1, revBits, l);
			}

			if (blockType != 0) {
				longTwiddle0 = tab1;
				longTwiddle1 = tab2;
				longTwiddle2 = tab3;
				longBitrev = rev;
			} else {
				shortTwiddle0 = tab1;
				shortTwiddle1 = tab2;
				shortTwiddle2 = tab3;
				shortBitrev = rev;
			}
		}

		// Each count is stored minus one, so a field of 0 still yields one entry.
		int codebookCount = readBits(8) + 1;
		codebooks = new ChannelMapping[codebookCount];
		for (int entry = 0; entry < codebookCount; entry++) {
			codebooks[entry] = new ChannelMapping();
		}

		// Time entries are read as 16-bit values and thrown away, only to advance the cursor.
		int timeCount = readBits(6) + 1;
		for (int entry = 0; entry < timeCount; entry++) {
			readBits(16);
		}

		int floorCount = readBits(6) + 1;
		floors = new ResidueDecoder[floorCount];
		for (int entry = 0; entry < floorCount; entry++) {
			floors[entry] = new ResidueDecoder();
		}

		int residueCount = readBits(6) + 1;
		residues = new MappingDecoder[residueCount];
		for (int entry = 0; entry < residueCount; entry++) {
			residues[entry] = new MappingDecoder();
		}

		int mappingCount = readBits(6) + 1;
		mappings = new ChannelHeader[mappingCount];
		for (int entry = 0; entry < mappingCount; entry++) {
			mappings[entry] = new ChannelHeader();
		}

		int modeCount = readBits(6) + 1;
		modeBlockFlags = new boolean[modeCount];
		modeMappings = new int[modeCount];
		// Each mode holds a long-block flag, two skipped 16-bit fields, and an 8-bit index into
		// mappings.
		for (int i = 0; i < modeCount; i++) {
			modeBlockFlags[i] = readBit() != 0;
			readBits(16);
			readBits(16);
			modeMappings[i] = readBits(8);
		}

		initialized = true;
	}

	private final void parseHeader(byte[] data) {
		BitReader reader = new BitReader(data);
		sampleRate = reader.readInt(0);
		totalSamples = reader.readInt(0);
		loopStart = reader.readInt(0);
		loopEnd = reader.readInt(0);
		// A negative loop end marks a looping clip and is stored complemented, so -1001 becomes
		// 1000 with loopFlag set.
		if (loopEnd < 0) {
			loopEnd ^= -1;
			loopFlag = true;
		}

		int packetCount = reader.readInt(0);
		packets = new byte[packetCount][];
		// A packet's length is a run of unsigned bytes that is summed while each byte is 255; for
		// example 255, 255, 10 gives 520.
		for (int i = 0; i < packetCount; i++) {
			int totalLength = 0;
			int chunkLength;
			do {
				chunkLength = reader.readUnsignedByte(-37);
				totalLength += chunkLength;
			} while (chunkLength >= 255);
			byte[] packet = new byte[totalLength];
			reader.readBytes(totalLength, 0, packet, 0);
			packets[i] = packet;
		}
	}

	/**
	 * The cursor moves to the next byte only after the eighth bit, when bitPos reaches 8 and wraps
	 * back to 0.
	 */
	static final int readBit() {
		int result = inputData[inputPos] >> bitPos & 1;
		bitPos++;
		inputPos += bitPos >> 3;
		bitPos &= 7;
		return result;
	}

	/**
	 * Bits are gathered least significant first; whole remaining parts of bytes are used up before
	 * the partial tail. Example: with bitPos 5 and n 6, the top 3 bits of the current byte become
	 * result bits 0-2, and the low 3 bits of the next byte become bits 3-5, leaving bitPos at 3.
	 */
	static final int readBits(int n) {
		int result = 0;
		int shift = 0;
		while (n >= 8 - bitPos) {
			int available = 8 - bitPos;
			result += (inputData[inputPos] >> bitPos & (1 << available) - 1) << shift;
			bitPos = 0;
			inputPos++;
			shift += available;
			n -= available;
		}
		if (n > 0) {
			result += (inputData[inputPos] >> bitPos & (1 << n) - 1) << shift;
			bitPos += n;
		}
		return result;
	}

	/**
	 * The optional one-element budget is decreased by the number of samples written. When it
	 * reaches zero the method returns null, but outBuffer and blockIndex are kept, so a later call
	 * resumes at the same packet.
	 */
	final AudioClip decodeAudio(int[] samplesToDecode) {
		if (samplesToDecode != null && samplesToDecode[0] <= 0) {
			return null;
		}

		if (outBuffer == null) {
			overlapLength = 0;
			overlapBuffer = new float[longBlockSize];
			outBuffer = new byte[totalSamples];
			outPos = 0;
			blockIndex = 0;
		}

		while (blockIndex < packets.length) {
			if (samplesToDecode != null && samplesToDecode[0] <= 0) {
				return null;
			}

			float[] block = decodePacket(blockIndex);
			if (block != null) {
				int written = outPos;
				int length = block.length;
				// Clamps the copy so the total output never goes past totalSamples.
				if (length > totalSamples - written) {
					length = totalSamples - written;
				}
				for (int i = 0; i < length; i++) {
					// Maps [-1, 1] onto 0..256; out-of-range values become 0 (negative) or -1
					// (above 255). For example 300 becomes -1, then -129, which casts to byte 127,
					// and 0.5 becomes 192, stored as 64.
					int sample = (int) (128.0f + 128.0f * block[i]);
					if ((sample & -256) != 0) {
						sample = ~sample >> 31;
					}
					outBuffer[written++] = (byte) (sample - 128);
				}
				if (samplesToDecode != null) {
					samplesToDecode[0] -= written - outPos;
				}
				outPos = written;
			}

			blockIndex++;
		}

		// Hands the finished buffer to the clip and clears the state, so another call would start
		// decoding from the first packet.
		overlapBuffer = null;
		byte[] result = outBuffer;
		outBuffer = null;
		return new AudioClip(sampleRate, result, loopStart, loopEnd,
				loopFlag);
	}

	/**
	 * If the shared tables are not loaded yet, it asks holder for the file and returns null, so
	 * the caller has to try again.
	 */
	final static AudioDecoder openPacket(ByteBufferHolder holder, int group,
			int file) {
		if (!ensureTables(holder)) {
			holder.requestFile(true, file, group);
			return null;
		}
		byte[] data = holder.getFile(file, group, -23812);
		if (data == null) {
			return null;
		}
		return new AudioDecoder(data);
	}

	/**
	 * Bit 31 is the sign, bits 21-30 hold a 10-bit exponent biased by 788, and the low 21 bits are
	 * the mantissa; exponent field 788 with mantissa 3 gives 3.0.
	 */
	final static float unpackFloat(int encoded) {
		int mantissa = encoded & 2097151;
		int sign = encoded & -2147483648;
		int exponent = (encoded & 2145386496) >> 21;
		if (sign != 0) {
			mantissa = -mantissa;
		}
		return (float) (mantissa * Math.pow(2.0, exponent - 788));
	}

	/**
	 * After this call, the next ensureTables parses the header file again.
	 */
	public static void releaseTables() {
		initialized = false;
		inputData = null;
		codebooks = null;
		floors = null;
		residues = null;
		mappings = null;
		modeBlockFlags = null;
		modeMappings = null;
		scratchBuffer = null;

		shortTwiddle0 = null;
		shortTwiddle1 = null;
		shortTwiddle2 = null;
		longTwiddle0 = null;
		longTwiddle1 = null;
		longTwiddle2 = null;
		shortBitrev = null;
		longBitrev = null;
	}

	private AudioDecoder(byte[] data) {
		parseHeader(data);
	}

	/**
	 * Returns null for the first packet, when overlapLength is 0, because there is no earlier
	 * block to overlap with. It returns null too if the previous block was too short to leave
	 * samples.
	 */
	private final float[] decodePacket(int index) {
		setInput(packets[index], 0);
		// The first bit of each packet is read and ignored.
		readBit();
		int modeIndex = readBits(RangeUtil.bitLength(-127, modeMappings.length - 1));
		boolean longBlock = modeBlockFlags[modeIndex];
		int n = longBlock ? longBlockSize : shortBlockSize;
		boolean prevLongOk = false;
		boolean nextLongOk = false;
		// Long blocks carry two flags that say whether the previous and next blocks are also long.
		if (longBlock) {
			prevLongOk = readBit() != 0;
			nextLongOk = readBit() != 0;
		}

		int outStart = n >> 1;
		int overlapStart0;
		int overlapEnd0;
		int overlapLen0;
		// Next to a short block, the left window narrows to the short overlap centred at n/4; with
		// n 2048 and short 256 it covers 448 to 576, a length of 128.
		if (longBlock && !prevLongOk) {
			overlapStart0 = (n >> 2) - (shortBlockSize >> 2);
			overlapEnd0 = (n >> 2) + (shortBlockSize >> 2);
			overlapLen0 = shortBlockSize >> 1;
		} else {
			overlapStart0 = 0;
			overlapEnd0 = outStart;
			overlapLen0 = n >> 1;
		}

		int overlapStart1;
		int overlapEnd1;
		int overlapLen1;
		// The same narrowing on the right, centred at 3n/4; with n 2048 and short 256 it covers
		// 1472 to 1600.
		if (longBlock && !nextLongOk) {
			overlapStart1 = n - (n >> 2) - (shortBlockSize >> 2);
			overlapEnd1 = n - (n >> 2) + (shortBlockSize >> 2);
			overlapLen1 = shortBlockSize >> 1;
		} else {
			overlapStart1 = outStart;
			overlapEnd1 = n;
			overlapLen1 = n >> 1;
		}

		ChannelHeader mapping = mappings[modeMappings[modeIndex]];
		// A false result from the floor's decode marks the block silent; the residue decoders
		// still run and are passed that flag.
		boolean silent = !floors[mapping.submapFloors[mapping.mux]].decode();

		for (int i = 0; i < mapping.submapCount; i++) {
			residues[mapping.submapResidues[i]].decodeInto(
					scratchBuffer, n >> 1, silent);
		}

		if (!silent) {
			floors[mapping.submapFloors[mapping.mux]].synthesize(scratchBuffer, n >> 1);
		}

		if (silent) {
			// A silent block contributes zeros, but the buffers are still swapped below so the
			// next block lines up.
			for (int i = n >> 1; i < n; i++) {
				scratchBuffer[i] = 0.0F;
			}
		} else {
			int halfN = n >> 1;
			int quarterN = n >> 2;
			int eighthN = n >> 3;
			float[] data = scratchBuffer;

			// Inverse transform: halve the spectrum and mirror it negated into the upper half,
			// then apply the twiddle rotations, the butterfly passes, the bit-reversal swaps and
			// the final reordering.
			for (int i = 0; i < halfN; i++) {
				data[i] *= 0.5F;
			}

			for (int i = halfN; i < n; i++) {
				data[i] = -data[n - i - 1];
			}

			float[] twiddle0 = longBlock ? longTwiddle0 : shortTwiddle0;
			float[] twiddle1 = longBlock ? longTwiddle1 : shortTwiddle1;
			float[] twiddle2 = longBlock ? longTwiddle2 : shortTwiddle2;
			int[] bitrev = longBlock ? longBitrev : shortBitrev;

			for (int i = 0; i < quarterN; i++) {
				float t0 = data[4 * i] - data[n - 4 * i - 1];
				float t1 = data[4 * i + 2] - data[n - 4 * i - 3];
				float tw0 = twiddle0[2 * i];
				float tw1 = twiddle0[2 * i + 1];
				data[n - 4 * i - 1] = t0 * tw0 - t1 * tw1;
				data[n - 4 * i - 3] = t0 * tw1 + t1 * tw0;
			}

			for (int i = 0; i < eighthN; i++) {
				float t0 = data[halfN + 3 + 4 * i];
				float t1 = data[halfN + 1 + 4 * i];
				float t2 = data[4 * i + 3];
				float t3 = data[4 * i + 1];
				data[halfN + 3 + 4 * i] = t0 + t2;
				data[halfN + 1 + 4 * i] = t1 + t3;
				float tw0 = twiddle0[halfN - 4 - 4 * i];
				float tw1 = twiddle0[halfN - 3 - 4 * i];
				data[4 * i + 3] = (t0 - t2) * tw0 - (t1 - t3) * tw1;
				data[4 * i + 1] = (t1 - t3) * tw0 + (t0 - t2) * tw1;
			}

			int log2n = RangeUtil.bitLength(-81, n - 1);
			// Pass p splits the block into 2<<p pairs of sub-blocks and applies the twiddles at
			// stride 8<<p.
			for (int p = 0; p < log2n - 3; p++) {
				int stride = n >> p + 2;
				int step = 8 << p;
				for (int q = 0; q < 2 << p; q++) {
					int bsoff = n - stride * 2 * q;
					int bso2off = n - stride * (2 * q + 1);
					for (int t = 0; t < n >> p + 4; t++) {
						float v0 = data[bsoff - 1 - 4 * t];
						float v1 = data[bsoff - 3 - 4 * t];
						float v2 = data[bso2off - 1 - 4 * t];
						float v3 = data[bso2off - 3 - 4 * t];
						data[bsoff - 1 - 4 * t] = v0 + v2;
						data[bsoff - 3 - 4 * t] = v1 + v3;
						float w0 = twiddle0[t * step];
						float w1 = twiddle0[t * step + 1];
						data[bso2off - 1 - 4 * t] = (v0 - v2) * w0 - (v1 - v3) * w1;
						data[bso2off - 3 - 4 * t] = (v1 - v3) * w0 + (v0 - v2) * w1;
					}
				}
			}

			// Bit-reversal reorder: 8-float groups i and bitrev[i] trade their odd entries, and i
			// < j makes each pair swap only once.
			for (int i = 1; i < eighthN - 1; i++) {
				int j = bitrev[i];
				if (i < j) {
					int ia = 8 * i;
					int ja = 8 * j;

					float tmp = data[ia + 1];
					data[ia + 1] = data[ja + 1];
					data[ja + 1] = tmp;

					tmp = data[ia + 3];
					data[ia + 3] = data[ja + 3];
					data[ja + 3] = tmp;

					tmp = data[ia + 5];
					data[ia + 5] = data[ja + 5];
					data[ja + 5] = tmp;

					tmp = data[ia + 7];
					data[ia + 7] = data[ja + 7];
					data[ja + 7] = tmp;
				}
			}

			for (int i = 0; i < halfN; i++) {
				data[i] = data[2 * i + 1];
			}

			for (int i = 0; i < eighthN; i++) {
				data[n - 1 - 2 * i] = data[4 * i];
				data[n - 2 - 2 * i] = data[4 * i + 1];
				data[n - quarterN - 1 - 2 * i] = data[4 * i + 2];
				data[n - quarterN - 2 - 2 * i] = data[4 * i + 3];
			}

			for (int i = 0; i < eighthN; i++) {
				float w0 = twiddle2[2 * i];
				float w1 = twiddle2[2 * i + 1];
				float x0 = data[halfN + 2 * i];
				float x1 = data[halfN + 2 * i + 1];
				float y0 = data[n - 2 - 2 * i];
				float y1 = data[n - 1 - 2 * i];

				float p0 = w1 * (x0 - y0) + w0 * (x1 + y1);
				data[halfN + 2 * i] = (x0 + y0 + p0) * 0.5F;
				data[n - 2 - 2 * i] = (x0 + y0 - p0) * 0.5F;

				float p1 = w1 * (x1 + y1) - w0 * (x0 - y0);
				data[halfN + 2 * i + 1] = (x1 - y1 + p1) * 0.5F;
				data[n - 1 - 2 * i] = (-x1 + y1 + p1) * 0.5F;
			}

			for (int i = 0; i < quarterN; i++) {
				data[i] = data[2 * i + halfN] * twiddle1[2 * i] + data[2
						* i + 1 + halfN]
						* twiddle1[2 * i + 1];
				data[halfN - 1 - i] = data[2 * i + halfN]
						* twiddle1[2 * i + 1] - data[2 * i + 1 + halfN]
						* twiddle1[2 * i];
			}

			// These quarter moves unfold the result into its final time-domain layout across the
			// whole block.
			for (int i = 0; i < quarterN; i++) {
				data[n - quarterN + i] = -data[i];
			}

			for (int i = 0; i < quarterN; i++) {
				data[i] = data[quarterN + i];
			}

			for (int i = 0; i < quarterN; i++) {
				data[quarterN + i] = -data[quarterN - i - 1];
			}

			for (int i = 0; i < quarterN; i++) {
				data[halfN + i] = data[n - i - 1];
			}

			// apply the overlap window to both block edges
			for (int i = overlapStart0; i < overlapEnd0; i++) {
				// Rising window sin(π/2·sin²(π(k+0.5)/(2L))) across the left overlap of length L;
				// the right loop shifts the phase by π/2 to get the falling half.
				double pos = (i - overlapStart0 + 0.5) / overlapLen0;
				float window = (float) Math.sin(pos * 0.5
						* Math.PI);
				scratchBuffer[i] *= (float) Math
						.sin(Math.PI / 2 * window * window);
			}

			for (int i = overlapStart1; i < overlapEnd1; i++) {
				double pos = (i - overlapStart1 + 0.5) / overlapLen1;
				float window = (float) Math.sin(pos * 0.5
						* Math.PI + Math.PI / 2);
				scratchBuffer[i] *= (float) Math
						.sin(Math.PI / 2 * window * window);
			}
		}

		float[] result = null;
		if (overlapLength > 0) {
			// The shift binds after the addition, so the length is (prev + n)/4; a 256 block
			// before a 2048 block gives 576.
			result = new float[overlapLength + n >> 2];

			if (!prevSilent) {
				// Adds the previous block's tail, starting at its midpoint.
				for (int i = 0; i < carryLength; i++) {
					result[i] += overlapBuffer[(overlapLength >> 1) + i];
				}
			}

			if (!silent) {
				// The current block's first half, from overlapStart0 on, is added so that it ends
				// at the end of the result.
				for (int i = overlapStart0; i < n >> 1; i++) {
					result[result.length - (n >> 1) + i] += scratchBuffer[i];
				}
			}

		}

		// Swapping the arrays keeps this block's output for the next overlap without a copy; the
		// old array becomes the work buffer and is overwritten.
		float[] temp = overlapBuffer;
		overlapBuffer = scratchBuffer;
		scratchBuffer = temp;
		overlapLength = n;
		// Samples after the midpoint that the next call will carry; with n 2048 and a short block
		// next, that is 1600 - 1024 = 576.
		carryLength = overlapEnd1 - (n >> 1);
		prevSilent = silent;
		return result;
	}

	/**
	 * Loads the shared tables from file 0 of group 0 the first time; it returns false while that
	 * file is unavailable.
	 */
	private static final boolean ensureTables(ByteBufferHolder holder) {
		if (!initialized) {
			byte[] headerData = holder.getFile(0, 0, -23812);
			if (headerData == null) {
				return false;
			}
			initTables(headerData);
		}
		return true;
	}

	/**
	 * Same as openPacket, but the packet data is looked up by group entry.
	 */
	final static AudioDecoder openPacketAt(ByteBufferHolder holder, int group) {
		if (!ensureTables(holder)) {
			holder.requestEntry(group, 114);
			return null;
		}
		byte[] data = holder.getEntry(group, -2);
		if (data == null) {
			return null;
		}
		return new AudioDecoder(data);
	}

}
