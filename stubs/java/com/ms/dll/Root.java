// Stand-in for the Microsoft VM's com.ms.dll.Root (outside library): pins an object for native callers.
package com.ms.dll;

public class Root {
	/**
	 * Holds no reference, unlike the Microsoft VM, whose handle keeps the object from collection.
	 */
	public static int alloc(Object o) {
		return System.identityHashCode(o);
	}
}
