// Stand-in for the Microsoft VM's com.ms.win32.User32 (outside library): the Win32 calls CursorHook makes,
// with no window system behind them; it keeps the cursor position and the cursor set.
package com.ms.win32;

import com.ms.dll.Callback;

public class User32 {
	public static int cursorX, cursorY, cursor;

	public static boolean SetCursorPos(int x, int y) {
		cursorX = x;
		cursorY = y;
		return true;
	}

	public static int LoadCursor(int instance, int id) {
		return id;
	}

	public static int SetCursor(int handle) {
		int old = cursor;
		cursor = handle;
		return old;
	}

	public static int SendMessage(int hwnd, int msg, int wParam, int lParam) {
		return 0;
	}

	/**
	 * Always 0 here, where Win32 returns the replaced value.
	 */
	public static int SetWindowLong(int hwnd, int index, int value) {
		return 0;
	}

	public static int SetWindowLong(int hwnd, int index, Callback value) {
		return 0;
	}

	public static int GetWindowLong(int hwnd, int index) {
		return 0;
	}

	public static int CallWindowProc(int proc, int hwnd, int msg, int wParam, int lParam) {
		return 0;
	}
}
