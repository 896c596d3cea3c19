// Stand-in for the Microsoft VM's com.ms.awt.WComponentPeer (outside library): the Win32 peer of a component.
package com.ms.awt;

public class WComponentPeer {
	public int getTopHwnd() {
		return 0;
	}
}
