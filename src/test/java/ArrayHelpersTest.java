/*
 * Checks ArrayCopier.copyInts against System.arraycopy on overlapping ranges, and
 * ArraySorter.sortPairs ordering keys with their values and nulls last.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArrayHelpersTest {
	@Test
	void copyIntsMatchesArraycopyWhenRangesOverlap() {
		// Shifts of -5 to 5 put the target before, on and after the source.
		for (int shift = -5; shift <= 5; shift++) {
			int[] a = new int[40], b = new int[40];
			for (int i = 0; i < 40; i++)
				a[i] = b[i] = i;
			ArrayCopier.copyInts(a, 10, a, 10 + shift, 21);
			System.arraycopy(b, 10, b, 10 + shift, 21);
			assertArrayEquals(b, a);
		}
	}

	@Test
	void sortPairsOrdersKeysWithValuesAndNullsLast() {
		String[] keys = { "pear", null, "apple", "fig", "apple", "kiwi" };
		int[] values = { 1, 2, 3, 4, 5, 6 };
		ArraySorter.sortPairs(false, values, keys, keys.length - 1, 0);
		assertArrayEquals(new String[] { "apple", "apple", "fig", "kiwi", "pear", null }, keys);
		assertEquals(4, values[2]);
		assertEquals(1, values[4]);
		assertEquals(2, values[5]);
		// The two apple values 3 and 5 may come out in either order, so only their sum is checked.
		assertEquals(8, values[0] + values[1]);
	}
}
