/*
 * Base for holders that pair a device context, texture format and sampler with a sink and a ready
 * flag; subclasses create the Direct3D texture itself.
 */
import jagdx.IDirect3DBaseTexture;

abstract class TextureHolder {
	DeviceContext source;
	boolean ready;
	TextureFormat format;
	Sink state;
	Texture sampler;

	/**
	 * Always replaces the sink, but clears source only when dummy is -17 or more.
	 */
	void setState(int dummy, Sink sink) {
		this.state = sink;
		if (dummy >= -17) {
			source = null;
		}
	}

	abstract IDirect3DBaseTexture createTexture(int buffer);

	TextureHolder(DeviceContext source, TextureFormat format, Texture sampler, boolean ready, int flags) {
		this.sampler = sampler;
		this.state = RenderDefaults.defaultSink;
		this.ready = ready;
		this.source = source;
		this.format = format;
	}
}
