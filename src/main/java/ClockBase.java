abstract class ClockBase {
	abstract long currentTime(boolean flag);
}
