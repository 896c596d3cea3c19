final class SystemTeardown {
	/**
	 * Writes its enabled argument into SystemSetup.enabled, the same flag SystemSetup.enable sets.
	 */
	static final void restore(boolean flag, boolean enabled, boolean dummy) {
		SystemSetup.enabled = enabled;
	}
}
