final class LocDef {
	int mapIcon;
	int mapSceneId;
	int interactType;
	int width;
	int length;
	boolean mirrorable;
	boolean mirrored;
	boolean rotatesSprite;
	int[] multiLocIds;
	int varId;
	LocDefLoader loader;

	// A variable loc shows the loc that the variable's value picks; the last id serves other values. -1 shows nothing.
	final LocDef resolveMultiLoc(byte dummy, IntOperator variables) {
		// multiLocIds must be set; only locs decoded with a count above zero have it, so this is
		// not for other locs.
		int value = variables.transform(varId, 0);
		int id = multiLocIds[value < 0 || value >= multiLocIds.length ? multiLocIds.length - 1 : value];
		return id == -1 ? null : loader.get(id, 0);
	}
}
