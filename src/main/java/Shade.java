/**
 * An empty final class with no fields or methods.
 */
final class Shade {
}
