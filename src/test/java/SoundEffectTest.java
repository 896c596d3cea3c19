import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class SoundEffectTest {
	// One track: a 200 ms sine at 440 Hz (frequency envelope flat at 0), amplitude envelope flat at half scale.
	private static byte[] effect() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(2); out.writeInt(440); out.writeInt(440);
		out.writeByte(2); out.writeShort(0); out.writeShort(0); out.writeShort(65535); out.writeShort(0);
		out.writeByte(0); out.writeInt(0); out.writeInt(0);
		out.writeByte(2); out.writeShort(0); out.writeShort(32768); out.writeShort(65535); out.writeShort(32768);
		out.writeByte(0); out.writeByte(0); out.writeByte(0);
		out.writeByte(100); out.writeByte(64); out.writeByte(0); out.writeByte(0);
		out.writeByte(0); out.writeByte(0);
		out.writeShort(200); out.writeShort(0);
		out.writeByte(0);
		for (int t = 1; t < 10; t++)
			out.writeByte(0);
		out.writeShort(0); out.writeShort(0);
		return bytes.toByteArray();
	}

	@Test
	void effectPlaysThroughTheMixerToTheDeviceAtItsPitch() throws Exception {
		File root = Files.createTempDirectory("sfx").toFile();
		new File(root, "4").mkdir();
		Files.write(new File(root, "4/9.dat").toPath(), effect());
		File device = new File(root, "device.pcm");
		System.setProperty("client.soundOut", device.getPath());

		SoundBuilder sound = SoundBuilder.load(new ByteBufferHolder(root), 4, 9);
		assertEquals(0, sound.trimSilence());
		AudioClip clip = sound.toSound();
		assertEquals(22050, clip.sampleRate);
		// 200 ms at 22050 Hz is 22050 × 0.2 = 4410 samples.
		assertEquals(4410, clip.data.length);
		AudioMixer mixer = new AudioMixer();
		mixer.addChild(new Voice(clip, 256));
		ValueControl output = new ValueControl(new ControlProvider(), 0);
		output.open(null, mixer, 8192);
		System.clearProperty("client.soundOut");
		output.process();
		output.release();
		// The voice has ended, so the mixer no longer holds it.
		assertEquals(0, mixer.countChildren());

		byte[] pcm = Files.readAllBytes(device.toPath());
		// The file holds 8192 two-byte samples, the size given to open.
		assertEquals(8192 * 2, pcm.length);
		int first = -1, last = -1, rises = 0;
		for (int i = 1; i < 4410; i++) {
			short a = (short) (pcm[2 * i - 2] & 0xff | pcm[2 * i - 1] << 8);
			short b = (short) (pcm[2 * i] & 0xff | pcm[2 * i + 1] << 8);
			if (a < 0 && b >= 0) {
				if (first < 0) first = i;
				last = i;
				rises++;
			}
		}
		// A rise is a negative sample followed by a non-negative one, and rises - 1 periods span
		// last - first samples. For example, 89 rises spread over 4410 samples give 88 × 22050 /
		// 4410 = 440 Hz.
		assertEquals(440.0, (rises - 1) * 22050.0 / (last - first), 2.0);
		for (int i = 4410; i < 8192; i++)
			assertEquals(0, pcm[2 * i] | pcm[2 * i + 1]);
	}
}
