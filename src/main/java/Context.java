/**
 * A final class with no fields or methods, so it carries no state.
 */
final class Context {
}
