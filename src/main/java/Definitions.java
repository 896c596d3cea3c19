/**
 * Shared table of ForceDefinition objects keyed by type, filled by ForceLoader.preload.
 */
final class Definitions {
	static HashTable forces = new HashTable(64);
}
