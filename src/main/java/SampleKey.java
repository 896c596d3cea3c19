/**
 * Declares no members, so equality and hashing are Object's own.
 */
final class SampleKey {
}
