/**
 * A final class with no members, so it holds no state.
 */
final class AssetCache {
}
