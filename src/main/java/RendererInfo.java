/**
 * Plain holder of a renderer's type, vendor, version, device name and driver version.
 */
final class RendererInfo {
	int type;
	String vendor;
	int version;
	String device;
	long driverVersion;

	RendererInfo(int type, String vendor, int version, String device, long driverVersion) {
		this.type = type;
		this.vendor = vendor;
		this.version = version;
		this.device = device;
		this.driverVersion = driverVersion;
	}
}
