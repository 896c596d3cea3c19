/**
 * Sums the amounts of one item id across every slot of an item container fetched from
 * DecoderStore. It returns 0 when the container is absent or when the id is -1.
 */
final class CountByKey {

	static int callCount;

	static final int sumMatching(int dummy, boolean second, int itemId, int containerId) {
	  try {
		  ++callCount;
		  // The third argument sent to the store is dummy XOR 0x76cd, not dummy itself.
		  ItemContainer container = (ItemContainer) DecoderStore.getDecoder(containerId, second, 0x76cd ^ dummy);
	    if(null == container) {
	          return 0;
	    }

	    if(-1 == itemId) {
		          return 0;
	    }

		  // Any dummy other than -30371 returns -16 instead of a sum.
		  if(-30371 != dummy) {
		          return -16;
	    }

		  int sum = 0;

	    // The loop runs to amounts.length, so itemIds must be at least that long. For example, ids
	    // {4, 7, 4}, amounts {2, 5, 3} and item 4 give 5.
	    for(int i = 0; container.amounts.length > i; ++i) {
	          if(container.itemIds[i] == itemId) {
		              sum += container.amounts[i];
	          }
	       }

		  return sum;
	} catch (RuntimeException e) {
		throw ExceptionWrapper.wrap(e, new StringBuffer(encodedName).append(dummy).append(',').append(second).append(',').append(itemId).append(',').append(containerId).append(')').toString());
	   }
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 22;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			chars[i] ^= (i % 5 == 0 ? 121 : (i % 5 == 1 ? 30 : (i % 5 == 2 ? 11 : (i % 5 == 3 ? 40 : 22))));
		}

		return (new String(chars)).intern();
	}

	private static final String encodedName = decodeString(decodeChars(""));

}
