/**
 * One shared int counter that starts at zero, held in a static field.
 */
final class ExtraEntityCount {
	static int count;
}
