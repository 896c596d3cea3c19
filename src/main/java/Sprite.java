// A point light: position, range, colour and intensity.
class Sprite extends BaseDecoder {
	int left;
	int top;
	int width;
	int range;
	int colour;
	float alpha;

	Sprite(int x, int y, int z, int range, int colour, float intensity) {
		left = x;
		top = y;
		width = z;
		this.range = range;
		this.colour = colour;
		alpha = intensity;
	}

	final int getX(int dummy) {
		return left;
	}

	final int getY(byte dummy) {
		return top;
	}

	final int getZ(byte dummy) {
		return width;
	}

	final int getWidth(boolean dummy) {
		return range;
	}

	final int getHeight(byte dummy) {
		return colour;
	}

	final float sample(boolean dummy) {
		return alpha;
	}
}
