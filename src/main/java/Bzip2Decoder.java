/**
 * Decompresses bzip2 block data from a byte array into a caller-supplied buffer and returns how
 * many bytes it wrote. decompress loads the shared static state under its lock and calls
 * readBlock, which loops over blocks. For each block it parses the header, symbol map, selectors
 * and Huffman tables, decodes the move-to-front and run symbols into Bzip2Block.buffer, and builds
 * the inverse Burrows–Wheeler links. writeOutput then follows those links and expands
 * repeated-byte runs. All bit reads go through readBits, and decoding stops at the end marker or
 * when the output fills.
 */
final class Bzip2Decoder {

   /**
    * Decoder state shared by every call. decompress locks on it, so calls run one at a time, and
    * after release sets it to null decompress can no longer run.
    */
   private static Bzip2State state = new Bzip2State();
   /**
    * Decodes src from srcPos into dst starting at index 0, writes at most dstLen bytes and returns
    * the count written. The stream must begin at a block header or end marker, because readBlock
    * reads block data straight away.
    */
   static final int decompress(byte[] dst, int dstLen, byte[] src, int srcLen, int srcPos) {
      synchronized(state) {
         state.input = src;
         state.inputPos = srcPos;
         state.output = dst;
         state.outputPos = 0;
         state.outputRemaining = dstLen;
         // The bit reader starts empty, so the first readBits call loads fresh bytes from srcPos.
         state.bitCount = 0;
         state.bitBuffer = 0;
         state.bytesRead = 0;
         state.totalOut = 0;
         readBlock(state);
         // outputRemaining counts down as bytes are written, so dstLen minus what is left is the
         // number written; e.g. dstLen 100 with 40 left returns 60.
         dstLen -= state.outputRemaining;
         // Dropping the array references stops the shared state from keeping the caller's buffers
         // between calls.
         state.input = null;
         state.output = null;
         return dstLen;
      }
   }

   private static final byte readByte(Bzip2State state) {
      return (byte)readBits(8, state);
   }

   private static final byte readBit(Bzip2State state) {
      return (byte)readBits(1, state);
   }

   /**
    * Walks the link chain from blockIndex and writes bytes while undoing the first run-length
    * step, in which four equal bytes are followed by a count of extra copies. It resumes from the
    * saved run and position fields and stores them back. If output fills mid-block, the copies
    * still owed stay in runLength and position stays short of the end.
    */
   private static final void writeOutput(Bzip2State state) {
      byte runByte = state.runByte;
      int runLength = state.runLength;
      int position = state.position;
      int currentByte = state.currentByte;
      int[] block = Bzip2Block.buffer;
      int index = state.blockIndex;
      byte[] output = state.output;
      int outputPos = state.outputPos;
      int remaining = state.outputRemaining;
      // Kept so the bytes written in this call can be added to totalOut at the end.
      int initialRemaining = remaining;
      // position starts at 1 for the byte readBlock already loaded. A byte is written only when
      // the next one is read, so one read past blockLength is needed to flush the last byte.
      int end = state.blockLength + 1;

      outer:
      while(true) {
         // Emits the pending run of runByte: every copy but the last here, then the last before
         // going back to reading. If output fills first, the loop exits with runLength holding the
         // copies owed.
         flush: {
            if(runLength > 0) {
               while(remaining != 0) {
                  if(runLength != 1) {
                     output[outputPos] = runByte;
                     --runLength;
                     ++outputPos;
                     --remaining;
                     continue;
                  }

                  if(remaining == 0) {
                     runLength = 1;
                     break;
                  }

                  output[outputPos] = runByte;
                  ++outputPos;
                  --remaining;
                  break flush;
               }
               // Output is full in the middle of a run, so decoding stops with the remaining count
               // saved.
               break outer;
            }
         }

         while(true) {
            // All entries and the trailing extra read are consumed, so the block is done and no
            // run is pending.
            if(position == end) {
               runLength = 0;
               break;
            }

            // runByte is the byte read last time; it is written once the next byte shows whether
            // it starts a run.
            runByte = (byte)currentByte;
            int entry = block[index];
            byte next = (byte)entry;
            // Each entry holds a byte in its low 8 bits and the index of the next entry above
            // them.
            index = entry >> 8;
            ++position;
            if(next != currentByte) {
               currentByte = next;
               // With no room left, runLength 1 records that this single byte is still owed.
               if(remaining == 0) {
                  runLength = 1;
                  break;
               }

               output[outputPos] = runByte;
               ++outputPos;
               --remaining;
            } else {
               if(position != end) {
                  // repeated bytes start a run of two, three or more
                  runLength = 2;
                  entry = block[index];
                  next = (byte)entry;
                  index = entry >> 8;
                  if(++position != end) {
                     if(next != currentByte) {
                        currentByte = next;
                     } else {
                        runLength = 3;
                        entry = block[index];
                        next = (byte)entry;
                        index = entry >> 8;
                        if(++position != end) {
                           if(next != currentByte) {
                              currentByte = next;
                           } else {
                              // Four equal bytes in a row: the next entry is a count of 0 to 255
                              // extra copies, so a count of 3 gives runLength 7, and the entry
                              // after it becomes the new current byte.
                              entry = block[index];
                              next = (byte)entry;
                              index = entry >> 8;
                              ++position;
                              runLength = (next & 255) + 4;
                              entry = block[index];
                              currentByte = (byte)entry;
                              index = entry >> 8;
                              ++position;
                           }
                        }
                     }
                  }
                  // Go back to flush runLength copies before reading further.
                  continue outer;
               }

               // Reached only when the equal byte came from the read past the end, so runByte is
               // written once and no run starts.
               if(remaining == 0) {
                  runLength = 1;
                  break;
               }

               output[outputPos] = runByte;
               ++outputPos;
               --remaining;
            }
         }
         break;
      }

      // Stores the local copies back so readBlock can tell where decoding stopped.
      state.totalOut += initialRemaining - remaining;
      state.runByte = runByte;
      state.runLength = runLength;
      state.position = position;
      state.currentByte = currentByte;
      Bzip2Block.buffer = block;
      state.blockIndex = index;
      state.output = output;
      state.outputPos = outputPos;
      state.outputRemaining = remaining;
   }

