/**
 * Abstract clock whose subclasses return the current time as a long.
 */
abstract class ClockBase {
	abstract long currentTime(boolean dummy);
}
