// Stand-in for jagdx's D3DVERTEXELEMENT9 list (outside library): keeps each element added
// as {stream, type, method, usage, usageIndex, offset}.
package jagdx;

import java.util.ArrayList;
import java.util.List;

public class VertexElementCollection {
	public final IDirect3DDevice device;
	public final List<int[]> elements = new ArrayList<int[]>();
	public boolean finished;

	public VertexElementCollection(IDirect3DDevice device) {
		this.device = device;
	}

	public void addElement(int stream, int type, int method, int usage, int usageIndex, int offset) {
		elements.add(new int[] {stream, type, method, usage, usageIndex, offset});
	}

	public void finish() {
		finished = true;
	}
}
