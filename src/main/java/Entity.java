// A node that can sit in two lists at once: BaseDecoder's links and the queue links of EntityQueue.
class Entity extends BaseDecoder {
	Entity nextInQueue;
	Entity prevInQueue;
	int posX;
	int posY;
	int posZ;
	int color;
	int spin;
	int weight;
	int spawnCycle;
	boolean flag;

	final void unlinkSecondary(byte dummy) {
		// prevInQueue null marks an entity in no queue; its BaseDecoder links are left as they
		// are.
		if (prevInQueue != null) {
			prevInQueue.nextInQueue = nextInQueue;
			nextInQueue.prevInQueue = prevInQueue;
			nextInQueue = null;
			prevInQueue = null;
		}
	}
}
