/**
 * An abstract class that declares no fields, constructors or methods itself.
 */
abstract class BufferBase {
}
