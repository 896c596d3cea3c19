final class CountByKey {

	static int callCount;

	static final int sumMatching(int key, boolean target, int endCount, int searchValue) {
	  try {
		  ++callCount;
		  ItemContainer entry = (ItemContainer) DecoderStore.getDecoder(searchValue, target, 0x76cd ^ key);
	    if(null == entry) {
	          return 0;
	    }

	    if(-1 == endCount) {
		          return 0;
	    }

		  if(-30371 != key) {
		          return -16;
	    }

		  int sum = 0;

	    for(int i = 0; entry.amounts.length > i; ++i) {
	          if(entry.itemIds[i] == endCount) {
		              sum += entry.amounts[i];
	          }
	       }

		  return sum;
	} catch (RuntimeException e) {
		throw ExceptionWrapper.wrap(e, new StringBuffer(encodedName).append(key).append(',').append(target).append(',').append(endCount).append(',').append(searchValue).append(')').toString());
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
