/**
 * A final class with no declared members and no state of its own.
 */
final class ChunkBuffer {
}
