// Vertex geometry; the native toolkit has none.
abstract class Geometry {
}