   /**
    * Decodes one block at a time until the end marker, or until writeOutput leaves a block
    * unfinished because output filled. Each block is fully decoded and linked in Bzip2Block.buffer
    * before the next header is read.
    */
   private static final void readBlock(Bzip2State state) {
      int minLength = 0;
      int[] limit = null;
      int[] base = null;
      int[] perm = null;
      // blockSize is fixed at 1, so the shared buffer has 100000 entries and a decoded block must
      // fit in them.
      state.blockSize = 1;
      if(Bzip2Block.buffer == null) {
         Bzip2Block.buffer = new int[state.blockSize * 100000];
      }

      int more = 1;

      while(more != 0) {
         // A first byte of 23 begins the bzip2 end-of-stream marker, so decoding ends here.
         if(readByte(state) == 23) {
            return;
         }

         // remaining header bytes and the randomised bit
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readByte(state);
         readBit(state);
         // originPointer is a 24-bit big-endian start row for the inverse transform. Each byte is
         // masked with 255 so a negative byte adds no sign bits.
         state.originPointer = 0;
         byte headerByte = readByte(state);
         state.originPointer = state.originPointer << 8 | headerByte & 255;
         headerByte = readByte(state);
         state.originPointer = state.originPointer << 8 | headerByte & 255;
         headerByte = readByte(state);
         state.originPointer = state.originPointer << 8 | headerByte & 255;

         for(int group = 0; group < 16; ++group) {
            if(readBit(state) == 1) {
               state.usedGroups[group] = true;
            } else {
               state.usedGroups[group] = false;
            }
         }

         // Cleared first because only set bits are written below, so byte values that are absent
         // must stay false.
         for(int i = 0; i < 256; ++i) {
            state.usedBytes[i] = false;
         }

         for(int group = 0; group < 16; ++group) {
            if(state.usedGroups[group]) {
               for(int bit = 0; bit < 16; ++bit) {
                  if(readBit(state) == 1) {
                     state.usedBytes[group * 16 + bit] = true;
                  }
               }
            }
         }

         buildSymbolMap(state);
         // Symbols 0 and 1 encode runs and usedCount + 1 ends the block; any other symbol s means
         // move-to-front position s - 1. For example, 10 used bytes give alphaSize 12.
         int alphaSize = state.usedCount + 2;
         int tableCount = readBits(3, state);
         int selectorCount = readBits(15, state);

         // Each selector is unary coded: the number of 1 bits before a 0 is its position in a
         // move-to-front list of tables.
         for(int i = 0; i < selectorCount; ++i) {
            int count = 0;
            while(readBit(state) != 0) {
               ++count;
            }

            state.selectorsMtf[i] = (byte)count;
         }

         byte[] order = new byte[6];

         for(byte t = 0; t < tableCount; ++t) {
            order[t] = t;
         }

         // The table at the given position moves to the front; e.g. order 0,1,2 with value 2
         // yields table 2 and leaves 2,0,1.
         for(int i = 0; i < selectorCount; ++i) {
            byte pos = state.selectorsMtf[i];
            byte table = order[pos];

            for(; pos > 0; --pos) {
               order[pos] = order[pos - 1];
            }

            order[0] = table;
            state.selectors[i] = table;
         }

         // Lengths are delta coded from a 5-bit start. Bits 10 add one and bits 11 subtract one,
         // and a 0 bit ends the symbol; the value carries over to the next symbol.
         for(int t = 0; t < tableCount; ++t) {
            int codeLength = readBits(5, state);

            for(int s = 0; s < alphaSize; ++s) {
               while(readBit(state) != 0) {
                  if(readBit(state) == 0) {
                     ++codeLength;
                  } else {
                     --codeLength;
                  }
               }

               state.codeLengths[t][s] = (byte)codeLength;
            }
         }

         for(int t = 0; t < tableCount; ++t) {
            // min starts at 32 and max at 0, so the first length replaces both.
            byte min = 32;
            byte max = 0;

            for(int s = 0; s < alphaSize; ++s) {
               if(state.codeLengths[t][s] > max) {
                  max = state.codeLengths[t][s];
               }

               if(state.codeLengths[t][s] < min) {
                  min = state.codeLengths[t][s];
               }
            }

            buildHuffmanTables(state.limits[t], state.bases[t], state.perms[t], state.codeLengths[t], min, max, alphaSize);
            state.minLengths[t] = min;
         }

         int endOfBlock = state.usedCount + 1;
         // selectorIndex starts at -1, so the first table switch picks selector 0.
         int selectorIndex = -1;
         int groupRemaining = 0;

         for(int i = 0; i <= 255; ++i) {
            state.byteCounts[i] = 0;
         }

         // The move-to-front list is 16 rows of 16 entries packed at the end of a 4096-slot array,
         // and mtfBase[row] gives each row's first slot. It starts in identity order, with row 0
         // at 3840 and row 15 at 4080, so rows can grow toward the front.
         int mtfIndex = 4095;

         for(int row = 15; row >= 0; --row) {
            for(int col = 15; col >= 0; --col) {
               state.mtfList[mtfIndex] = (byte)(row * 16 + col);
               --mtfIndex;
            }

            state.mtfBase[row] = mtfIndex + 1;
         }

         int count = 0;
         // Every 50 symbols the next selector picks which table's limit, base and perm arrays
         // decode them.
         if(groupRemaining == 0) {
            ++selectorIndex;
            groupRemaining = 50;
            byte table = state.selectors[selectorIndex];
            minLength = state.minLengths[table];
            limit = state.limits[table];
            perm = state.perms[table];
            base = state.bases[table];
         }

         --groupRemaining;
         int length = minLength;

         int code;
         // Starts with the table's shortest code length and adds one bit at a time until the code
         // is no larger than limit for that length; code - base[length] then indexes perm.
         for(code = readBits(length, state); code > limit[length]; code = code << 1 | readBit(state)) {
            ++length;
         }

         int symbol = perm[code - base[length]];

         while(symbol != endOfBlock) {
            if(symbol != 0 && symbol != 1) {
               int pos = symbol - 1;
               byte mtfValue;
               // A position within row 0 moves to the front by shifting the row's earlier entries
               // up one slot, four at a time and then singly.
               if(pos < 16) {
                  int start = state.mtfBase[0];

                  for(mtfValue = state.mtfList[start + pos]; pos > 3; pos -= 4) {
                     int at = start + pos;
                     state.mtfList[at] = state.mtfList[at - 1];
                     state.mtfList[at - 1] = state.mtfList[at - 2];
                     state.mtfList[at - 2] = state.mtfList[at - 3];
                     state.mtfList[at - 3] = state.mtfList[at - 4];
                  }

                  while(pos > 0) {
                     state.mtfList[start + pos] = state.mtfList[start + pos - 1];
                     --pos;
                  }

                  state.mtfList[start] = mtfValue;
               } else {
                  // Deeper positions, e.g. pos 20 at row 1 column 4, are removed from their row.
                  // Each earlier row passes its last entry to the front of the next row and moves
                  // its base back one. The value then takes a new slot before row 0, so only one
                  // entry per row moves.
                  int row = pos / 16;
                  int col = pos % 16;
                  int at = state.mtfBase[row] + col;

                  for(mtfValue = state.mtfList[at]; at > state.mtfBase[row]; --at) {
                     state.mtfList[at] = state.mtfList[at - 1];
                  }

                  ++state.mtfBase[row];

                  while(row > 0) {
                     --state.mtfBase[row];
                     state.mtfList[state.mtfBase[row]] = state.mtfList[state.mtfBase[row - 1] + 16 - 1];
                     --row;
                  }

                  --state.mtfBase[0];
                  state.mtfList[state.mtfBase[0]] = mtfValue;
                  if(state.mtfBase[0] == 0) {
                     // the list reached the front: pack it back to the end
                     int target = 4095;

                     for(int block = 15; block >= 0; --block) {
                        for(int slot = 15; slot >= 0; --slot) {
                           state.mtfList[target] = state.mtfList[state.mtfBase[block] + slot];
                           --target;
                        }

                        state.mtfBase[block] = target + 1;
                     }
                  }
               }

               // The list holds indices into symbolMap, so the real byte is looked up before it is
               // counted and stored.
               ++state.byteCounts[state.symbolMap[mtfValue & 255] & 255];
               Bzip2Block.buffer[count] = state.symbolMap[mtfValue & 255] & 255;
               ++count;
               if(groupRemaining == 0) {
                  ++selectorIndex;
                  groupRemaining = 50;
                  byte table = state.selectors[selectorIndex];
                  minLength = state.minLengths[table];
                  limit = state.limits[table];
                  perm = state.perms[table];
                  base = state.bases[table];
               }

               --groupRemaining;
               length = minLength;

               for(code = readBits(length, state); code > limit[length]; code = code << 1 | readBit(state)) {
                  ++length;
               }

               symbol = perm[code - base[length]];
            } else {
               // Run symbols form a length in bijective base 2, least significant first. For
               // example, 0 then 1 gives -1 + 1 + 4, and the final increment makes 5.
               int run = -1;
               int weight = 1;

               do {
                  if(symbol == 0) {
                     run += weight;
                  } else if(symbol == 1) {
                     run += 2 * weight;
                  }

                  weight *= 2;
                  if(groupRemaining == 0) {
                     ++selectorIndex;
                     groupRemaining = 50;
                     byte table = state.selectors[selectorIndex];
                     minLength = state.minLengths[table];
                     limit = state.limits[table];
                     perm = state.perms[table];
                     base = state.bases[table];
                  }

                  --groupRemaining;
                  length = minLength;

                  for(code = readBits(length, state); code > limit[length]; code = code << 1 | readBit(state)) {
                     ++length;
                  }

                  symbol = perm[code - base[length]];
               } while(symbol == 0 || symbol == 1);

               ++run;
               // A run repeats the byte at the front of the list without reordering it.
               byte runValue = state.symbolMap[state.mtfList[state.mtfBase[0]] & 255];

               for(state.byteCounts[runValue & 255] += run; run > 0; --run) {
                  Bzip2Block.buffer[count] = runValue & 255;
                  ++count;
               }
            }
         }

         state.runLength = 0;
         state.runByte = 0;
         // cumulativeCounts[c] becomes the number of block bytes below value c; e.g. counts a:2,
         // b:1 give a start of 0 for a and 2 for b.
         state.cumulativeCounts[0] = 0;

         for(int i = 1; i <= 256; ++i) {
            state.cumulativeCounts[i] = state.byteCounts[i - 1];
         }

         for(int i = 1; i <= 256; ++i) {
            state.cumulativeCounts[i] += state.cumulativeCounts[i - 1];
         }

         // Each position i is stored above the low 8 bits of the next free slot for its byte
         // value. Those low bits still hold that slot's own byte, so one int array carries both.
         for(int i = 0; i < count; ++i) {
            byte value = (byte)(Bzip2Block.buffer[i] & 255);
            Bzip2Block.buffer[state.cumulativeCounts[value & 255]] |= i << 8;
            ++state.cumulativeCounts[value & 255];
         }

         // The first link is followed once from originPointer, loading currentByte and setting
         // position to 1 as writeOutput expects.
         state.blockIndex = Bzip2Block.buffer[state.originPointer] >> 8;
         state.position = 0;
         state.blockIndex = Bzip2Block.buffer[state.blockIndex];
         state.currentByte = (byte)(state.blockIndex & 255);
         state.blockIndex >>= 8;
         ++state.position;
         state.blockLength = count;
         writeOutput(state);
         // Another block is read only when this one was fully written; otherwise output is full
         // and the rest is not decoded.
         if(state.position == state.blockLength + 1 && state.runLength == 0) {
            more = 1;
         } else {
            more = 0;
         }
      }

   }

