/**
 * Mixes a list of child audio nodes while running a queue of timed entries kept sorted by
 * remaining samples. mix and advance split each request at the earliest deadline: they pass the
 * samples before it to every child, fire the head entry, then drop it or re-queue it by the delay
 * it returns. Deadlines are measured from a base that moves only in adjustTimers; elapsed counts
 * samples consumed since then, and nextDeadline mirrors the head's remaining, or -1 when the queue
 * is empty. mix, advance, addTimer, addChild and pause synchronize on the mixer, and each fire
 * also holds the entry's own lock.
 */
final class AudioMixer extends AudioNode {

	private Cache children = new Cache();
	private Cache timedEntries = new Cache();
	private int elapsed = 0;
	private int nextDeadline = -1;

	/**
	 * Rebases the queue by subtracting the samples consumed so far from every entry and from
	 * nextDeadline, so elapsed can restart at zero; e.g. deadline 100 with elapsed 100 becomes
	 * deadline 0.
	 */
	private final void adjustTimers() {
		if (elapsed > 0) {
			for (TimedEntry timed = (TimedEntry) timedEntries.first(-1001); timed != null; timed = (TimedEntry) timedEntries
					.next((byte) 57)) {
				timed.remaining -= elapsed;
			}
			nextDeadline -= elapsed;
			elapsed = 0;
		}
	}

	private final void advanceChildren(int step) {
		for (AudioNode child = (AudioNode) children.first(-1001); child != null; child = (AudioNode) children.next((byte) 118)) {
			child.advance(step);
		}
	}

	final synchronized void addChild(AudioNode child) {
		children.add((byte) -30, child);
	}

	final synchronized void addTimer(TimedEntry timed, int delay) {
		// Rebasing first makes delay count from the current position rather than from the last
		// adjustment.
		adjustTimers();
		timed.remaining = delay;
		insertSorted(timedEntries.sentinel.next, timed);
	}

	final int available() {
		return 0;
	}

	// Mixes up to the next timer deadline, fires that timer, and repeats until all samples are done.
	final synchronized void mix(int[] samples, int offset, int count) {
		do {
			if (nextDeadline < 0) {
				mixChildren(samples, offset, count);
				return;
			}
			// The test is strict, so a request that ends exactly on the deadline takes the firing
			// path: elapsed 30, deadline 100 and count 70 mix 70 samples, fire the head and leave
			// count 0.
			if (elapsed + count < nextDeadline) {
				elapsed += count;
				mixChildren(samples, offset, count);
				return;
			}
			// E.g. elapsed 30, deadline 100, count 200: 70 samples are mixed, 130 remain, and
			// after rebasing the head's remaining is 0.
			int part = nextDeadline - elapsed;
			mixChildren(samples, offset, part);
			offset += part;
			count -= part;
			elapsed += part;
			adjustTimers();
			TimedEntry timed = (TimedEntry) timedEntries.first(-1001);
			synchronized (timed) {
				int delay = timed.fire(this);
				// A negative delay removes the entry. A delay of 0 puts it back at the head with
				// deadline 0, so it fires again before any more samples are mixed.
				if (delay < 0) {
					timed.remaining = 0;
					rescheduleHead(timed);
				} else {
					timed.remaining = delay;
					insertSorted(timed.next, timed);
				}
			}
		} while (count != 0);
	}

	/**
	 * Continues the walk started by firstChild, using the position held in the children list,
	 * which mixChildren and advanceChildren also move.
	 */
	final AudioNode pollChild() {
		return (AudioNode) children.next((byte) 95);
	}

	private final void rescheduleHead(TimedEntry timed) {
		timed.unlink(false);
		timed.resetLinks();
		BaseDecoder next = timedEntries.sentinel.next;
		if (next == timedEntries.sentinel) {
			nextDeadline = -1;
		} else {
			nextDeadline = ((TimedEntry) next).remaining;
		}
	}

	private final void insertSorted(BaseDecoder before, TimedEntry timed) {
		// Skips entries due at or before the new one, so entries with equal deadlines keep
		// first-come order.
		for (; before != timedEntries.sentinel && ((TimedEntry) before).remaining <= timed.remaining; before = before.next) {
			;
		}
		ListUtil.insertBefore(timed, 0, before);
		nextDeadline = ((TimedEntry) timedEntries.sentinel.next).remaining;
	}

	final synchronized void advance(int amount) {
		do {
			if (nextDeadline < 0) {
				advanceChildren(amount);
				return;
			}
			if (elapsed + amount < nextDeadline) {
				elapsed += amount;
				advanceChildren(amount);
				return;
			}
			int part = nextDeadline - elapsed;
			advanceChildren(part);
			amount -= part;
			elapsed += part;
			adjustTimers();
			TimedEntry timed = (TimedEntry) timedEntries.first(-1001);
			synchronized (timed) {
				int delay = timed.fire(this);
				if (delay < 0) {
					timed.remaining = 0;
					rescheduleHead(timed);
				} else {
					timed.remaining = delay;
					insertSorted(timed.next, timed);
				}
			}
		} while (amount != 0);
	}

	final synchronized int countChildren() {
		return children.count(-13212);
	}

	final synchronized void pause(AudioNode child) {
		child.unlink(false);
	}

	private final void mixChildren(int[] samples, int offset, int count) {
		for (AudioNode child = (AudioNode) children.first(-1001); child != null; child = (AudioNode) children.next((byte) 92)) {
			child.mix(samples, offset, count);
		}
	}

	final AudioNode firstChild() {
		return (AudioNode) children.first(-1001);
	}

	public AudioMixer() {
	}
}
