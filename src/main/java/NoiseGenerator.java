/**
 * Declares an abstract class with no members of its own.
 */
abstract class NoiseGenerator {
}
