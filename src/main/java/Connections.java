/**
 * Holds the shared game ServerConnection, null until a connection is assigned.
 */
final class Connections {
	static ServerConnection game;
}
