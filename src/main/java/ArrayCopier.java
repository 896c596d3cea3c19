/**
 * Static helpers that copy a run of elements between arrays of one type (long, int, float, short,
 * byte or Object), and fill or zero a run of an int array, using hand-unrolled loops. Each copy
 * does nothing when source and destination are the same array at the same offset. It copies
 * last-to-first when, in the same array, the destination starts inside the source range after its
 * start. Otherwise it copies first-to-last, so overlapping moves keep the right values. Loops
 * handle blocks of four (longs) or eight elements, then finish the remainder one by one. Indices
 * are not checked up front, so a bad range throws ArrayIndexOutOfBoundsException partway, after
 * some elements may already be written.
 */
final class ArrayCopier
{

	// copies backwards when the ranges overlap inside the same array, forwards otherwise
	static final void copyLongs(long src[], int srcPos, long dst[], int dstPos, int length)
	{
		// Copying an element onto itself changes nothing, so the same array at the same offset is
		// skipped entirely.
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				// Backward path: after the decrement both positions point at the last element of
				// their range, and limit starts as the first source index. Copying forwards here
				// would overwrite source elements before reading them; moving 0..5 to 2..7 would
				// clobber index 2 before it was copied.
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				// Raising the limit by 3 lets the unrolled loop run only while at least four
				// elements remain. Trace srcPos 0, length 6: start at 5 with limit 3; one pass
				// copies 5, 4, 3, 2 and leaves srcPos at 1; limit drops back to 0 and the tail
				// loop copies 1 and 0.
				limit += 3;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 3;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				// Forward path: limit is one past the last source index, lowered by 3 so a block
				// of four runs only when all four are in range. Trace srcPos 0, length 6: limit 3,
				// one block copies 0..3 and srcPos becomes 4, then limit returns to 6 and the tail
				// copies 4 and 5. A zero or negative length copies nothing.
				int limit = length + srcPos;
				limit -= 3;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 3;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}

	/**
	 * Same scheme as copyLongs, but eight elements move per pass, so the limits shift by 7 instead
	 * of 3; forward with srcPos 0 and length 10, one block copies 0..7 and the tail copies 8 and
	 * 9.
	 */
	static final void copyInts(int src[], int srcPos, int dst[], int dstPos, int length)
	{
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				limit += 7;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 7;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				int limit = length + srcPos;
				limit -= 7;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 7;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}

	/**
	 * Same eight-per-pass scheme as copyInts, applied to float arrays.
	 */
	static final void copyFloats(float src[], int srcPos, float dst[], int dstPos, int length)
	{
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				limit += 7;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 7;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				int limit = length + srcPos;
				limit -= 7;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 7;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}

	/**
	 * Same eight-per-pass scheme as copyInts, applied to short arrays.
	 */
	static final void copyShorts(short src[], int srcPos, short dst[], int dstPos, int length)
	{
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				limit += 7;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 7;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				int limit = length + srcPos;
				limit -= 7;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 7;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}

	/**
	 * Writes value into dst[dstPos] through dst[dstPos + length - 1], eight at a time while at
	 * least eight remain, then one at a time; a length of zero or less writes nothing.
	 */
	static final void fillInts(int dst[], int dstPos, int length, int value)
	{
		int limit = dstPos + length;
		limit -= 7;

		while (dstPos < limit)
		{
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
			dst[dstPos++] = value;
		}

		limit += 7;
		while (dstPos < limit)
			dst[dstPos++] = value;

	}

	/**
	 * Copies references only, so both arrays end up pointing at the same objects; the overlap rule
	 * is the same as for the primitive versions.
	 */
	static final void copyObjects(Object src[], int srcPos, Object dst[], int dstPos, int length)
	{
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				limit += 7;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 7;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				int limit = length + srcPos;
				limit -= 7;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 7;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}

	/**
	 * Same loop shape as fillInts with the value fixed at zero.
	 */
	static final void clearInts(int dst[], int dstPos, int length)
	{
		int limit = dstPos + length;
		limit -= 7;

		while (dstPos < limit)
		{
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
			dst[dstPos++] = 0;
		}

		limit += 7;
		while (dstPos < limit)
			dst[dstPos++] = 0;

	}

	/**
	 * Same eight-per-pass scheme as copyInts, applied to byte arrays.
	 */
	static final void copyBytes(byte src[], int srcPos, byte dst[], int dstPos, int length)
	{
		if (src != dst || srcPos != dstPos)
			if (src == dst && dstPos > srcPos && dstPos < srcPos + length)
			{
				length--;
				srcPos += length;
				dstPos += length;
				int limit = srcPos - length;
				limit += 7;
				for (; srcPos >= limit; srcPos--)
				{
					dst[dstPos--] = src[srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
					dst[dstPos--] = src[--srcPos];
				}

				limit -= 7;
				for (; srcPos >= limit; srcPos--)
					dst[dstPos--] = src[srcPos];

			} else
			{
				int limit = length + srcPos;
				limit -= 7;
				for (; srcPos < limit; srcPos++)
				{
					dst[dstPos++] = src[srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
					dst[dstPos++] = src[++srcPos];
				}

				limit += 7;
				for (; srcPos < limit; srcPos++)
					dst[dstPos++] = src[srcPos];

			}
	}
}
