// Keystream added to each outgoing opcode; both ends start it from the same seed.
final class OpcodeCipher {
	private int state;

	OpcodeCipher(int[] seed) {
		// Arithmetic wraps on overflow, so long seeds still give a defined state.
		for (int i = 0; i < seed.length; i++)
			state = state * 31 + seed[i];
		// A xorshift state of 0 would stay 0 forever, so it is replaced by 1.
		if (state == 0)
			state = 1;
	}

	// xorshift step
	final int nextKey() {
		state ^= state << 13;
		state ^= state >>> 17;
		state ^= state << 5;
		return state;
	}
}
