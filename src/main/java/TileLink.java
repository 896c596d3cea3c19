// Link of a tile's object list.
final class TileLink {
	SceneEntity owner;
	TileLink next;

	// Detaches the link once it is out of the list.
	final void unlink(int dummy) {
		// Clearing both fields lets the owner and the rest of the list be collected once this link
		// is out; the argument is not read.
		owner = null;
		next = null;
	}
}
