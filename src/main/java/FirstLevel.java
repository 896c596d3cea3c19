/**
 * One shared int value, zero until assigned, held in a static field.
 */
final class FirstLevel {
	static int value;
}
