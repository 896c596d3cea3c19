import jagdx.IDirect3DDevice;

final class DeviceContext {
	IDirect3DDevice device;
	IDirect3DDevice factory; // the device also makes the vertex declarations

	DeviceContext(IDirect3DDevice device) {
		this.device = device;
		this.factory = device;
	}
}
