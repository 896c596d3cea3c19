final class MappingDecoder {
	private int offset;
	private int end;
	private int blockSize;
	private int entries;
	private int[] bookMap;

	private int classIndex;

	final void decodeInto(float[] out, int count, boolean zeroOnly) {
		{
			for (int i = 0; count > i; i++) {
				out[i] = 0.0F;
			}

			if (zeroOnly) {
				return;
			}

			{
				int modeIndex = AudioDecoder.modeConfigs[this.classIndex].dimensions;
				int reps = (this.end - this.offset) / this.blockSize;
				int[] classes = new int[reps];
				for (int pass = 0; pass < 8; pass++) {
					for (int outerStart = 0; outerStart < reps;) {
						int bookIdx;
						if (pass == 0) {
							int val = AudioDecoder.modeConfigs[this.classIndex].decodeEntry();
							for (int i = modeIndex - 1; i >= 0; i--) {
								if (outerStart + i < reps) {
									classes[i + outerStart] = val % this.entries;
								}

								val /= this.entries;
							}
						}

						for (int curPass = 0; curPass < modeIndex; curPass++) {
							bookIdx = classes[outerStart];
							int bookId = this.bookMap[bookIdx * 8 + pass];
							if (bookId >= 0) {
								int dstOffset = this.offset + outerStart * this.blockSize;
								ChannelMapping curBook = AudioDecoder.modeConfigs[bookId];
								if (0 == this.lookupBits) {
									int div = this.blockSize / curBook.dimensions;

									for (int i = 0; i < div; i++) {
										float[] entry = curBook.nextVector();

										for (int k = 0; k < curBook.dimensions; k++) {
											out[dstOffset + i + k * div] += entry[k];
										}
									}
								} else {
									bookIdx = 0;

									while (bookIdx < this.blockSize) {
										float[] vec = curBook.nextVector();
										for (int i = 0; i < curBook.dimensions; i++) {
											out[dstOffset + bookIdx++] += vec[i];
										}
									}
								}
							}

							if (++outerStart >= reps) {
								break;
							}
						}
					}
				}

			}
		}
	}

	private int lookupBits = AudioDecoder.readBits(16);

	MappingDecoder() {
		{
			this.offset = AudioDecoder.readBits(24);
			this.end = AudioDecoder.readBits(24);
			this.blockSize = AudioDecoder.readBits(24) + 1;
			this.entries = AudioDecoder.readBits(6) + 1;
			this.classIndex = AudioDecoder.readBits(8);

			{
				int[] _classMasks = new int[this.entries];
				int secondaryBits = AudioDecoder.readBits(3);
				boolean hasHighBits = AudioDecoder.readBit() != 0;
				int tertiaryBits = 0;
				if (hasHighBits) {
					tertiaryBits = AudioDecoder.readBits(5);
				}

				_classMasks[0] = tertiaryBits << 3 | secondaryBits;

				for (int i = 1; i < this.entries; i++) {
					secondaryBits = AudioDecoder.readBits(3);
					hasHighBits = AudioDecoder.readBit() != 0;
					tertiaryBits = 0;
					if (hasHighBits) {
						tertiaryBits = AudioDecoder.readBits(5);
					}

					_classMasks[i] = tertiaryBits << 3 | secondaryBits;
				}

				this.bookMap = new int[this.entries * 8];
				for (int i = 0; i < this.entries * 8; i++) {
					this.bookMap[i] = (_classMasks[i >> 3] & 1 << (i & 7)) != 0 ? AudioDecoder.readBits(8) : -1;
				}

			}
		}
	}
}
