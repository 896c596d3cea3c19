/**
 * Declares no members, so instances hold no state of their own.
 */
final class Frame {
}
