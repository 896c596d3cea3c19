// Told after each level of the scene has been drawn on the accelerated toolkit.
abstract class LevelObservers {
	static LevelObservers[] observers;

	abstract void onLevelDrawn(byte dummy, ClientHub level);
}
