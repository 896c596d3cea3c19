/*
 * Checks that BufferHandle.setData replaces its buffer only for larger data; smaller data is
 * written into the existing buffer, leaving its later bytes as they were.
 */
import static org.junit.jupiter.api.Assertions.*;

import jaclib.memory.Buffer;
import org.junit.jupiter.api.Test;

class BufferHandleTest {
	@Test
	void growsOnlyWhenTheDataIsLargerAndCopiesIt() {
		BufferHandle handle = new BufferHandle(new Engine(), new byte[] {1, 2, 3}, 3);
		assertArrayEquals(new byte[] {1, 2, 3}, handle.buffer.data);
		handle.setData(new byte[] {4, 5, 6, 7, 8}, 5);
		assertArrayEquals(new byte[] {4, 5, 6, 7, 8}, handle.buffer.data);
		Buffer grown = handle.buffer;
		handle.setData(new byte[] {9, 9}, 2);
		assertSame(grown, handle.buffer);
		assertArrayEquals(new byte[] {9, 9, 6, 7, 8}, handle.buffer.data);
	}
}
