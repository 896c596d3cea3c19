/*
 * Checks that cache wrappers keep their value and size, and that ResourcePool2.acquire first takes
 * a node off ObjectCache.freeList, lowering PoolCounter.count, then builds new nodes once the list
 * is empty.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CacheEntriesTest {
	@Test
	void softWrapperKeepsValueAndSize() {
		Object value = new Object();
		CacheEntry wrapped = new RasterTo().createSoftWrapper(-29630, new SoftRefHolder(value, 12));
		assertSame(value, wrapped.get(-3));
		assertEquals(12, wrapped.size);
	}

	@Test
	void keyedEntryDerivesWithSameKeyValueAndSize() {
		SampleKey key = new SampleKey();
		Object value = new Object();
		SubBuffer derived = (SubBuffer) new SampleFactory().derive(0, new SubBuffer(key, value, 7));
		assertSame(key, derived.key);
		assertSame(value, derived.getCached(15));
		assertEquals(7, derived.size);
	}

	@Test
	void poolReusesFreeNodeThenBuildsNew() {
		PooledNode free = new PooledNode();
		ObjectCache.freeList.push(free);
		PoolCounter.count = 1;
		assertSame(free, ResourcePool2.acquire(23557));
		assertEquals(0, PoolCounter.count);
		assertNotNull(ResourcePool2.acquire(23557));
		// With the free list empty each call builds a new node and the count stays at 0.
		assertNotSame(free, ResourcePool2.acquire(23557));
		assertEquals(0, PoolCounter.count);
	}
}
