/**
 * Builds and draws a flat world map from archived terrain data. `init` decodes every area into
 * `areas`, and `selectArea` picks `currentArea`, whose terrain group `loadRegion` reads. `sizeX`
 * and `sizeY` must be set before `allocateTileArrays` sizes the per-tile arrays, and `loadRegion`
 * then fills them, blends underlay colours and builds map markers. Tiles are held in local
 * coordinates (world minus `originX`/`originY`) and indexed x + y * sizeX. Tiles with several locs
 * go in `multiLocs` keyed x << 16 | y, and layers above the base go in `upperLayers` per 64x64
 * block. `setViewport` and `computeAllTileColours` must run before `drawFullScene` or
 * `drawAllMarkers`, which read the viewport fields and `overlayColours`.
 */
class WorldScene {

	/**
	 * Index 0 names the group whose files `init` decodes as areas; index 1 names the terrain file
	 * that `loadRegion` reads from the current area's group.
	 */
	private static final String[] archiveNames = { decodeString(decodeChars("")), decodeString(decodeChars("")) };
	/**
	 * Filled by `buildMapMarkers` and `addSpawnMarkers`; `drawMarkers` gives each entry screen
	 * coordinates and returns this same list.
	 */
	static Cache markerList = new Cache();
	static StaticMarkerSet spawnData;
	static IntOperator variables;
	static MapSceneLoader mapSceneLoader;
	static LocDefLoader locDefLoader;
	/**
	 * ARGB colour per overlay type, shifted by one: entry id + 1 holds type id, so an overlay
	 * value of 0 in the tile arrays means none and the length is count + 1. A 0 entry is drawn
	 * only when a caller forces it.
	 */
	private static int[] overlayColours;
	/**
	 * Passed unchanged to `TileShapeRenderer.drawShape` when an overlay has a shape.
	 */
	static byte[][][] tileSettings;
	/**
	 * Pixel bounds of the map on screen; tile rows are laid out upward from `viewportBottom`, so
	 * local y grows toward `viewportTop`.
	 */
	static int viewportLeft;
	static int viewportTop;
	static int viewportBottom;
	static int viewportRight;
	/**
	 * Per base tile, underlay type id + 1, with 0 for none; `loadRegion` drops it once the colours
	 * are blended.
	 */
	private static byte[] tileUnderlays;
	/**
	 * Blended RGB of each tile split in two: bits 16-23 here and the low 16 bits in
	 * `tileColourLow`. A rebuilt value of 0 means no underlay.
	 */
	private static byte[] tileColourHigh;
	private static short[] tileColourLow;
	private static byte[] tileOverlays;
	private static byte[] tileOverlayShapes;
	/**
	 * 0 means no loc, 65535 (stored as -1) means several locs kept in `multiLocs`, and any other
	 * value is the loc id + 1.
	 */
	private static short[] tileLocIds;
	/**
	 * Low 6 bits are the loc type and bits 6-7 its rotation, matching the shapes stored in
	 * `multiLocs` and `upperLayers`.
	 */
	private static byte[] tileLocShapes;
	private static HashTable multiLocs;
	/**
	 * Indexed [layer - 1][64-tile block x][block y], holding tile layers 1 to 3 as `VertexData`
	 * with offsets inside the block.
	 */
	private static NodeList[][][] upperLayers;
	static int sizeY;
	static int sizeX;
	/**
	 * Visible tile range in local coordinates, set by `setViewport`; the max values are exclusive
	 * unless they still lie inside the map.
	 */
	static int minX;
	static int maxX;
	static int minY;
	static int maxY;
	static float zoomScaleX;
	static float zoomScaleY;
	private static UnderlayTypeLoader underlayTypeLoader;
	/**
	 * World tile at local (0, 0). Its value shifted right by 6 converts between map-square numbers
	 * and `upperLayers` block indices.
	 */
	static int originY;
	static int originX;
	private static OverlayTypeLoader overlayTypeLoader;
	/**
	 * Passed unchanged to `TileShapeRenderer.drawShape`.
	 */
	static int lightLevel;
	private static HashTable areas = new HashTable(16);
	static Listener currentArea;
	static ByteBufferHolder archive;
	static AnimationLoader animLoader;
	/**
	 * `Math.random() * 11` truncates to 0..10, so `shakeX` ends up in -5..5; `shakeY` uses 17 and
	 * ends up in -8..8.
	 */
	static int shakeX = (int) (Math.random() * 11.0) - 5;
	static int shakeY = (int) (Math.random() * 17.0) - 8;
	/**
	 * One-element scratch arrays that let a single-loc tile go through the same array-based
	 * drawing path; their contents are overwritten for every such tile.
	 */
	private static short[] singleLocIds = new short[1];
	private static byte[] singleLocShapes = new byte[1];

	/**
	 * Same lookup as `selectArea`, but it returns the area without changing `currentArea`.
	 */
	static final Listener areaById(int id) {
		return (Listener) areas.get(id, -94);
	}

	/**
	 * Converts world tile bounds to local ones by subtracting the origin; note the order (minX,
	 * maxY, maxX, minY). Example: with originX 3200, worldMinX 3264 becomes minX 64.
	 */
	static final void setViewport(int worldMinX, int worldMaxY, int worldMaxX, int worldMinY, int left, int top, int right, int bottom) {
		minX = worldMinX - originX;
		maxY = worldMaxY - originY;
		maxX = worldMaxX - originX;
		minY = worldMinY - originY;
		viewportLeft = left;
		viewportTop = top;
		viewportRight = right;
		viewportBottom = bottom;
	}

