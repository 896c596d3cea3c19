/**
 * Reads a codebook from the AudioDecoder bit stream, builds a binary decoding tree from its code
 * lengths, and can expand a table of float vectors, one per entry. The constructor reads the
 * header and code lengths, calls buildCodeTree, and then reads the vector lookup. After that,
 * decodeEntry consumes bits down to a leaf and nextVector returns that entry's vector. The vector
 * table exists only when the lookup type is above zero.
 */
final class ChannelMapping {

	int dimensions;
	private int entryCount;
	private int[] codeLengths;
	private float[][] values;
	private int[] codeTree;
	private int[] multiplicands;

	/**
	 * Starts one above the floating-point k-th root of n, which is 11 for n 100 and k 2. It then
	 * steps down until IntMath.power of the result with k no longer exceeds n, undoing any
	 * rounding in Math.pow.
	 */
	private static final int integerRoot(int n, int k)
	{
		int result = (int) Math.pow(n, 1.0D / k) + 1;
		for (; IntMath.power(result, -25652, k) > n; result--) continue;
		return result;
	}

	ChannelMapping()
	{
		AudioDecoder.readBits(24);
		this.dimensions = AudioDecoder.readBits(16);
		this.entryCount = AudioDecoder.readBits(24);
		this.codeLengths = new int[this.entryCount];
		boolean ordered = AudioDecoder.readBit() != 0;
		int index;
		if (ordered) {
			// Each count read gives how many following entries share the current length. The
			// length starts at the 5-bit value plus one and grows by one after each run.
			int length = AudioDecoder.readBits(5) + 1;
			index = 0;
			while (index < this.entryCount) {
				int count = AudioDecoder.readBits(RangeUtil.bitLength(-112, this.entryCount - index));
				for (int fill = 0; fill < count; fill++) {
					this.codeLengths[index++] = length;
				}
				length++;
			}
		} else {
			boolean sparse = AudioDecoder.readBit() != 0;
			index = 0;
			for (; index < this.entryCount; index++) {
				if (sparse && AudioDecoder.readBit() == 0) {
					this.codeLengths[index] = 0;
				} else {
					this.codeLengths[index] = AudioDecoder.readBits(5) + 1;
				}
			}
		}
		this.buildCodeTree();
		int lookupType = AudioDecoder.readBits(4);
		if (lookupType > 0) {
			float min = AudioDecoder.unpackFloat(AudioDecoder.readBits(32));
			float delta = AudioDecoder.unpackFloat(AudioDecoder.readBits(32));
			int valueBits = AudioDecoder.readBits(4) + 1;
			boolean sequenceP = AudioDecoder.readBit() != 0;
			int lookupValues;
			if (lookupType == 1) {
				lookupValues = integerRoot(this.entryCount, this.dimensions);
			} else {
				lookupValues = this.entryCount * this.dimensions;
			}
			this.multiplicands = new int[lookupValues];
			for (int i = 0; i < lookupValues; i++) {
				this.multiplicands[i] = AudioDecoder.readBits(valueBits);
			}
			this.values = new float[this.entryCount][this.dimensions];
			int lookupOffset;
			if (lookupType == 1) {
				for (int entryIndex = 0; entryIndex < this.entryCount; entryIndex++) {
					float last = 0.0F;
					lookupOffset = 1;
					for (int dim = 0; dim < this.dimensions; dim++) {
						// Every dimension draws on the same lookupValues scalars, picked by the
						// base-lookupValues digits of entryIndex. With 3 values, entry 7 uses 7 %
						// 3 = 1 for dim 0 and 7 / 3 % 3 = 2 for dim 1.
						int lookup = entryIndex / lookupOffset % lookupValues;
						float value = this.multiplicands[lookup] * delta + min + last;
						this.values[entryIndex][dim] = value;
						if (sequenceP) {
							last = value;
						}
						lookupOffset *= lookupValues;
					}
				}
			} else {
				for (int entryIndex = 0; entryIndex < this.entryCount; entryIndex++) {
					float last = 0.0F;
					lookupOffset = entryIndex * this.dimensions;
					for (int dim = 0; dim < this.dimensions; dim++) {
						float value = this.multiplicands[lookupOffset] * delta + min + last;
						this.values[entryIndex][dim] = value;
						if (sequenceP) {
							last = value;
						}
						lookupOffset++;
					}
				}
			}
		}
	}

	private final void buildCodeTree()
	{
		int[] codewords = new int[this.entryCount];
		int[] currentChain = new int[33];
		int bit;
		int internal;
		int codeword;
		int node;
		for (int entry = 0; entry < this.entryCount; entry++) {
			bit = this.codeLengths[entry];
			if (bit != 0) {
				// Codewords are left-justified in 32 bits, and internal is the last bit of a code
				// of this length. currentChain[len] holds the next free code of each length, so
				// lengths 1, 2 and 2 receive the codes 0, 10 and 11.
				internal = 1 << 32 - bit;
				codeword = currentChain[bit];
				codewords[entry] = codeword;
				// If that bit is clear, the next code of this length is its sibling. Otherwise it
				// comes from the slot for the next shorter length.
				if ((codeword & internal) == 0) {
					node = codeword | internal;
					for (int depth = bit - 1; depth >= 1; depth--) {
						int parentCode = currentChain[depth];
						if (parentCode != codeword) {
							break;
						}
						internal = 1 << 32 - depth;
						if ((parentCode & internal) != 0) {
							currentChain[depth] = currentChain[depth - 1];
							break;
						}
						currentChain[depth] = parentCode | internal;
					}
				} else {
					node = currentChain[bit - 1];
				}
				currentChain[bit] = node;
				for (int depth = bit + 1; depth <= 32; depth++) {
					if (currentChain[depth] == codeword) {
						currentChain[depth] = node;
					}
				}
			}
		}
		this.codeTree = new int[8];
		bit = 0;
		for (int entry = 0; entry < this.entryCount; entry++) {
			internal = this.codeLengths[entry];
			if (internal != 0) {
				codeword = codewords[entry];
				node = 0;
				// An internal node's slot holds the index of its 1-child, allocated from bit on
				// first use, with 0 meaning unset; its 0-child is the next index. For codes 0, 10
				// and 11 this gives codeTree[0] = 2 and codeTree[2] = 4, with leaves ~0 at 1, ~1
				// at 3 and ~2 at 4.
				for (int depth = 0; depth < internal; depth++) {
					int branchBit = Integer.MIN_VALUE >>> depth;
					if ((codeword & branchBit) != 0) {
						if (this.codeTree[node] == 0) {
							this.codeTree[node] = bit;
						}
						node = this.codeTree[node];
					} else {
						node++;
					}
					if (node >= this.codeTree.length) {
						int[] grown = new int[this.codeTree.length * 2];
						for (int i = 0; i < this.codeTree.length; i++) {
							grown[i] = this.codeTree[i];
						}
						this.codeTree = grown;
					}
					branchBit >>>= 1;
				}
				// leaves store the complement of the entry index
				this.codeTree[node] = ~entry;
				if (node >= bit) {
					bit = node + 1;
				}
			}
		}
	}

	final int decodeEntry()
	{
		int node = 0;
		// A non-negative slot is an internal node. A 1 bit jumps to the stored child and a 0 bit
		// steps to the next slot, until a negative leaf is reached and complemented back to the
		// entry index.
		while (this.codeTree[node] >= 0) {
			if (AudioDecoder.readBit() != 0) {
				node = this.codeTree[node];
			} else {
				node++;
			}
		}
		return ~this.codeTree[node];
	}

	final float[] nextVector()
	{
		return this.values[this.decodeEntry()];
	}
}
