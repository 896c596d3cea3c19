/**
 * An abstract class with no members of its own for subclasses to inherit.
 */
abstract class DepthBuffer {
}
