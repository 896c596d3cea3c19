// A point light: position, range, colour and intensity.
class Sprite extends BaseDecoder {
	int x;
	int y;
	int z;
	int range;
	int colour;
	float intensity;

	/**
	 * Stores every argument unchanged with no range check; the fields stay mutable afterwards.
	 */
	Sprite(int x, int y, int z, int range, int colour, float intensity) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.range = range;
		this.colour = colour;
		this.intensity = intensity;
	}

	/**
	 * Each accessor returns its field as it stands and does not read its argument.
	 */
	final int getX(int dummy) {
		return x;
	}

	final int getY(byte dummy) {
		return y;
	}

	final int getZ(byte dummy) {
		return z;
	}

	final int getRange(boolean dummy) {
		return range;
	}

	final int getColour(byte dummy) {
		return colour;
	}

	final float getIntensity(boolean dummy) {
		return intensity;
	}
}
