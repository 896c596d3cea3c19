/**
 * Holds a Cache of points, created empty with each instance.
 */
final class PointBuffer {
	Cache points = new Cache();
}
