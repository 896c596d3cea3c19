/**
 * Holds one model reference as a plain Object, null until assigned.
 */
final class OwnerNode {
	Object model;
}
