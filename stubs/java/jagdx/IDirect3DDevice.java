// Stand-in for jagdx's Direct3D 9 device (outside library): makes declarations that keep their elements.
package jagdx;

public class IDirect3DDevice {
	public IDirect3DVertexDeclaration create(VertexElementCollection elements, Object unused) {
		return new IDirect3DVertexDeclaration(elements);
	}
}
