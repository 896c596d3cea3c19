final class Settings {
	// pixels scrolled per 10 cycles
	int speed;
	int spriteId;

	/**
	 * Argument order is spriteId first and speed second, the reverse of the fields.
	 */
	Settings(int spriteId, int speed) {
		this.spriteId = spriteId;
		this.speed = speed;
	}
}