   /**
    * Reads n bits, most significant first. Whole bytes are appended to the low end of bitBuffer
    * until at least n bits wait, then the top n waiting bits are masked out. For example, with 3
    * bits waiting and n 5, one byte loads, 5 of the 11 bits are returned and 6 remain.
    */
   private static final int readBits(int n, Bzip2State state) {
      while(state.bitCount < n) {
         state.bitBuffer = state.bitBuffer << 8 | state.input[state.inputPos] & 255;
         state.bitCount += 8;
         ++state.inputPos;
         ++state.bytesRead;
      }

      int value = state.bitBuffer >> state.bitCount - n & (1 << n) - 1;
      state.bitCount -= n;
      return value;
   }

   /**
    * Lists the used byte values in ascending order, so symbolMap[k] is the k-th used byte and
    * usedCount is how many there are.
    */
   private static final void buildSymbolMap(Bzip2State state) {
      state.usedCount = 0;

      for(int i = 0; i < 256; ++i) {
         if(state.usedBytes[i]) {
            state.symbolMap[state.usedCount] = (byte)i;
            ++state.usedCount;
         }
      }

   }

   /**
    * Builds canonical Huffman tables. perm lists symbols by length then value, limit[len] is the
    * largest code of that length, and base[len] is subtracted from a code to index perm. E.g.
    * lengths 1, 2, 2 for A, B, C give limit[1] 0, limit[2] 3 and base[2] 1, so code 2 decodes to
    * perm[1], B.
    */
   private static final void buildHuffmanTables(int[] limit, int[] base, int[] perm, byte[] lengths, int minLength, int maxLength, int alphaSize) {
      int index = 0;

      for(int len = minLength; len <= maxLength; ++len) {
         for(int symbol = 0; symbol < alphaSize; ++symbol) {
            if(lengths[symbol] == len) {
               perm[index] = symbol;
               ++index;
            }
         }
      }

      // base first counts lengths one slot up, then becomes a running sum, so base[len] counts the
      // symbols shorter than len. Lengths must stay below 22 to fit 23 slots.
      for(int i = 0; i < 23; ++i) {
         base[i] = 0;
      }

      for(int i = 0; i < alphaSize; ++i) {
         ++base[lengths[i] + 1];
      }

      for(int i = 1; i < 23; ++i) {
         base[i] += base[i - 1];
      }

      for(int i = 0; i < 23; ++i) {
         limit[i] = 0;
      }

      int code = 0;

      // Each length's codes follow the shorter ones: add its count, record one less as limit, then
      // double for the next length.
      for(int len = minLength; len <= maxLength; ++len) {
         code += base[len + 1] - base[len];
         limit[len] = code - 1;
         code <<= 1;
      }

      // base[len] becomes the first code of that length minus the symbols before it;
      // base[minLength] stays 0 because both are 0.
      for(int len = minLength + 1; len <= maxLength; ++len) {
         base[len] = (limit[len - 1] + 1 << 1) - base[len];
      }

   }

   /**
    * Lets the state object be collected; the block buffer in Bzip2Block stays allocated.
    */
   public static void release() {
      state = null;
   }
}
