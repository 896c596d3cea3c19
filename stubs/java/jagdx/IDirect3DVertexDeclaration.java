// Stand-in for jagdx's Direct3D 9 vertex declaration (outside library): keeps the elements it was made from.
package jagdx;

public class IDirect3DVertexDeclaration {
	public final VertexElementCollection elements;

	IDirect3DVertexDeclaration(VertexElementCollection elements) {
		this.elements = elements;
	}
}
