/**
 * Abstract class with no declared fields, constructors or methods of its own.
 */
abstract class EntityBase {
}
