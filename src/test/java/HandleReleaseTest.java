/*
 * Checks that engine and resource handles left unreachable give their stored value back to their
 * owner after garbage collection. Each owner counts the releases it records.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HandleReleaseTest {
	/**
	 * The handles are built here and not kept, so no local variable in the test method holds them
	 * reachable.
	 */
	static void drop(Engine engine, ResourceManager manager) {
		new EngineHandle(engine, 0x123456789L, 0);
		new ResourceHandle(manager, 1, 77);
	}

	@Test
	void droppedHandlesGiveTheirHandleAndKeyBack() throws InterruptedException {
		Engine engine = new Engine();
		ResourceManager manager = new ResourceManager();
		drop(engine, manager);
		// One collection call is not guaranteed to run finalizers. The loop retries up to 200
		// times, about two seconds of sleeps, until both owners have seen a release.
		for (int i = 0; i < 200 && (engine.releasedCount == 0 || manager.releasedCount == 0); i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(10);
		}
		assertEquals(1, engine.releasedCount);
		assertEquals(0x123456789L, engine.released[0]);
		assertEquals(1, manager.releasedCount);
		assertEquals(77, manager.released[0]);
	}
}
