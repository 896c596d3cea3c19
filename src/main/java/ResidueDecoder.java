// The floor (type 1) of the codec: the codec's class names are shifted by one stage.
final class ResidueDecoder {
	/**
	 * Indexed by multiplier - 1: multiplier 1 gives 256, multiplier 4 gives 64, and finalY times
	 * multiplier indexes INVERSE_DB.
	 */
	private static final int[] RANGES = {256, 128, 86, 64};
	/**
	 * Filled in the static block as 10^(7(i-255)/256), so entry 255 is 1.0 and entry 0 about
	 * 10^-6.97.
	 */
	private static final float[] INVERSE_DB = new float[256];
	private int[] partitionClasses;
	private int[] classDimensions;
	private int[] classSubclasses;
	private int[] classMasterbooks;
	private int[][] subclassBooks;
	private int multiplier;
	private int[] xList;
	private int[] sortedOrder;
	private int[] yList;
	private int[] finalY;
	private boolean[] used;

	ResidueDecoder() {
		// These 16 bits are read and dropped so that the fields that follow line up; every read
		// below must stay in this order.
		AudioDecoder.readBits(16);
		int partitions = AudioDecoder.readBits(5);
		partitionClasses = new int[partitions];
		int classCount = 0;
		for (int i = 0; i < partitions; i++) {
			partitionClasses[i] = AudioDecoder.readBits(4);
			// classCount ends as the largest class read plus one, e.g. classes 0, 2, 2 give 3.
			if (partitionClasses[i] >= classCount) {
				classCount = partitionClasses[i] + 1;
			}
		}
		classDimensions = new int[classCount];
		classSubclasses = new int[classCount];
		classMasterbooks = new int[classCount];
		subclassBooks = new int[classCount][];
		for (int c = 0; c < classCount; c++) {
			classDimensions[c] = AudioDecoder.readBits(3) + 1;
			classSubclasses[c] = AudioDecoder.readBits(2);
			if (classSubclasses[c] != 0) {
				classMasterbooks[c] = AudioDecoder.readBits(8);
			}
			subclassBooks[c] = new int[1 << classSubclasses[c]];
			for (int j = 0; j < subclassBooks[c].length; j++) {
				// Each class has 2^subclasses books, each stored minus one, so a 0 in the stream
				// becomes -1, which decode turns into a y value of 0.
				subclassBooks[c][j] = AudioDecoder.readBits(8) - 1;
			}
		}
		// Ranges 1..4, one value for each of the four RANGES entries.
		multiplier = AudioDecoder.readBits(2) + 1;
		int rangeBits = AudioDecoder.readBits(4);
		int values = 2;
		for (int i = 0; i < partitions; i++) {
			values += classDimensions[partitionClasses[i]];
		}
		xList = new int[values];
		// xList[0] stays 0 and xList[1] is 1 << rangeBits, e.g. 128 for 7 bits; these two end
		// points bound every other x.
		xList[1] = 1 << rangeBits;
		for (int i = 0, v = 2; i < partitions; i++) {
			for (int j = 0; j < classDimensions[partitionClasses[i]]; j++) {
				xList[v++] = AudioDecoder.readBits(rangeBits);
			}
		}
		sortedOrder = new int[values];
		// Insertion sort of indices by x; the strict comparison keeps equal x in read order, e.g.
		// x values 0, 128, 64 sort to 0, 2, 1.
		for (int i = 0; i < values; i++) {
			int k = i;
			while (k > 0 && xList[sortedOrder[k - 1]] > xList[i]) {
				sortedOrder[k] = sortedOrder[k - 1];
				k--;
			}
			sortedOrder[k] = i;
		}
		yList = new int[values];
		finalY = new int[values];
		used = new boolean[values];
	}

