// An emitter definition: how a World spawns its particles and how they change over their life.
final class ProjectileType {
	static int poolReadIndex;
	int rate;
	int minLife;
	int maxLife;
	int minSpeed;
	int maxSpeed;
	int color;
	int spin;
	int weight;
	int spread;
	int frameCount;
	int colorChangeMode;
	int colorChangeTime;
	int redStep;
	int greenStep;
	int blueStep;
	int alphaChangeTime;
	int alphaStep;
	int speedChangeMode = -1;
	int speedChangeTime;
	int speedStep;
	int spinChangeMode = -1;
	int spinChangeTime;
	int spinStep;
	int dragMode;
	int dragFactor;
	int topLevel = -1;
	int bottomLevel = -1;
	int[] localFieldTypes;
	int[] globalFieldTypes;
	int[] forceKeys;
	int[] forceIndices;
	boolean clipToLevels;
	boolean removeBelowGround;
	boolean collideWithObjects;
}
