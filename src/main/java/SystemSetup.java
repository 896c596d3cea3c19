// Marks the native toolkit as holding the process-wide display state; SystemTeardown gives it back.
final class SystemSetup {
	static boolean enabled;

	static final void enable(byte dummy, boolean enabled, boolean flag) {
		// Only the enabled argument is used; SystemTeardown.restore writes the same field.
		SystemSetup.enabled = enabled;
	}
}
