/**
 * An abstract class that declares no fields or methods for subclasses to inherit.
 */
abstract class BaseLoader {
}
