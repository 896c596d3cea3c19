/**
 * A checked exception type with no members of its own.
 */
final class RenderException extends Exception {
}
