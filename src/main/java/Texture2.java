// One of a record's three vertical placements, looked up by ordinal through ClipMap.
final class Texture2 {
}
