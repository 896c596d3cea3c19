// Stand-in for jagdx's Direct3D 9 base texture (outside library): type only.
package jagdx;

public class IDirect3DBaseTexture {
}
