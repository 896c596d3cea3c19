/**
 * Reads a partitioned residue layout from the audio bit stream when constructed, then decodes
 * vectors into an output array on request. The constructor reads a range, a partition size, a
 * class count, a classbook number and, for each class, an eight-bit mask of the passes that have a
 * codebook. decodeInto zeroes the output and then runs eight passes. On pass 0 it decodes each
 * partition's class from the classbook. On every pass it adds vectors from that class's codebook,
 * interleaved when residueType is 0 and in sequence otherwise.
 */
final class MappingDecoder {
	private int begin;
	private int end;
	private int partitionSize;
	private int classifications;
	private int[] books;

	private int classbook;

	final void decodeInto(float[] out, int count, boolean zeroOnly) {
		{
			for (int i = 0; count > i; i++) {
				out[i] = 0.0F;
			}

			if (zeroOnly) {
				return;
			}

			{
				int classesPerWord = AudioDecoder.codebooks[this.classbook].dimensions;
				// Any remainder of the range that does not fill a whole partition is ignored, for
				// example begin 0, end 100 and partitionSize 32 give 3 partitions.
				int partitionCount = (this.end - this.begin) / this.partitionSize;
				int[] classes = new int[partitionCount];
				for (int pass = 0; pass < 8; pass++) {
					for (int partition = 0; partition < partitionCount;) {
						int bookIdx;
						if (pass == 0) {
							int classCode = AudioDecoder.codebooks[this.classbook].decodeEntry();
							// One classbook entry packs classesPerWord class numbers as
							// base-classifications digits, with the most significant digit first;
							// with classifications 4 and two per word, code 9 gives 2 for this
							// partition and 1 for the next. Digits past the last partition are
							// still divided out but not stored.
							for (int i = classesPerWord - 1; i >= 0; i--) {
								if (partition + i < partitionCount) {
									classes[i + partition] = classCode % this.classifications;
								}

								classCode /= this.classifications;
							}
						}

						// Partition is advanced here rather than in the outer loop header, so one
						// class word covers up to classesPerWord partitions, and the break stops
						// at the last one.
						for (int word = 0; word < classesPerWord; word++) {
							bookIdx = classes[partition];
							// Each class owns eight consecutive slots, one per pass; -1 marks a
							// pass with no codebook, and that partition is then left unchanged on
							// this pass.
							int bookId = this.books[bookIdx * 8 + pass];
							if (bookId >= 0) {
								int dstOffset = this.begin + partition * this.partitionSize;
								ChannelMapping book = AudioDecoder.codebooks[bookId];
								if (0 == this.residueType) {
									// Interleaved layout: component k of the i-th vector goes to
									// offset i + k*div, so partitionSize 8 with 2-dimensional
									// vectors puts entry[0] at 0..3 and entry[1] at 4..7.
									int div = this.partitionSize / book.dimensions;

									for (int i = 0; i < div; i++) {
										float[] entry = book.nextVector();

										for (int k = 0; k < book.dimensions; k++) {
											out[dstOffset + i + k * div] += entry[k];
										}
									}
								} else {
									bookIdx = 0;

									while (bookIdx < this.partitionSize) {
										float[] entry = book.nextVector();
										for (int i = 0; i < book.dimensions; i++) {
											out[dstOffset + bookIdx++] += entry[i];
										}
									}
								}
							}

							if (++partition >= partitionCount) {
								break;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so these 16 bits are read before begin
	 * and end.
	 */
	private int residueType = AudioDecoder.readBits(16);

	MappingDecoder() {
		{
			this.begin = AudioDecoder.readBits(24);
			this.end = AudioDecoder.readBits(24);
			this.partitionSize = AudioDecoder.readBits(24) + 1;
			this.classifications = AudioDecoder.readBits(6) + 1;
			this.classbook = AudioDecoder.readBits(8);

			{
				int[] cascades = new int[this.classifications];
				int lowBits = AudioDecoder.readBits(3);
				boolean hasHighBits = AudioDecoder.readBit() != 0;
				int highBits = 0;
				if (hasHighBits) {
					highBits = AudioDecoder.readBits(5);
				}

				// Each class's pass mask is 3 low bits plus 5 optional high bits that are present
				// only when the flag bit is set.
				cascades[0] = highBits << 3 | lowBits;

				for (int i = 1; i < this.classifications; i++) {
					lowBits = AudioDecoder.readBits(3);
					hasHighBits = AudioDecoder.readBit() != 0;
					highBits = 0;
					if (hasHighBits) {
						highBits = AudioDecoder.readBits(5);
					}

					cascades[i] = highBits << 3 | lowBits;
				}

				this.books = new int[this.classifications * 8];
				for (int i = 0; i < this.classifications * 8; i++) {
					// Bit (i & 7) of class (i >> 3)'s mask decides whether an 8-bit codebook
					// number is read; mask 5 (binary 101) gives codebooks on passes 0 and 2 only.
					this.books[i] = (cascades[i >> 3] & 1 << (i & 7)) != 0 ? AudioDecoder.readBits(8) : -1;
				}

			}
		}
	}
}