	final boolean decode() {
		// A zero bit returns false without reading more, leaving yList as the previous call left
		// it.
		if (AudioDecoder.readBit() == 0) {
			return false;
		}
		int bits = RangeUtil.bitLength(-1, RANGES[multiplier - 1] - 1);
		yList[0] = AudioDecoder.readBits(bits);
		yList[1] = AudioDecoder.readBits(bits);
		int offset = 2;
		for (int i = 0; i < partitionClasses.length; i++) {
			int c = partitionClasses[i];
			int cbits = classSubclasses[c];
			// cval packs one subclass choice per dimension, cbits each, lowest first: with cbits 2
			// and cval 0b1101 the first dimension uses subclass 1, the second subclass 3.
			int csub = (1 << cbits) - 1;
			int cval = 0;
			if (cbits > 0) {
				cval = AudioDecoder.codebooks[classMasterbooks[c]].decodeEntry();
			}
			for (int j = 0; j < classDimensions[c]; j++) {
				int book = subclassBooks[c][cval & csub];
				cval >>>= cbits;
				yList[offset++] = book >= 0 ? AudioDecoder.codebooks[book].decodeEntry() : 0;
			}
		}
		return true;
	}

	final void synthesize(float[] out, int n) {
		int range = RANGES[multiplier - 1];
		used[0] = used[1] = true;
		finalY[0] = yList[0];
		finalY[1] = yList[1];
		for (int i = 2; i < xList.length; i++) {
			int low = 0;
			int high = 1;
			// low and high start at the two end points and become the nearest earlier points to
			// the left and right of xList[i].
			for (int j = 0; j < i; j++) {
				if (xList[j] < xList[i] && xList[j] > xList[low]) {
					low = j;
				}
				if (xList[j] > xList[i] && xList[j] < xList[high]) {
					high = j;
				}
			}
			int dy = finalY[high] - finalY[low];
			// E.g. low at x 0, y 10 and high at x 128, y 30, point at x 64: dy 20, off 10,
			// predicted 20.
			int off = Math.abs(dy) * (xList[i] - xList[low]) / (xList[high] - xList[low]);
			int predicted = dy < 0 ? finalY[low] - off : finalY[low] + off;
			int val = yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// room is twice the distance to the nearer range edge; below it values alternate
			// around predicted, at or beyond it they run toward the side with more space.
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			// A zero value leaves the point unused but keeps its predicted y, so later points can
			// still predict from it.
			used[i] = val != 0;
			if (val == 0) {
				finalY[i] = predicted;
				continue;
			}
			used[low] = used[high] = true;
			if (val >= room) {
				finalY[i] = highRoom > lowRoom ? val - lowRoom + predicted : predicted - val + highRoom - 1;
			} else {
				// E.g. val 3 gives predicted - 2 and val 4 gives predicted + 2.
				finalY[i] = (val & 1) != 0 ? predicted - (val + 1) / 2 : predicted + val / 2;
			}
		}
		int lx = 0;
		// Lines join the used points in x order, starting from point 0 at x 0, with y scaled by
		// multiplier to index INVERSE_DB.
		int ly = finalY[0] * multiplier;
		for (int k = 1; k < sortedOrder.length; k++) {
			int i = sortedOrder[k];
			if (used[i]) {
				int hy = finalY[i] * multiplier;
				renderLine(lx, ly, xList[i], hy, out, n);
				lx = xList[i];
				ly = hy;
			}
		}
		// If the last used point lies short of n, its level is held flat up to n.
		if (lx < n) {
			renderLine(lx, ly, n, ly, out, n);
		}
	}

	private static final void renderLine(int x0, int y0, int x1, int y1, float[] out, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Slope and remainder are taken before x1 is clamped, so clipping keeps the line's
		// steepness; e.g. (0,10) to (4,13) gives base 0 and ady 3, so y runs 10, 10, 11, 12.
		int base = dy / adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int err = 0;
		int y = y0;
		if (x1 > n) {
			x1 = n;
		}
		// Sample x1 itself is left out; the next segment starts there and writes it.
		if (x0 < x1) {
			out[x0] *= INVERSE_DB[y];
		}
		for (int x = x0 + 1; x < x1; x++) {
			err += ady;
			if (err >= adx) {
				err -= adx;
				y += sy;
			} else {
				y += base;
			}
			out[x] *= INVERSE_DB[y];
		}
	}

	static {
		for (int i = 0; i < 256; i++) {
			INVERSE_DB[i] = (float) Math.pow(10.0, 7.0 * (i - 255) / 256.0);
		}
	}
}
