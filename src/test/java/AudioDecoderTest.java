import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioDecoderTest {
	private long bits;
	private int count;
	private java.io.ByteArrayOutputStream out;

	// Packs values least significant bit first, as the codec reads them.
	private void put(int value, int width) {
		for (int i = 0; i < width; i++) {
			bits |= (long) (value >>> i & 1) << count++;
			if (count == 8) {
				out.write((int) bits);
				bits = 0;
				count = 0;
			}
		}
	}

	private byte[] done() {
		// Pads the last byte with zero bits.
		if (count > 0) put(0, 8 - count);
		byte[] b = out.toByteArray();
		out = new java.io.ByteArrayOutputStream();
		return b;
	}

	// Setup: 64-sample blocks; codebook 0 of two 1-bit entries with values 0 and 0.5, codebook 1 of 256 8-bit entries;
	// a floor 1 with its end points and one partition of class 0 (1 point at x 12; master book 0 picks subclass book
	// none or 1); one residue (type 1) of one 32-wide partition; one mapping; one mode.
	private byte[] setup() {
		out = new java.io.ByteArrayOutputStream();
		// Both block size exponents are 6: 2^6 = 64.
		put(6, 4); put(6, 4);
		put(1, 8); put(0x564342, 24); put(1, 16); put(2, 24); put(0, 1); put(0, 1); put(0, 5); put(0, 5);
		// The delta packs mantissa 1 and exponent 787: 1 * 2^(787 - 788) = 0.5.
		put(1, 4); put(0, 32); put(787 << 21 | 1, 32); put(0, 4); put(0, 1); put(0, 1); put(1, 1);
		put(0x564342, 24); put(1, 16); put(256, 24); put(1, 1); put(7, 5); put(256, 9); put(0, 4);
		put(0, 6); put(0, 16);
		put(0, 6); put(1, 16); put(1, 5); put(0, 4); put(0, 3); put(1, 2); put(0, 8); put(0, 8); put(2, 8);
		put(0, 2); put(5, 4); put(12, 5);
		put(0, 6); put(1, 16); put(0, 24); put(32, 24); put(31, 24); put(0, 6); put(0, 8); put(1, 3); put(0, 1); put(0, 8);
		put(0, 6); put(0, 16); put(0, 1); put(0, 1); put(0, 2); put(0, 8); put(0, 8); put(0, 8);
		put(0, 6); put(0, 1); put(0, 16); put(0, 16); put(0, 8);
		return done();
	}

	// An audio packet: coefficient k is 0.5 if its bit is set, times the floor from 255 (gain 1) at 0 to y1 at 32;
	// the point at 12 is read from book 1 (MSB first), or is 0 (none: the line goes straight) if interior < 0.
	private byte[] packet(int spectrum, int y1, int interior) {
		put(0, 1); put(1, 1); put(255, 8); put(y1, 8); put(interior < 0 ? 0 : 1, 1);
		for (int b = 7; interior >= 0 && b >= 0; b--)
			put(interior >> b & 1, 1);
		put(0, 1);
		put(spectrum, 32);
		return done();
	}

	// render_line: the floor at t of dx steps from y0 to y1, less 255 (the inverse dB table is 10^(7 (y - 255) / 256))
	private static int line(int y0, int y1, int t, int dx) {
		// Truncates like the decoder: line(255, 191, 12, 32) is 255 - 64 * 12 / 32 - 255 = -24, so
		// packet 1 predicts 231.
		return y0 + Integer.signum(y1 - y0) * (Math.abs(y1 - y0) * t / dx) - 255;
	}

	@Test
	void handBuiltClipDecodesToTheWindowedInverseMdct() throws Exception {
		int[] spectra = {1 << 3, 1 << 5 | 1 << 20 | 1, 1 << 10 | 1 << 14};
		int[] floorEnds = {255, 191, 245};
		int[] interior = {-1, 40, 8};
		// point 12 predicted on the line 255..y1: 255 - |dy| * 12 / 32; room = 2 * min(256 - predicted, predicted)
		// packet 1: predicted 231, room 50, 40 < room and even: 231 + 40 / 2 = 251
		// packet 2: predicted 252, room 8, 8 >= room, high room (4) smaller: 252 - 8 + 4 - 1 = 247
		int[] floorMid = {255, 251, 247};
		java.io.ByteArrayOutputStream clip = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream header = new java.io.DataOutputStream(clip);
		// ~40 is negative; the asserts expect it read as end 40 with the loop flag set.
		header.writeInt(22050); header.writeInt(64); header.writeInt(5); header.writeInt(~40); header.writeInt(3);
		byte[] setup = setup();
		for (int j = 0; j < 3; j++) {
			byte[] p = packet(spectra[j], floorEnds[j], interior[j]);
			// write(int) keeps only the low byte, so each packet must stay under 256 bytes.
			header.write(p.length);
			header.write(p);
		}
		File root = Files.createTempDirectory("clip").toFile();
		new File(root, "0").mkdir();
		new File(root, "7").mkdir();
		// The setup is file 0 of group 0, and the clip is file 0 of group 7.
		Files.write(new File(root, "0/0.dat").toPath(), setup);
		Files.write(new File(root, "7/0.dat").toPath(), clip.toByteArray());

		// Decoding twice from no tables checks that the output does not depend on tables left by
		// an earlier decode.
		AudioDecoder.releaseTables();
		AudioClip decoded = AudioDecoder.openPacket(new ByteBufferHolder(root), 7, 0).decodeAudio(null);
		AudioDecoder.releaseTables();
		assertArrayEquals(decoded.data, AudioDecoder.openPacket(new ByteBufferHolder(root), 7, 0).decodeAudio(null).data);

		assertEquals(22050, decoded.sampleRate);
		assertEquals(5, decoded.start);
		assertEquals(40, decoded.end);
		assertTrue(decoded.loopFlag);
		double[][] y = new double[3][64];
		// Reference: each set bit adds 0.5 times the floor gain, over a 64-point inverse MDCT
		// basis shifted by 16 (N / 4) and shaped by the power-sine window. Below 12 the floor runs
		// from 255 to the middle point; from 12 it runs from that point to the end over 20 steps.
		for (int j = 0; j < 3; j++)
			for (int i = 0; i < 64; i++)
				for (int k = 0; k < 32; k++)
					if ((spectra[j] >>> k & 1) != 0)
						y[j][i] += 0.5 * Math.pow(10, 7.0 * (k < 12 ? line(255, floorMid[j], k, 12) : line(floorMid[j], floorEnds[j], k - 12, 20)) / 256) * Math.cos(2 * Math.PI / 64 * (i + 0.5 + 16) * (k + 0.5))
								* Math.sin(Math.PI / 2 * Math.pow(Math.sin((i + 0.5) / 64 * Math.PI), 2));
		// Each output sample sums the second half of the block before and the first half of this
		// one. The first block's first half has no partner and is not output.
		for (int j = 1; j < 3; j++)
			for (int i = 0; i < 32; i++) {
				double v = y[j - 1][32 + i] + y[j][i];
				// Converts to signed 8 bits the way the decoder clamps, to 0..255 around 128; a
				// tolerance of 1 allows for rounding.
				int expected = Math.max(0, Math.min(255, (int) (128 + 128 * v))) - 128;
				assertEquals(expected, decoded.data[(j - 1) * 32 + i], 1, "sample " + ((j - 1) * 32 + i));
			}
	}
}
