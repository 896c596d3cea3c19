// Hands out the host sound driver (one, shared by every output slot).
final class ControlProvider {
	private final ControlDriver driver = new ControlDriver();

	final Object getDriver(byte dummy) {
		return driver;
	}
}