	/**
	 * Collects one marker per loc whose definition has a map icon, walking all base tiles and then
	 * all three upper layers. Marker positions are local tile coordinates.
	 */
	private static final void buildMapMarkers() {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				int locId = tileLocIds[x + sizeX * y] & 0xffff;
				if (locId != 0) {
					// 65535 marks a tile with several locs; their raw ids live in `multiLocs`
					// under the same x << 16 | y key used by `decodeRegionTile`.
					if (locId == 65535) {
						SampleData locs = (SampleData) multiLocs.get(x << 16 | y, 51);
						if (locs != null) {
							for (int n = 0; n < locs.locIds.length; n++) {
								LocDef def = locDefLoader.get(locs.locIds[n] & 0xffff, 0);
								int mapIconId = def.mapIcon;
								// Locs with `multiLocIds` may resolve, through `variables`, to
								// another definition whose icon replaces the base one. A resolved
								// null keeps the base icon.
								if (def.multiLocIds != null) {
									LocDef overrideDef = def.resolveMultiLoc((byte) -127, variables);
									if (overrideDef != null)
										mapIconId = overrideDef.mapIcon;
								}
								// An icon id of -1 means the loc gets no marker.
								if (mapIconId != -1) {
									marker marker = new marker(mapIconId);
									marker.worldX = x;
									marker.worldY = y;
									markerList.add((byte) -92, marker);
								}
							}
						}
					} else {
						// Single-loc ids are stored as id + 1 so that 0 can mean empty, hence the
						// subtraction.
						LocDef def = locDefLoader.get(locId - 1, 0);
						int mapIconId = def.mapIcon;
						if (def.multiLocIds != null) {
							LocDef overrideDef = def.resolveMultiLoc((byte) -121, variables);
							if (overrideDef != null)
								mapIconId = overrideDef.mapIcon;
						}
						if (mapIconId != -1) {
							marker marker = new marker(mapIconId);
							marker.worldX = x;
							marker.worldY = y;
							markerList.add((byte) 85, marker);
						}
					}
				}
			}
		}
		for (int plane = 0; plane < 3; plane++) {
			for (int x = 0; x < upperLayers[0].length; x++) {
				for (int y = 0; y < upperLayers[0][0].length; y++) {
					NodeList stack = upperLayers[plane][x][y];
					if (stack != null) {
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							if (tile.locIds != null) {
								for (int n = 0; n < tile.locIds.length; n++) {
									LocDef def = locDefLoader.get(tile.locIds[n] & 0xffff, 0);
									int mapIconId = def.mapIcon;
									if (def.multiLocIds != null) {
										LocDef overrideDef = def.resolveMultiLoc((byte) -115, variables);
										if (overrideDef != null)
											mapIconId = overrideDef.mapIcon;
									}
									if (mapIconId != -1) {
										marker marker = new marker(mapIconId);
										// Turns a block index plus in-block offset into a local
										// tile. Example: originX 3200 (block 50), x = 1, offsetX =
										// 10 gives 51 * 64 + 10 - 3200 = 74.
										marker.worldX = (x + (originX >> 6)) * 64 + tile.offsetX - originX;
										marker.worldY = (y + (originY >> 6)) * 64 + tile.offsetY - originY;
										markerList.add((byte) 70, marker);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Paints one cell: the ground colour first, then wall outlines for locs that have no map
	 * scene. `force` is true for base tiles, so they are painted even when their colour is 0;
	 * upper layers pass false and skip empty colours.
	 */
	private static final void drawLocTile(Renderer3 renderer, int x, int y, int width, int height, int underlayColour, int overlay, int overlayShape, short[] locIds, byte[] locShapes, boolean force) {
		if (force || underlayColour != 0 || overlay > 0)
			if (overlay == 0)
				renderer.aa(x, y, width, height, underlayColour, 0);
			else {
				// The low 6 bits select the overlay shape; bits 6-7 are passed separately as its
				// rotation.
				int shape = overlayShape & 0x3f;
				// A cell one pixel wide or high cannot show a shape, so it falls back to the flat
				// overlay colour.
				if (shape != 0 && width > 1 && height > 1)
					TileShapeRenderer.drawShape(shape, width, force ? 0 : 1, tileSettings, x, height, y, underlayColour, overlayColours[overlay], lightLevel, renderer, (byte) 29, overlayShape >> 6 & 3);
				else {
					int overlayColour = overlayColours[overlay];
					if (force || overlayColour != 0)
						renderer.aa(x, y, width, height, overlayColour, 0);
				}
			}
		if (locIds == null)
			return;
		// Last pixel column and row inside the cell, used for walls on the right or top edge.
		int xEnd;
		if (width == 1) {
			xEnd = x;
		} else {
			xEnd = x + width - 1;
		}
		int yEnd;
		if (height == 1) {
			yEnd = y;
		} else {
			yEnd = y + height - 1;
		}
		for (int n = 0; n < locIds.length; n++) {
			int type = locShapes[n] & 0x3f;
			// Only loc types 0, 2, 3 and 9 produce outlines, and only locs with no map scene; the
			// others are left to `drawLocIcons`.
			if (type == 0 || type == 2 || type == 3 || type == 9) {
				LocDef def = locDefLoader.get(locIds[n] & 0xffff, 0);
				if (def.mapSceneId == -1) {
					int lineColour = -3355444;
					// A loc with `interactType` 1 uses the second line colour; every other loc
					// uses the first.
					if (def.interactType == 1)
						lineColour = -3407872;
					// For type 0, rotation picks the edge: 0 uses x, 2 uses xEnd, 1 uses y and 3
					// uses yEnd. Type 2 makes two calls, one with colour -1 and one with
					// `lineColour`.
					int rot = locShapes[n] >> 6 & 3;
					if (type == 0)
						if (rot == 0)
							renderer.P(x, y, height, lineColour, 0);
						else if (rot == 1)
							renderer.U(x, y, width, lineColour, 0);
						else if (rot == 2)
							renderer.P(xEnd, y, height, lineColour, 0);
						else
							renderer.U(x, yEnd, width, lineColour, 0);
					else if (type == 2)
						if (rot == 0) {
							// Types 2, 3 and 9 take their start corner from the rotation the same
							// way: x or xEnd, then y or yEnd.
							renderer.P(x, y, height, -1, 0);
							renderer.U(x, y, width, lineColour, 0);
						} else if (rot == 1) {
							renderer.P(xEnd, y, height, -1, 0);
							renderer.U(x, y, width, lineColour, 0);
						} else if (rot == 2) {
							renderer.P(xEnd, y, height, -1, 0);
							renderer.U(x, yEnd, width, lineColour, 0);
						} else {
							renderer.P(x, y, height, -1, 0);
							renderer.U(x, yEnd, width, lineColour, 0);
						}
					else if (type == 3)
						if (rot == 0)
							renderer.U(x, y, 1, lineColour, 0);
						else if (rot == 1)
							renderer.U(xEnd, y, 1, lineColour, 0);
						else if (rot == 2)
							renderer.U(xEnd, yEnd, 1, lineColour, 0);
						else
							renderer.U(x, yEnd, 1, lineColour, 0);
					else if (type == 9)
						if (rot == 0 || rot == 2)
							for (int k = 0; k < height; k++)
								renderer.U(x + k, yEnd - k, 1, lineColour, 0);
						else
							for (int k = 0; k < height; k++)
								renderer.U(x + k, y + k, 1, lineColour, 0);
				}
			}
		}
	}

	/**
	 * `dxPerTile` and `dyPerTile` are 16.16 fixed-point pixels per tile. Each cell's width is the
	 * difference between two rounded edges, so neighbouring cells meet with no gaps. Example: 512
	 * px over 100 tiles gives dx 335544; col 1 starts at pixel 5, col 2 at 10, width 5.
	 */
	private static final void drawScene(Renderer3 renderer, int dxPerTile, int dyPerTile, int startX, int startY) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		// The tile at `maxX` or `maxY` is included only while it still lies inside the map.
		if (maxX < sizeX)
			tilesX++;
		if (maxY < sizeY)
			tilesY++;
		for (int col = 0; col < tilesX; col++) {
			int px = (startX + dxPerTile * col >> 16) + viewportLeft;
			int pw = (startX + dxPerTile * (col + 1) >> 16) + viewportLeft - px;
			if (pw > 0) {
				int tx = minX + col;
				// Columns outside the map get only the background fill.
				if (tx < 0 || tx >= sizeX) {
					for (int row = 0; row < tilesY; row++) {
						// Rows are flipped, so row 0 sits against `viewportBottom`.
						int py = viewportBottom - (startY + dyPerTile * (row + 1) >> 16);
						int ph = viewportBottom - (startY + dyPerTile * row >> 16) - py;
						int fill;
						// The area's own background colour wins; otherwise the fill alternates
						// every 4 tiles in a checker pattern. A fill of 0 is replaced by
						// -16777216, so a zero colour is never passed.
						if (currentArea.backgroundColour != -1)
							fill = 0xff000000 | currentArea.backgroundColour;
						else if ((col + minX & 4) != (row + maxY & 4))
							fill = -11840664;
						else
							fill = overlayColours[overlayTypeLoader.backgroundOverlay + 1];
						if (fill == 0)
							fill = -16777216;
						renderer.aa(px, py, pw, ph, fill, 0);
					}
				} else {
					for (int row = 0; row < tilesY; row++) {
						int py = viewportBottom - (startY + dyPerTile * (row + 1) >> 16);
						int ph = viewportBottom - (startY + dyPerTile * row >> 16) - py;
						// Rows that round to zero pixels are skipped.
						if (ph > 0) {
							int ty = row + minY;
							int idx = tx + ty * sizeX;
							int colour = 0;
							int overlay = 0;
							int locId = 0;
							if (ty >= 0 && ty < sizeY) {
								// The alpha byte is added only to non-zero colours, so 0 still
								// means no underlay further down.
								colour = (tileColourHigh[idx] & 0xff) << 16 | tileColourLow[idx] & 0xffff;
								if (colour != 0)
									colour |= 0xff000000;
								overlay = tileOverlays[idx] & 0xff;
								locId = tileLocIds[idx] & 0xffff;
							}
							// A tile with no underlay, overlay or loc is drawn as background, like
							// tiles off the map.
							if (colour == 0 && overlay == 0 && locId == 0) {
								int fill;
								if (currentArea.backgroundColour != -1)
									fill = 0xff000000 | currentArea.backgroundColour;
								else if ((col + minX & 4) != (row + maxY & 4))
									fill = -11840664;
								else
									fill = overlayColours[overlayTypeLoader.backgroundOverlay + 1];
								if (fill == 0)
									fill = -16777216;
								renderer.aa(px, py, pw, ph, fill, 0);
							} else if (locId > 0)
								if (locId == 65535) {
									SampleData locs = (SampleData) multiLocs.get(tx << 16 | ty, -116);
									if (locs != null)
										drawLocTile(renderer, px, py, pw, ph, colour, overlay, tileOverlayShapes[idx], locs.locIds, locs.locShapes, true);
								} else {
									singleLocIds[0] = (short) (locId - 1);
									singleLocShapes[0] = tileLocShapes[idx];
									drawLocTile(renderer, px, py, pw, ph, colour, overlay, tileOverlayShapes[idx], singleLocIds, singleLocShapes, true);
								}
							else
								drawLocTile(renderer, px, py, pw, ph, colour, overlay, tileOverlayShapes[idx], null, null, true);
						}
					}
				}
			}
		}
		// Second pass draws loc icons over all ground. It extends 16 tiles past each edge so that
		// icons of large locs just outside the view, which grow up and right, still appear.
		for (int col = -16; col < tilesX + 16; col++) {
			int px = (startX + dxPerTile * col >> 16) + viewportLeft;
			int pw = (startX + dxPerTile * (col + 1) >> 16) + viewportLeft - px;
			if (pw > 0) {
				int tx = col + minX;
				if (tx >= 0 && tx < sizeX)
					for (int row = -16; row < tilesY + 16; row++) {
						int py = viewportBottom - (startY + dyPerTile * (row + 1) >> 16);
						int ph = viewportBottom - (startY + dyPerTile * row >> 16) - py;
						if (ph > 0) {
							int ty = row + minY;
							if (ty >= 0 && ty < sizeY) {
								int locId = tileLocIds[tx + ty * sizeX] & 0xffff;
								if (locId > 0)
									if (locId == 65535) {
										SampleData locs = (SampleData) multiLocs.get(tx << 16 | ty, 98);
										if (locs != null)
											drawLocIcons(renderer, px, py, pw, ph, locs.locIds, locs.locShapes);
									} else {
										singleLocIds[0] = (short) (locId - 1);
										singleLocShapes[0] = tileLocShapes[tx + ty * sizeX];
										drawLocIcons(renderer, px, py, pw, ph, singleLocIds, singleLocShapes);
									}
								else
									drawLocIcons(renderer, px, py, pw, ph, null, null);
							}
						}
					}
			}
		}
		// Block range of `upperLayers` overlapping the view, clamped to the array bounds.
		int x0 = minX >> 6;
		int y0 = minY >> 6;
		if (x0 < 0)
			x0 = 0;
		if (y0 < 0)
			y0 = 0;
		int x1 = maxX >> 6;
		int y1 = maxY >> 6;
		if (x1 >= upperLayers[0].length)
			x1 = upperLayers[0].length - 1;
		if (y1 >= upperLayers[0][0].length)
			y1 = upperLayers[0][0].length - 1;
		// Planes are drawn in order so higher layers cover lower ones; within a plane all ground
		// is drawn before any icon.
		for (int plane = 0; plane < 3; plane++) {
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					NodeList stack = upperLayers[plane][x][y];
					if (stack != null) {
						int baseX = (x + (originX >> 6)) * 64;
						int baseY = (y + (originY >> 6)) * 64;
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							// Converts a layer tile to a column relative to `minX`, then to pixels
							// the same way as base tiles.
							int tx = baseX + tile.offsetX - originX - minX;
							int ty = baseY + tile.offsetY - originY - minY;
							int px = (startX + dxPerTile * tx >> 16) + viewportLeft;
							int pxEnd = (startX + dxPerTile * (tx + 1) >> 16) + viewportLeft;
							int py = viewportBottom - (startY + dyPerTile * (ty + 1) >> 16);
							drawLocTile(renderer, px, py, pxEnd - px, viewportBottom - (startY + dyPerTile * ty >> 16) - py, tile.underlayColour, tile.overlay & 0xff, tile.overlayShape, tile.locIds, tile.locShapes, false);
						}
					}
				}
			}
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					NodeList stack = upperLayers[plane][x][y];
					if (stack != null) {
						int baseX = (x + (originX >> 6)) * 64;
						int baseY = (y + (originY >> 6)) * 64;
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							int tx = baseX + tile.offsetX - originX - minX;
							int ty = baseY + tile.offsetY - originY - minY;
							int px = (startX + dxPerTile * tx >> 16) + viewportLeft;
							int pxEnd = (startX + dxPerTile * (tx + 1) >> 16) + viewportLeft;
							int py = viewportBottom - (startY + dyPerTile * (ty + 1) >> 16);
							drawLocIcons(renderer, px, py, pxEnd - px, viewportBottom - (startY + dyPerTile * ty >> 16) - py, tile.locIds, tile.locShapes);
						}
					}
				}
			}
		}
	}

	/**
	 * Each packed spawn holds bits 28-29, bits 0-13 and bits 14-27, which are passed to
	 * `currentArea.translate`. A marker is added only when that returns true, using `coords[1]`
	 * and `coords[2]` made local.
	 */
	static final void addSpawnMarkers() {
		int[] coords = new int[3];
		for (int i = 0; i < spawnData.count; i++)
			if (currentArea.translate(26160, coords, spawnData.packedCoords[i] >> 28 & 3, spawnData.packedCoords[i] & 0x3fff, spawnData.packedCoords[i] >> 14 & 0x3fff)) {
				marker marker = new marker(spawnData.markerIds[i]);
				marker.worldX = coords[1] - originX;
				marker.worldY = coords[2] - originY;
				markerList.add((byte) -118, marker);
			}
	}

	/**
	 * Reads one tile record from `reader` and writes it into the base arrays or `upperLayers`.
	 * `mapX` and `mapY` are 64-tile map squares; `localX` and `localY` are the tile's local
	 * coordinates.
	 */
	private static final void decodeRegionTile(Renderer3 renderer, BitReader reader, int mapX, int mapY, int localX, int localY, int[] underlayPalette, int[] overlayPalette) {
		int flags = reader.readUnsignedByte(-128);
		if ((flags & 1) == 0) { // bit 0 clear: a single palette entry
			int isUnderlay = (flags & 2) != 0 ? 0 : 1; // bit 1 clear selects the underlay palette
			int paletteIndex = flags >> 2 & 0x3f; // bits 2-7 index the palette
			// Index 62 leaves the tile as it was, and index 63 means the value follows inline
			// instead of coming from a palette. Example: flags 0x0C gives an underlay with index
			// 3, so the value is `underlayPalette[3]`.
			if (paletteIndex == 62)
				return;
			int value;
			if (paletteIndex == 63)
				value = reader.readUnsignedByte(-118);
			else if (isUnderlay != 0)
				value = underlayPalette[paletteIndex];
			else
				value = overlayPalette[paletteIndex];
			if (isUnderlay != 0) {
				tileUnderlays[localX + localY * sizeX] = (byte) value;
				tileOverlays[localX + localY * sizeX] = 0;
			} else {
				// An overlay entry clears the shape and is followed by its own raw underlay byte.
				tileOverlays[localX + localY * sizeX] = (byte) value;
				tileOverlayShapes[localX + localY * sizeX] = 0;
				tileUnderlays[localX + localY * sizeX] = reader.readByte((byte) -110);
			}
		} else {
			// Two bits give 1 to 4 layers. Layer 0 goes to the base arrays and layers 1-3 to
			// `upperLayers` planes 0-2. Example: flags 0x1B gives 2 layers, both with overlay and
			// loc count.
			int layerCount = (flags >> 1 & 3) + 1; // layer count
			int hasOverlay = (flags & 8) == 0 ? 0 : 1; // bit 3: overlay, shape and rotation present
			int hasLocs = (flags & 0x10) == 0 ? 0 : 1; // bit 4: loc count present
			for (int layer = 0; layer < layerCount; layer++) {
				int underlay = reader.readUnsignedByte(-124);
				int overlay = 0; // overlay value
				int overlayShape = 0; // shape | rotation << 6
				if (hasOverlay != 0) {
					overlay = reader.readUnsignedByte(-60);
					overlayShape = reader.readUnsignedByte(-66);
				}
				int locCount = 0;
				if (hasLocs != 0)
					locCount = reader.readUnsignedByte(-36);
				if (layer == 0) {
					tileUnderlays[localX + localY * sizeX] = (byte) underlay;
					tileOverlays[localX + localY * sizeX] = (byte) overlay;
					tileOverlayShapes[localX + localY * sizeX] = (byte) overlayShape;
					if (locCount == 1) {
						// A single loc is stored as id + 1; several set the tile to 65535 and keep
						// their raw ids in `multiLocs`.
						tileLocIds[localX + localY * sizeX] = (short) (reader.readUnsignedShort(-9274) + 1);
						tileLocShapes[localX + localY * sizeX] = reader.readByte((byte) -52);
					} else if (locCount > 1) {
						tileLocIds[localX + localY * sizeX] = -1;
						short[] locIds = new short[locCount];
						byte[] locShapes = new byte[locCount];
						for (int k = 0; k < locCount; k++) {
							locIds[k] = (short) reader.readUnsignedShort(-9274); // location
							locShapes[k] = reader.readByte((byte) -100);
						}
						multiLocs.put(59, localX << 16 | localY, new SampleData(locIds, locShapes));
					}
				} else {
					short[] locIds = null; // location
					byte[] locShapes = null;
					if (locCount > 0) {
						locIds = new short[locCount];
						locShapes = new byte[locCount];
						for (int k = 0; k < locCount; k++) {
							locIds[k] = (short) reader.readUnsignedShort(-9274);
							locShapes[k] = reader.readByte((byte) -126);
						}
					}
					// The block is the map square minus the origin's block; its list is created on
					// first use.
					if (upperLayers[layer - 1][mapX - (originX >> 6)][mapY - (originY >> 6)] == null)
						upperLayers[layer - 1][mapX - (originX >> 6)][mapY - (originY >> 6)] = new NodeList();
					// Masking with 0x3f keeps only the tile's offset inside its 64x64 block.
					VertexData tile = new VertexData(localX & 0x3f, localY & 0x3f, underlay, overlay, overlayShape, locIds, locShapes);
					upperLayers[layer - 1][mapX - (originX >> 6)][mapY - (originY >> 6)].add(112, tile);
				}
			}
		}
	}

	/**
	 * Decodes the current area's terrain, blends colours for every layer, and builds markers. It
	 * needs `selectArea` and `allocateTileArrays` to have run first. The file starts with two
	 * palettes, then records until the data ends.
	 */
	static final void loadRegion(Renderer3 renderer, int hueOffset, int lightnessOffset) {
		BitReader reader = new BitReader(archive.getFile(currentArea.terrainGroup, archiveNames[1], (byte) -69));
		// palettes that single-entry tiles index into
		int underlayCount = reader.readUnsignedByte(-123);
		int[] underlayPalette = new int[underlayCount];
		for (int i = 0; i < underlayCount; i++)
			underlayPalette[i] = reader.readUnsignedByte(-62);
		int overlayCount = reader.readUnsignedByte(-14);
		int[] overlayPalette = new int[overlayCount];
		for (int i = 0; i < overlayCount; i++)
			overlayPalette[i] = reader.readUnsignedByte(-82);
		// A record type of 0 covers a whole 64x64 map square; any other type covers an 8x8 chunk.
		// Example: mapX 50, chunkX 2, dx 3 with originX 3200 gives local x 19.
		while (reader.position < reader.data.length)
			if (reader.readUnsignedByte(-75) == 0) {
				int mapX = reader.readUnsignedByte(-43);
				int mapY = reader.readUnsignedByte(-116);
				for (int dx = 0; dx < 64; dx++)
					for (int dy = 0; dy < 64; dy++)
						decodeRegionTile(renderer, reader, mapX, mapY, mapX * 64 + dx - originX, mapY * 64 + dy - originY, underlayPalette, overlayPalette);
			} else {
				int mapX = reader.readUnsignedByte(-64);
				int mapY = reader.readUnsignedByte(-47);
				int chunkX = reader.readUnsignedByte(-50);
				int chunkY = reader.readUnsignedByte(-26);
				for (int dx = 0; dx < 8; dx++)
					for (int dy = 0; dy < 8; dy++)
						decodeRegionTile(renderer, reader, mapX, mapY, mapX * 64 + chunkX * 8 + dx - originX, mapY * 64 + chunkY * 8 + dy - originY, underlayPalette, overlayPalette);
			}
		// These arrays are reused as scratch for each upper plane and then overwritten by the base
		// blend, which must come last because `drawScene` reads them for base tiles.
		tileColourHigh = new byte[sizeX * sizeY];
		tileColourLow = new short[sizeX * sizeY];
		for (int plane = 0; plane < 3; plane++) {
			byte[] planeUnderlays = new byte[sizeX * sizeY];
			for (int x = 0; x < upperLayers[plane].length; x++) {
				for (int y = 0; y < upperLayers[plane][0].length; y++) {
					NodeList stack = upperLayers[plane][x][y];
					if (stack != null)
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0))
							planeUnderlays[x * 64 + tile.offsetX + (y * 64 + tile.offsetY) * sizeX] = (byte) tile.underlayColour;
				}
			}
			blendTileColours(planeUnderlays, tileColourHigh, tileColourLow, hueOffset, lightnessOffset);
			for (int x = 0; x < upperLayers[plane].length; x++) {
				for (int y = 0; y < upperLayers[plane][0].length; y++) {
					NodeList stack = upperLayers[plane][x][y];
					if (stack != null)
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							int idx = x * 64 + tile.offsetX + (y * 64 + tile.offsetY) * sizeX;
							// The blended colour is written back into the layer tile as ARGB, with
							// alpha only when non-zero, matching the base tiles.
							tile.underlayColour = (tileColourHigh[idx] & 0xff) << 16 | tileColourLow[idx] & 0xffff;
							if (tile.underlayColour != 0)
								tile.underlayColour |= 0xff000000;
						}
				}
			}
		}
		blendTileColours(tileUnderlays, tileColourHigh, tileColourLow, hueOffset, lightnessOffset);
		// Underlay ids are needed only for blending, so they are dropped before markers are built.
		tileUnderlays = null;
		buildMapMarkers();
	}

	/**
	 * `points` holds x, y pairs relative to the marker. Each pair is mapped linearly into the
	 * viewport with y flipped, then the polygon is filled and its edges drawn. Example: minX 0,
	 * maxX 100, viewport 0..512, x 50 gives pixel 256. maxX equal to minX would make the integer
	 * division throw.
	 */
	static final void drawMapPolyline(Renderer3 renderer, marker marker, MapPolygon polyline) {
		if (polyline.points == null)
			return;
		int[] screen = new int[polyline.points.length];
		for (int i = 0; i < screen.length / 2; i++) {
			int worldX = polyline.points[i * 2] + marker.worldX;
			int worldY = polyline.points[i * 2 + 1] + marker.worldY;
			screen[i * 2] = viewportLeft + (viewportRight - viewportLeft) * (worldX - minX) / (maxX - minX);
			screen[i * 2 + 1] = viewportBottom - (viewportBottom - viewportTop) * (worldY - minY) / (maxY - minY);
		}
		SpanBuffer.renderSpansUnclipped(renderer, screen, polyline.fillColour);
		if (polyline.lineWidth > 0) {
			for (int i = 0; i < screen.length / 2 - 1; i++) {
				int x1 = screen[i * 2];
				int y1 = screen[i * 2 + 1];
				int x2 = screen[(i + 1) * 2];
				int y2 = screen[(i + 1) * 2 + 1];
				// Endpoints are ordered left to right, or bottom to top on vertical edges, before
				// `drawThickLine`.
				if (x2 < x1) {
					int swapX = x1;
					x1 = x2;
					x2 = swapX;
					int swapY = y1;
					y1 = y2;
					y2 = swapY;
				} else if (x2 == x1 && y2 < y1) {
					int swapY = y1;
					y1 = y2;
					y2 = swapY;
				}
				// Edge i takes its colour from `colourIndices[i]`, read as unsigned.
				renderer.drawThickLine(x1, y1, x2, y2, polyline.colours[polyline.colourIndices[i] & 0xff], 1, polyline.lineWidth, polyline.dashLength, polyline.gapLength);
			}
			// Closing edge from the last point back to the first, coloured by the last colour
			// index.
			int x1 = screen[screen.length - 2];
			int y1 = screen[screen.length - 1];
			int x2 = screen[0];
			int y2 = screen[1];
			if (x2 < x1) {
				int swapX = x1;
				x1 = x2;
				x2 = swapX;
				int swapY = y1;
				y1 = y2;
				y2 = swapY;
			} else if (x2 == x1 && y2 < y1) {
				int swapY = y1;
				y1 = y2;
				y2 = swapY;
			}
			renderer.drawThickLine(x1, y1, x2, y2, polyline.colours[polyline.colourIndices[polyline.colourIndices.length - 1] & 0xff], 1, polyline.lineWidth, polyline.dashLength, polyline.gapLength);
		} else {
			for (int i = 0; i < screen.length / 2 - 1; i++)
				renderer.drawLine(screen[i * 2], polyline.colours[polyline.colourIndices[i] & 0xff], screen[i * 2 + 1], 75, screen[(i + 1) * 2 + 1], screen[(i + 1) * 2]);
			renderer.drawLine(screen[screen.length - 2], polyline.colours[polyline.colourIndices[polyline.colourIndices.length - 1] & 0xff], screen[screen.length - 1], 124, screen[1], screen[0]);
		}
	}

	// tile markers on the map
	private static final void drawLocIcons(Renderer3 renderer, int x, int y, int width, int height, short[] locIds, byte[] locShapes) {
		// Null ids mean there is nothing to draw.
		if (locIds == null)
			return;
		for (int n = 0; n < locIds.length; n++) {
			LocDef def = locDefLoader.get(locIds[n] & 0xffff, 0);
			int sceneId = def.mapSceneId;
			if (sceneId != -1) {
				MapSceneDef sceneDef = mapSceneLoader.get(sceneId, 34);
				// The sprite is mirrored only for mirrorable locs, and rotated by the shape's
				// rotation only when the loc rotates its sprite.
				AbstractDrawer sprite = sceneDef.getSprite(def.mirrorable ? def.mirrored : false, def.rotatesSprite ? locShapes[n] >> 6 & 3 : 0, renderer, (byte) -73);
				if (sprite != null) {
					// By default the sprite is scaled at a quarter tile per sprite pixel. Example:
					// an 8x8 pixel cell with a 16x16 sprite gives a 32x32 icon.
					int iconW = width * sprite.getWidth() >> 2;
					int iconH = height * sprite.getHeight() >> 2;
					// `useLocSize` sizes the icon to the loc's footprint in tiles instead,
					// swapping width and length for rotations 1 and 3 (bit 6 set).
					if (sceneDef.useLocSize) {
						int locWidth = def.width;
						int locLength = def.length;
						if ((locShapes[n] >> 6 & 1) == 1) {
							int swap = locWidth;
							locWidth = locLength;
							locLength = swap;
						}
						iconW = locWidth * width;
						iconH = locLength * height;
					}
					// The icon is anchored at the cell's bottom-left corner and grows upward and
					// rightward. A non-zero tint selects the tinted draw with an opaque tint
					// colour.
					if (iconW != 0 && iconH != 0)
						if (sceneDef.tint != 0)
							sprite.drawQuadWide(x, y - iconH + height, iconW, iconH, 0, 0xff000000 | sceneDef.tint, 1);
						else
							sprite.drawQuadSolidAt(x, y - iconH + height, iconW, iconH);
				}
			}
		}
	}

	/**
	 * Sizes every per-tile array from `sizeX` by `sizeY`, and `upperLayers` in whole 64-tile
	 * blocks. `overlayColours` gets one extra slot for "no overlay".
	 */
	static final void allocateTileArrays() {
		tileUnderlays = new byte[sizeX * sizeY];
		tileOverlays = new byte[sizeX * sizeY];
		tileOverlayShapes = new byte[sizeX * sizeY];
		tileLocIds = new short[sizeX * sizeY];
		tileLocShapes = new byte[sizeX * sizeY];
		multiLocs = new HashTable(1024);
		upperLayers = new NodeList[3][sizeX >> 6][sizeY >> 6];
		overlayColours = new int[overlayTypeLoader.count + 1];
	}

	/**
	 * Drops only the per-region data; areas, markers and loaders stay for the next region.
	 */
	static final void releaseTileArrays() {
		tileUnderlays = null;
		tileColourHigh = null;
		tileColourLow = null;
		tileOverlays = null;
		tileOverlayShapes = null;
		tileLocIds = null;
		tileLocShapes = null;
		multiLocs = null;
		upperLayers = null;
		overlayColours = null;
	}

	/**
	 * Colour source order: `mapColour`, then the base colour of an opaque texture, then `colour`,
	 * where -1 gives 0. A missing definition also gives 0. The hue and lightness offsets apply to
	 * packed HSL values, not to texture colours.
	 */
	private static final int computeTileColour(TextureSource source, int id, int hueOffset, int lightnessOffset) {
		OverlayType def = overlayTypeLoader.get(-125, id);
		if (def == null)
			return 0;
		int textureId = def.texture;
		// A transparent texture is treated as no texture.
		if (textureId >= 0)
			if (source.getInfo(textureId, 26769).transparent)
				textureId = -1;
		int colour;
		if (def.mapColour >= 0) {
			int hsl = def.mapColour;
			// Packed HSL keeps hue in bits 10-15, saturation in bits 7-9 and lightness in bits
			// 0-6. Lightness is clamped after the offset, so 120 + 20 becomes 127.
			int lightness = (hsl & 0x7f) + lightnessOffset;
			if (lightness < 0)
				lightness = 0;
			else if (lightness > 127)
				lightness = 127;
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust((hsl + hueOffset & 0xfc00) + (hsl & 0x380) + lightness, 96, 9204), false) & 0xffff];
		} else if (textureId >= 0)
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust(source.getInfo(textureId, 26769).baseColour, 96, 9204), false) & 0xffff];
		else if (def.colour == -1)
			colour = 0;
		else {
			int hsl = def.colour;
			int lightness = (hsl & 0x7f) + lightnessOffset;
			if (lightness < 0)
				lightness = 0;
			else if (lightness > 127)
				lightness = 127;
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust((hsl + hueOffset & 0xfc00) + (hsl & 0x380) + lightness, 96, 9204), false) & 0xffff];
		}
		return colour;
	}

	private static final void positionMarker(Renderer3 renderer, marker marker, int scaleX, int scaleY, int offsetX, int offsetY) {
		// Same 16.16 fixed-point mapping as `drawScene`, so markers line up with their tiles; y is
		// flipped from `viewportBottom`.
		marker.screenX = viewportLeft + (offsetX + scaleX * (marker.worldX - minX) >> 16);
		marker.screenY = viewportBottom - (offsetY + scaleY * (marker.worldY - minY) >> 16);
	}

	static final void drawFullScene(Renderer3 renderer) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		// Scales the visible tile range to fill the viewport, with no sub-tile offset; maxX equal
		// to minX would make the integer division throw.
		drawScene(renderer, (viewportRight - viewportLeft << 16) / tilesX, (viewportBottom - viewportTop << 16) / tilesY, 0, 0);
	}

	static final void selectArea(int id) {
		currentArea = (Listener) areas.get(id, 14);
	}

	static final void computeAllTileColours(TextureSource source, int hueOffset, int lightnessOffset) {
		// Type id goes to slot id + 1, matching the overlay values stored per tile.
		for (int id = 0; id < overlayTypeLoader.count; id++)
			overlayColours[id + 1] = computeTileColour(source, id, hueOffset, lightnessOffset);
	}

	static final void init(ByteBufferHolder mapArchive, OverlayTypeLoader overlayTypes, UnderlayTypeLoader underlayTypes, LocDefLoader locDefs, AnimationLoader animations, MapSceneLoader mapScenes, IntOperator vars) {
		archive = mapArchive;
		overlayTypeLoader = overlayTypes;
		underlayTypeLoader = underlayTypes;
		locDefLoader = locDefs;
		animLoader = animations;
		mapSceneLoader = mapScenes;
		variables = vars;
		// Areas are rebuilt from scratch: each file of the `archiveNames[0]` group is decoded and
		// stored under its own id.
		areas.clear(0);
		int groupId = mapArchive.getGroupId(archiveNames[0], (byte) -125);
		int[] fileIds = mapArchive.getFileIds(groupId, 0);
		if (fileIds != null) {
			for (int i = 0; i < fileIds.length; i++) {
				Listener area = ListenerDecoder.decode(mapArchive, 19379, fileIds[i], groupId);
				areas.put(85, area.id, area);
			}
		}
		WorldMapCache.refresh((byte) -65, false, true);
	}

	/**
	 * Nulls all static state, including `areas` and `markerList`, rather than emptying it.
	 */
	public static void clear() {
		overlayTypeLoader = null;
		underlayTypeLoader = null;
		locDefLoader = null;
		animLoader = null;
		mapSceneLoader = null;
		variables = null;
		currentArea = null;
		archive = null;
		areas = null;
		tileSettings = null;
		singleLocIds = null;
		singleLocShapes = null;
		spawnData = null;
		markerList = null;
		overlayColours = null;
		tileUnderlays = null;
		tileColourHigh = null;
		tileColourLow = null;
		tileOverlays = null;
		tileOverlayShapes = null;
		tileLocIds = null;
		tileLocShapes = null;
		multiLocs = null;
		upperLayers = null;
	}

	// averages underlay colours over a 10x10 window (-4..+5) around each tile
	private static final void blendTileColours(byte[] underlays, byte[] colourHigh, short[] colourLow, int hueOffset, int lightnessOffset) {
		// Column sums per row of hue, saturation, lightness, chroma and count; a tile's underlay
		// type is its id - 1.
		int[] hueSums = new int[sizeY];
		int[] saturationSums = new int[sizeY];
		int[] lightnessSums = new int[sizeY];
		int[] chromaSums = new int[sizeY];
		int[] counts = new int[sizeY];
		// Starting at -5 primes the horizontal window: each step adds column x + 5 and removes
		// column x - 5, so the window only produces output once x reaches 0.
		for (int x = -5; x < sizeX; x++) {
			int addX = x + 5;
			int removeX = x - 5;
			for (int y = 0; y < sizeY; y++) {
				if (addX < sizeX) {
					int underlay = underlays[addX + y * sizeX] & 0xff;
					if (underlay > 0) {
						UnderlayType def = underlayTypeLoader.get(underlay - 1, (byte) 120);
						hueSums[y] += def.hue;
						saturationSums[y] += def.saturation;
						lightnessSums[y] += def.lightness;
						chromaSums[y] += def.chroma;
						counts[y]++;
					}
				}
				if (removeX >= 0) {
					int underlay = underlays[removeX + y * sizeX] & 0xff;
					if (underlay > 0) {
						UnderlayType def = underlayTypeLoader.get(underlay - 1, (byte) 120);
						hueSums[y] -= def.hue;
						saturationSums[y] -= def.saturation;
						lightnessSums[y] -= def.lightness;
						chromaSums[y] -= def.chroma;
						counts[y]--;
					}
				}
			}
			if (x >= 0) {
				int hue = 0;
				int saturation = 0;
				int lightness = 0;
				int chroma = 0;
				int count = 0;
				// The same sliding over rows, using the column sums, gives the total for the 10x10
				// window around (x, y).
				for (int y = -5; y < sizeY; y++) {
					int addY = y + 5;
					if (addY < sizeY) {
						hue += hueSums[addY];
						saturation += saturationSums[addY];
						lightness += lightnessSums[addY];
						chroma += chromaSums[addY];
						count += counts[addY];
					}
					int removeY = y - 5;
					if (removeY >= 0) {
						hue -= hueSums[removeY];
						saturation -= saturationSums[removeY];
						lightness -= lightnessSums[removeY];
						chroma -= chromaSums[removeY];
						count -= counts[removeY];
					}
					// Entries whose window holds no underlay are left as they were; tiles with no
					// underlay of their own are cleared to 0.
					if (y >= 0 && count > 0)
						if ((underlays[x + y * sizeX] & 0xff) == 0) {
							int idx = x + y * sizeX;
							colourHigh[idx] = 0;
							colourLow[idx] = 0;
						} else {
							// Hue is averaged weighted by chroma (hue * 256 / chroma); saturation
							// and lightness are plain means over the count.
							int hsl = chroma == 0 ? 0 : HslPacker.pack(hue * 256 / chroma, 70, saturation / count, lightness / count);
							int light = (hsl & 0x7f) + lightnessOffset;
							if (light < 0)
								light = 0;
							else if (light > 127)
								light = 127;
							int adjusted = (hsl + hueOffset & 0xfc00) + (hsl & 0x380) + light;
							int idx = x + y * sizeX;
							int rgb = ColourTables.hslToRgb[ColourMapper.map(Shading.adjust(adjusted, 96, (byte) 120), false) & 0xffff];
							// RGB is split the same way `drawScene` and `loadRegion` rejoin it.
							colourHigh[idx] = (byte) (rgb >> 16 & 0xff);
							colourLow[idx] = (short) (rgb & 0xffff);
						}
				}
			}
		}
	}

	/**
	 * Every enabled area containing the point, in table order; the list may be empty.
	 */
	static final ListenerList collectAreasAt(int x, int y) {
		ListenerList result = new ListenerList();
		for (Listener area = (Listener) areas.first((byte) -77); area != null; area = (Listener) areas.next((byte) -56))
			if (area.enabled && area.contains(x, y, 28807))
				result.add(area, 13637);
		return result;
	}

	/**
	 * Uses the same scale as `drawFullScene`, so marker screen positions match the drawn tiles.
	 */
	static final Cache drawAllMarkers(Renderer3 renderer) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		return drawMarkers(renderer, (viewportRight - viewportLeft << 16) / tilesX, (viewportBottom - viewportTop << 16) / tilesY, 0, 0);
	}

	private static final Cache drawMarkers(Renderer3 renderer, int scaleX, int scaleY, int offsetX, int offsetY) {
		// Only sets `screenX`/`screenY` on each marker; the caller draws from the returned list.
		for (marker marker = (marker) markerList.first(-1001); marker != null; marker = (marker) markerList.next((byte) 48))
			positionMarker(renderer, marker, scaleX, scaleY, offsetX, offsetY);
		return markerList;
	}

	/**
	 * First enabled area containing the point in table order, or null when there is none.
	 */
	static final Listener findAreaAt(int x, int y) {
		for (Listener area = (Listener) areas.first((byte) -114); area != null; area = (Listener) areas.next((byte) -66))
			if (area.enabled && area.contains(x, y, 28807))
				return area;
		return null;
	}

	private static char[] decodeChars(String input) {
		char[] arr = input.toCharArray();
		// Only a one-character input is changed here, by one XOR with 0x16; longer inputs pass
		// through unchanged.
		if (arr.length == 1)
			arr[0] ^= 0x16;
		return arr;
	}

	private static String decodeString(char[] arr) {
		int length = arr.length;
		for (int i = 0; length > i; ++i) {
			int key;
			// Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
			// every five characters; the result is interned.
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 22;
				break;
			}
			arr[i] ^= key;
		}
		return new String(arr).intern();
	}
}
