/*
 * Hides or shows the mouse cursor over a component's top-level window by replacing that window's
 * procedure with this callback through User32 calls. applyCursor installs the hook and records the
 * wanted visibility, then sends message 101024 so the callback applies it at once. callback
 * answers WM_SETCURSOR in the client area, and 101024, with either no cursor or the arrow, and
 * passes everything else to the saved procedure.
 */
import com.ms.awt.WComponentPeer;
import com.ms.dll.Callback;
import com.ms.dll.Root;
import com.ms.win32.User32;

import java.awt.Component;

final class CursorHook extends Callback {
	private volatile int originalWndProc;
	private volatile int hwnd;
	private int cursorHandle;
	private volatile boolean cursorVisible = true;
	private boolean initialized;

	/**
	 * Moves the cursor with SetCursorPos. The arguments arrive as y, flag, x, and a non-zero flag
	 * also calls applyCursor with reset and visible set.
	 */
	final void moveCursor(int y, int flag, int x) {
		try {
			User32.SetCursorPos(x, y);
			if(flag == 0) return;
			applyCursor(true, null, true);
		} catch(RuntimeException e) {
			throw e;
		}
	}

	final void applyCursor(boolean reset, Component component, boolean visible) {
		try {
			WComponentPeer peer = (WComponentPeer)component.getPeer();
			try {
				// reset stores a handle that cannot match topHwnd, which forces the hook step
				// below to run.
				if(reset) hwnd = -117;
			} catch(RuntimeException ex) {
				throw ex;
			}
			int topHwnd = peer.getTopHwnd();
			try {
				if(topHwnd != hwnd || visible == !cursorVisible) {
					try {
						if(!initialized) {
							// Runs once: loads the standard arrow cursor (IDC_ARROW) and passes
							// this callback to Root.alloc before it is installed as a window
							// procedure.
							cursorHandle = User32.LoadCursor(0, 32512);
							Root.alloc(this);
							initialized = true;
						}
					} catch(RuntimeException ex) {
						throw ex;
					}
					try {
						if(hwnd != topHwnd) {
							// Restore the previous window's procedure before hooking the new one.
							if(hwnd != 0) {
								cursorVisible = true;
								User32.SendMessage(topHwnd, 101024, 0, 0);
								// The lock is shared with the synchronized callback, so messages
								// never see hwnd and originalWndProc half-updated.
								synchronized(this) {
									User32.SetWindowLong(hwnd, -4, originalWndProc);
								}
							}
							synchronized(this) {
								hwnd = topHwnd;
								// SetWindowLong with index -4 (GWL_WNDPROC) returns the previous
								// procedure, which is kept for forwarding.
								originalWndProc = User32.SetWindowLong(hwnd, -4, this);
							}
						}
					} catch(RuntimeException ex) {
						throw ex;
					}
					cursorVisible = visible;
					User32.SendMessage(topHwnd, 101024, 0, 0);
				}
			} catch(RuntimeException ex) {
				throw ex;
			}
		} catch(RuntimeException ex) {
			throw ex;
		}
	}

	/**
	 * Messages for any other window go to that window's current procedure.
	 */
	final synchronized int callback(int window, int msg, int wParam, int lParam) {
		try {
			if(window != hwnd) {
				return User32.CallWindowProc(User32.GetWindowLong(window, -4), window, msg, wParam, lParam);
			}
			try {
				// For WM_SETCURSOR with hit test 1 (HTCLIENT), a handle of 0 hides the cursor and
				// otherwise the arrow is set; returning without forwarding keeps the default
				// handler from replacing it.
				if(msg == 32) {
					int hitTest = lParam & 0xffff;
					try {
						if(hitTest == 1) {
							int cursor;
							try {
								if(!cursorVisible) {
									cursor = 0;
								} else {
									cursor = cursorHandle;
								}
							} catch(RuntimeException ex) {
								throw ex;
							}
							User32.SetCursor(cursor);
							return 0;
						}
					} catch(RuntimeException ex) {
						throw ex;
					}
				}
			} catch(RuntimeException ex) {
				throw ex;
			}
			try {
				if(msg == 101024) {
					int cursor;
					try {
						if(!cursorVisible) {
							cursor = 0;
						} else {
							cursor = cursorHandle;
						}
					} catch(RuntimeException ex) {
						throw ex;
					}
					User32.SetCursor(cursor);
					return 0;
				}
			} catch(RuntimeException ex) {
				throw ex;
			}
			try {
				// Message 1 (WM_CREATE) clears the hooked handle and restores visibility, and is
				// still forwarded.
				if(msg == 1) {
					hwnd = 0;
					cursorVisible = true;
				}
			} catch(RuntimeException ex) {
				throw ex;
			}
			return User32.CallWindowProc(originalWndProc, window, msg, wParam, lParam);
		} catch(RuntimeException ex) {
			throw ex;
		}
	}
}
