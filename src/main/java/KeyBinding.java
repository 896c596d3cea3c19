/**
 * Declares an empty class with no fields or methods.
 */
final class KeyBinding {
}
