/**
 * An abstract class that declares no fields or methods.
 */
abstract class VertexLayoutBase {
}
