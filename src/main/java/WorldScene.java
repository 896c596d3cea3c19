class WorldScene {

	private static final String[] archiveNames = { decodeString(decodeChars("")), decodeString(decodeChars("")) };
	static Cache markerList = new Cache();
	static StaticMarkerSet spawnData;
	static IntOperator intOperator;
	static MapSceneLoader trig;
	static LocDefLoader locDefLoader;
	private static int[] colourPalette;
	static byte[][][] tileSettings;
	static int viewportLeft;
	static int viewportTop;
	static int viewportBottom;
	static int viewportRight;
	private static byte[] tileUnderlayIds;
	private static byte[] tileColourHigh;
	private static short[] tileColourLow;
	private static byte[] tileShapes;
	private static byte[] tileRotations;
	private static short[] tileOverlayIds;
	private static byte[] tileOverlayFlags;
	private static HashTable locExtras;
	private static NodeList[][][] tileLocLists;
	static int sizeY;
	static int sizeX;
	static int minX;
	static int maxX;
	static int minY;
	static int maxY;
	static float zoomScaleX;
	static float zoomScaleY;
	private static UnderlayTypeLoader overlayDefLoader;
	static int originY;
	static int originX;
	private static OverlayTypeLoader locTypeLoader;
	static int lightLevel;
	private static HashTable entityCache = new HashTable(16);
	static Listener localPlayer;
	static ByteBufferHolder archive;
	static AnimationLoader animLoader;
	static int shakeX = (int) (Math.random() * 11.0) - 5;
	static int shakeY = (int) (Math.random() * 17.0) - 8;
	private static short[] singleOverlayIds = new short[1];
	private static byte[] singleOverlayShapes = new byte[1];

	static final Listener entityByIndex(int index) {
		return (Listener) entityCache.get(index, -94);
	}

	static final void setViewport(int x, int y, int w, int h, int vx, int vy, int vw, int vh) {
		minX = x - originX;
		maxY = y - originY;
		maxX = w - originX;
		minY = h - originY;
		viewportLeft = vx;
		viewportTop = vy;
		viewportRight = vw;
		viewportBottom = vh;
	}

	private static final void buildMapMarkers() {
		for (int x = 0; x < sizeX; x++) {
			for (int y = 0; y < sizeY; y++) {
				int overlayId = tileOverlayIds[x + sizeX * y] & 0xffff;
				if (overlayId != 0) {
					if (overlayId == 65535) {
						SampleData sample = (SampleData) locExtras.get(x << 16 | y, 51);
						if (sample != null) {
							for (int n = 0; n < sample.locIds.length; n++) {
								LocDef def = locDefLoader.get(sample.locIds[n] & 0xffff, 0);
								int mapIconId = def.mapIcon;
								if (def.multiLocIds != null) {
									LocDef overrideDef = def.resolveMultiLoc((byte) -127, intOperator);
									if (overrideDef != null)
										mapIconId = overrideDef.mapIcon;
								}
								if (mapIconId != -1) {
									marker marker = new marker(mapIconId);
									marker.worldX = x;
									marker.worldY = y;
									markerList.add((byte) -92, marker);
								}
							}
						}
					} else {
						LocDef def = locDefLoader.get(overlayId - 1, 0);
						int mapIconId = def.mapIcon;
						if (def.multiLocIds != null) {
							LocDef overrideDef = def.resolveMultiLoc((byte) -121, intOperator);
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
			for (int x = 0; x < tileLocLists[0].length; x++) {
				for (int y = 0; y < tileLocLists[0][0].length; y++) {
					NodeList stack = tileLocLists[plane][x][y];
					if (stack != null) {
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							if (tile.indices != null) {
								for (int n = 0; n < tile.indices.length; n++) {
									LocDef def = locDefLoader.get(tile.indices[n] & 0xffff, 0);
									int mapIconId = def.mapIcon;
									if (def.multiLocIds != null) {
										LocDef overrideDef = def.resolveMultiLoc((byte) -115, intOperator);
										if (overrideDef != null)
											mapIconId = overrideDef.mapIcon;
									}
									if (mapIconId != -1) {
										marker marker = new marker(mapIconId);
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

	private static final void drawLocTile(Renderer3 renderer, int x, int y, int width, int height, int colour, int shapeIndex, int flags, short[] overlayIds, byte[] overlayShapes, boolean force) {
		if (force || colour != 0 || shapeIndex > 0)
			if (shapeIndex == 0)
				renderer.aa(x, y, width, height, colour, 0);
			else {
				int shape = flags & 0x3f;
				if (shape != 0 && width > 1 && height > 1)
					TileShapeRenderer.drawShape(shape, width, force ? 0 : 1, tileSettings, x, height, y, colour, colourPalette[shapeIndex], lightLevel, renderer, (byte) 29, flags >> 6 & 3);
				else {
					int tileColour = colourPalette[shapeIndex];
					if (force || tileColour != 0)
						renderer.aa(x, y, width, height, tileColour, 0);
				}
			}
		if (overlayIds == null)
			return;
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
		for (int n = 0; n < overlayIds.length; n++) {
			int type = overlayShapes[n] & 0x3f;
			if (type == 0 || type == 2 || type == 3 || type == 9) {
				LocDef def = locDefLoader.get(overlayIds[n] & 0xffff, 0);
				if (def.mapSceneId == -1) {
					int lineColour = -3355444;
					if (def.interactType == 1)
						lineColour = -3407872;
					int rot = overlayShapes[n] >> 6 & 3;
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

	private static final void drawScene(Renderer3 renderer, int dxPerTile, int dyPerTile, int startX, int startY) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		if (maxX < sizeX)
			tilesX++;
		if (maxY < sizeY)
			tilesY++;
		for (int col = 0; col < tilesX; col++) {
			int px = (startX + dxPerTile * col >> 16) + viewportLeft;
			int pw = (startX + dxPerTile * (col + 1) >> 16) + viewportLeft - px;
			if (pw > 0) {
				int tx = minX + col;
				if (tx < 0 || tx >= sizeX) {
					for (int row = 0; row < tilesY; row++) {
						int py = viewportBottom - (startY + dyPerTile * (row + 1) >> 16);
						int ph = viewportBottom - (startY + dyPerTile * row >> 16) - py;
						int fill;
						if (localPlayer.backgroundColour != -1)
							fill = 0xff000000 | localPlayer.backgroundColour;
						else if ((col + minX & 4) != (row + maxY & 4))
							fill = -11840664;
						else
							fill = colourPalette[locTypeLoader.backgroundOverlay + 1];
						if (fill == 0)
							fill = -16777216;
						renderer.aa(px, py, pw, ph, fill, 0);
					}
				} else {
					for (int row = 0; row < tilesY; row++) {
						int py = viewportBottom - (startY + dyPerTile * (row + 1) >> 16);
						int ph = viewportBottom - (startY + dyPerTile * row >> 16) - py;
						if (ph > 0) {
							int ty = row + minY;
							int idx = tx + ty * sizeX;
							int colour = 0;
							int shape = 0;
							int overlayId = 0;
							if (ty >= 0 && ty < sizeY) {
								colour = (tileColourHigh[idx] & 0xff) << 16 | tileColourLow[idx] & 0xffff;
								if (colour != 0)
									colour |= 0xff000000;
								shape = tileShapes[idx] & 0xff;
								overlayId = tileOverlayIds[idx] & 0xffff;
							}
							if (colour == 0 && shape == 0 && overlayId == 0) {
								int fill;
								if (localPlayer.backgroundColour != -1)
									fill = 0xff000000 | localPlayer.backgroundColour;
								else if ((col + minX & 4) != (row + maxY & 4))
									fill = -11840664;
								else
									fill = colourPalette[locTypeLoader.backgroundOverlay + 1];
								if (fill == 0)
									fill = -16777216;
								renderer.aa(px, py, pw, ph, fill, 0);
							} else if (overlayId > 0)
								if (overlayId == 65535) {
									SampleData sample = (SampleData) locExtras.get(tx << 16 | ty, -116);
									if (sample != null)
										drawLocTile(renderer, px, py, pw, ph, colour, shape, tileRotations[idx], sample.locIds, sample.locShapes, true);
								} else {
									singleOverlayIds[0] = (short) (overlayId - 1);
									singleOverlayShapes[0] = tileOverlayFlags[idx];
									drawLocTile(renderer, px, py, pw, ph, colour, shape, tileRotations[idx], singleOverlayIds, singleOverlayShapes, true);
								}
							else
								drawLocTile(renderer, px, py, pw, ph, colour, shape, tileRotations[idx], null, null, true);
						}
					}
				}
			}
		}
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
								int overlayId = tileOverlayIds[tx + ty * sizeX] & 0xffff;
								if (overlayId > 0)
									if (overlayId == 65535) {
										SampleData sample = (SampleData) locExtras.get(tx << 16 | ty, 98);
										if (sample != null)
											drawLocIcons(renderer, px, py, pw, ph, sample.locIds, sample.locShapes);
									} else {
										singleOverlayIds[0] = (short) (overlayId - 1);
										singleOverlayShapes[0] = tileOverlayFlags[tx + ty * sizeX];
										drawLocIcons(renderer, px, py, pw, ph, singleOverlayIds, singleOverlayShapes);
									}
								else
									drawLocIcons(renderer, px, py, pw, ph, null, null);
							}
						}
					}
			}
		}
		int x0 = minX >> 6;
		int y0 = minY >> 6;
		if (x0 < 0)
			x0 = 0;
		if (y0 < 0)
			y0 = 0;
		int x1 = maxX >> 6;
		int y1 = maxY >> 6;
		if (x1 >= tileLocLists[0].length)
			x1 = tileLocLists[0].length - 1;
		if (y1 >= tileLocLists[0][0].length)
			y1 = tileLocLists[0][0].length - 1;
		for (int plane = 0; plane < 3; plane++) {
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					NodeList stack = tileLocLists[plane][x][y];
					if (stack != null) {
						int baseX = (x + (originX >> 6)) * 64;
						int baseY = (y + (originY >> 6)) * 64;
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							int tx = baseX + tile.offsetX - originX - minX;
							int ty = baseY + tile.offsetY - originY - minY;
							int px = (startX + dxPerTile * tx >> 16) + viewportLeft;
							int pxEnd = (startX + dxPerTile * (tx + 1) >> 16) + viewportLeft;
							int py = viewportBottom - (startY + dyPerTile * (ty + 1) >> 16);
							drawLocTile(renderer, px, py, pxEnd - px, viewportBottom - (startY + dyPerTile * ty >> 16) - py, tile.count, tile.sizeX & 0xff, tile.sizeY, tile.indices, tile.bytes, false);
						}
					}
				}
			}
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					NodeList stack = tileLocLists[plane][x][y];
					if (stack != null) {
						int baseX = (x + (originX >> 6)) * 64;
						int baseY = (y + (originY >> 6)) * 64;
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							int tx = baseX + tile.offsetX - originX - minX;
							int ty = baseY + tile.offsetY - originY - minY;
							int px = (startX + dxPerTile * tx >> 16) + viewportLeft;
							int pxEnd = (startX + dxPerTile * (tx + 1) >> 16) + viewportLeft;
							int py = viewportBottom - (startY + dyPerTile * (ty + 1) >> 16);
							drawLocIcons(renderer, px, py, pxEnd - px, viewportBottom - (startY + dyPerTile * ty >> 16) - py, tile.indices, tile.bytes);
						}
					}
				}
			}
		}
	}

	static final void addSpawnMarkers() {
		int[] coords = new int[3];
		for (int i = 0; i < spawnData.count; i++)
			if (localPlayer.translate(26160, coords, spawnData.packedCoords[i] >> 28 & 3, spawnData.packedCoords[i] & 0x3fff, spawnData.packedCoords[i] >> 14 & 0x3fff)) {
				marker marker = new marker(spawnData.markerIds[i]);
				marker.worldX = coords[1] - originX;
				marker.worldY = coords[2] - originY;
				markerList.add((byte) -118, marker);
			}
	}

	private static final void decodeRegionTile(Renderer3 renderer, BitReader reader, int x, int y, int localX, int localY, int[] r_subRegionXs, int[] r_subRegionYs) {
		int flags = reader.readUnsignedByte(-128);
		if ((flags & 1) == 0) { // bit 0 clear: a single palette entry
			int isUnderlay = (flags & 2) != 0 ? 0 : 1; // bit 1 clear selects the underlay palette
			int paletteIndex = flags >> 2 & 0x3f; // bits 2-7 index the palette
			if (paletteIndex == 62)
				return;
			int tileId;
			if (paletteIndex == 63)
				tileId = reader.readUnsignedByte(-118);
			else if (isUnderlay != 0)
				tileId = r_subRegionXs[paletteIndex];
			else
				tileId = r_subRegionYs[paletteIndex];
			if (isUnderlay != 0) {
				tileUnderlayIds[localX + localY * sizeX] = (byte) tileId;
				tileShapes[localX + localY * sizeX] = 0;
			} else {
				tileShapes[localX + localY * sizeX] = (byte) tileId;
				tileRotations[localX + localY * sizeX] = 0;
				tileUnderlayIds[localX + localY * sizeX] = reader.readByte((byte) -110);
			}
		} else {
			int layerCount = (flags >> 1 & 3) + 1; // layer count
			int hasShape = (flags & 8) == 0 ? 0 : 1; // bit 3: shape and rotation present
			int hasLocs = (flags & 0x10) == 0 ? 0 : 1; // bit 4: loc count present
			for (int layer = 0; layer < layerCount; layer++) {
				int tileId = reader.readUnsignedByte(-124);
				int shape = 0; // shape type
				int rotation = 0; // rotation
				if (hasShape != 0) {
					shape = reader.readUnsignedByte(-60);
					rotation = reader.readUnsignedByte(-66);
				}
				int locCount = 0;
				if (hasLocs != 0)
					locCount = reader.readUnsignedByte(-36);
				if (layer == 0) {
					tileUnderlayIds[localX + localY * sizeX] = (byte) tileId;
					tileShapes[localX + localY * sizeX] = (byte) shape;
					tileRotations[localX + localY * sizeX] = (byte) rotation;
					if (locCount == 1) {
						tileOverlayIds[localX + localY * sizeX] = (short) (reader.readUnsignedShort(-9274) + 1);
						tileOverlayFlags[localX + localY * sizeX] = reader.readByte((byte) -52);
					} else if (locCount > 1) {
						tileOverlayIds[localX + localY * sizeX] = -1;
						short[] locIds = new short[locCount];
						byte[] locShapes = new byte[locCount];
						for (int k = 0; k < locCount; k++) {
							locIds[k] = (short) reader.readUnsignedShort(-9274); // location
							locShapes[k] = reader.readByte((byte) -100);
						}
						locExtras.put(59, localX << 16 | localY, new SampleData(locIds, locShapes));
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
					if (tileLocLists[layer - 1][x - (originX >> 6)][y - (originY >> 6)] == null)
						tileLocLists[layer - 1][x - (originX >> 6)][y - (originY >> 6)] = new NodeList();
					VertexData tile = new VertexData(localX & 0x3f, localY & 0x3f, tileId, shape, rotation, locIds, locShapes);
					tileLocLists[layer - 1][x - (originX >> 6)][y - (originY >> 6)].add(112, tile);
				}
			}
		}
	}

	static final void loadRegion(Renderer3 renderer, int regionX, int regionY) {
		BitReader reader = new BitReader(archive.getFile(localPlayer.fileId, archiveNames[1], (byte) -69));
		// palettes that single-entry tiles index into
		int underlayCount = reader.readUnsignedByte(-123);
		int[] underlayPalette = new int[underlayCount];
		for (int i = 0; i < underlayCount; i++)
			underlayPalette[i] = reader.readUnsignedByte(-62);
		int overlayCount = reader.readUnsignedByte(-14);
		int[] overlayPalette = new int[overlayCount];
		for (int i = 0; i < overlayCount; i++)
			overlayPalette[i] = reader.readUnsignedByte(-82);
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
				int subX = reader.readUnsignedByte(-50);
				int subY = reader.readUnsignedByte(-26);
				for (int dx = 0; dx < 8; dx++)
					for (int dy = 0; dy < 8; dy++)
						decodeRegionTile(renderer, reader, mapX, mapY, mapX * 64 + subX * 8 + dx - originX, mapY * 64 + subY * 8 + dy - originY, underlayPalette, overlayPalette);
			}
		Object unusedRef = null;
		tileColourHigh = new byte[sizeX * sizeY];
		tileColourLow = new short[sizeX * sizeY];
		for (int plane = 0; plane < 3; plane++) {
			byte[] planeTiles = new byte[sizeX * sizeY];
			for (int x = 0; x < tileLocLists[plane].length; x++) {
				for (int y = 0; y < tileLocLists[plane][0].length; y++) {
					NodeList stack = tileLocLists[plane][x][y];
					if (stack != null)
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0))
							planeTiles[x * 64 + tile.offsetX + (y * 64 + tile.offsetY) * sizeX] = (byte) tile.count;
				}
			}
			blendTileColours(planeTiles, tileColourHigh, tileColourLow, regionX, regionY);
			for (int x = 0; x < tileLocLists[plane].length; x++) {
				for (int y = 0; y < tileLocLists[plane][0].length; y++) {
					NodeList stack = tileLocLists[plane][x][y];
					if (stack != null)
						for (VertexData tile = (VertexData) stack.first(0); tile != null; tile = (VertexData) stack.next(0)) {
							int idx = x * 64 + tile.offsetX + (y * 64 + tile.offsetY) * sizeX;
							tile.count = (tileColourHigh[idx] & 0xff) << 16 | tileColourLow[idx] & 0xffff;
							if (tile.count != 0)
								tile.count |= 0xff000000;
						}
				}
			}
		}
		blendTileColours(tileUnderlayIds, tileColourHigh, tileColourLow, regionX, regionY);
		tileUnderlayIds = null;
		buildMapMarkers();
	}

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
				renderer.drawThickLine(x1, y1, x2, y2, polyline.colours[polyline.colourIndices[i] & 0xff], 1, polyline.lineWidth, polyline.dashLength, polyline.gapLength);
			}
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
	private static final void drawLocIcons(Renderer3 renderer, int x, int y, int width, int height, short[] overlayIds, byte[] overlayShapes) {
		if (overlayIds == null)
			return;
		for (int n = 0; n < overlayIds.length; n++) {
			LocDef def = locDefLoader.get(overlayIds[n] & 0xffff, 0);
			int sceneId = def.mapSceneId;
			if (sceneId != -1) {
				MapSceneDef sceneDef = trig.get(sceneId, 34);
				AbstractDrawer sprite = sceneDef.getSprite(def.mirrorable ? def.mirrored : false, def.rotatesSprite ? overlayShapes[n] >> 6 & 3 : 0, renderer, (byte) -73);
				if (sprite != null) {
					int iconW = width * sprite.getWidth() >> 2;
					int iconH = height * sprite.getHeight() >> 2;
					if (sceneDef.useLocSize) {
						int iw = def.width;
						int ih = def.length;
						if ((overlayShapes[n] >> 6 & 1) == 1) {
							int swap = iw;
							iw = ih;
							ih = swap;
						}
						iconW = iw * width;
						iconH = ih * height;
					}
					if (iconW != 0 && iconH != 0)
						if (sceneDef.tint != 0)
							sprite.drawQuadWide(x, y - iconH + height, iconW, iconH, 0, 0xff000000 | sceneDef.tint, 1);
						else
							sprite.drawQuadSolidAt(x, y - iconH + height, iconW, iconH);
				}
			}
		}
	}

	static final void allocateTileArrays() {
		tileUnderlayIds = new byte[sizeX * sizeY];
		tileShapes = new byte[sizeX * sizeY];
		tileRotations = new byte[sizeX * sizeY];
		tileOverlayIds = new short[sizeX * sizeY];
		tileOverlayFlags = new byte[sizeX * sizeY];
		locExtras = new HashTable(1024);
		tileLocLists = new NodeList[3][sizeX >> 6][sizeY >> 6];
		colourPalette = new int[locTypeLoader.count + 1];
	}

	static final void releaseTileArrays() {
		tileUnderlayIds = null;
		tileColourHigh = null;
		tileColourLow = null;
		tileShapes = null;
		tileRotations = null;
		tileOverlayIds = null;
		tileOverlayFlags = null;
		locExtras = null;
		tileLocLists = null;
		colourPalette = null;
	}

	private static final int computeTileColour(TextureSource source, int index, int offset, int shade) {
		OverlayType def = locTypeLoader.get(-125, index);
		if (def == null)
			return 0;
		int overlayId = def.texture;
		if (overlayId >= 0)
			if (source.getInfo(overlayId, 26769).transparent)
				overlayId = -1;
		int colour;
		if (def.mapColour >= 0) {
			int hsl = def.mapColour;
			int shadeIdx = (hsl & 0x7f) + shade;
			if (shadeIdx < 0)
				shadeIdx = 0;
			else if (shadeIdx > 127)
				shadeIdx = 127;
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust((hsl + offset & 0xfc00) + (hsl & 0x380) + shadeIdx, 96, 9204), false) & 0xffff];
		} else if (overlayId >= 0)
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust(source.getInfo(overlayId, 26769).baseColour, 96, 9204), false) & 0xffff];
		else if (def.colour == -1)
			colour = 0;
		else {
			int hsl = def.colour;
			int shadeIdx = (hsl & 0x7f) + shade;
			if (shadeIdx < 0)
				shadeIdx = 0;
			else if (shadeIdx > 127)
				shadeIdx = 127;
			colour = 0xff000000 | ColourTables.hslToRgb[ColourMapper.map(Shading.adjust((hsl + offset & 0xfc00) + (hsl & 0x380) + shadeIdx, 96, 9204), false) & 0xffff];
		}
		return colour;
	}

	private static final void positionMarker(Renderer3 renderer, marker marker, int scaleX, int scaleY, int offsetX, int offsetY) {
		marker.screenX = viewportLeft + (offsetX + scaleX * (marker.worldX - minX) >> 16);
		marker.screenY = viewportBottom - (offsetY + scaleY * (marker.worldY - minY) >> 16);
	}

	static final void drawFullScene(Renderer3 renderer) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		drawScene(renderer, (viewportRight - viewportLeft << 16) / tilesX, (viewportBottom - viewportTop << 16) / tilesY, 0, 0);
	}

	static final void setPlane(int plane) {
		localPlayer = (Listener) entityCache.get(plane, 14);
	}

	static final void computeAllTileColours(TextureSource source, int x, int y) {
		for (int id = 0; id < locTypeLoader.count; id++)
			colourPalette[id + 1] = computeTileColour(source, id, x, y);
	}

	static final void init(ByteBufferHolder s_archive, OverlayTypeLoader input_locTypeLoader, UnderlayTypeLoader input_overlayDefLoader, LocDefLoader input_locDefLoader, AnimationLoader input_animLoader, MapSceneLoader input_trig, IntOperator input_intOperator) {
		archive = s_archive;
		locTypeLoader = input_locTypeLoader;
		overlayDefLoader = input_overlayDefLoader;
		locDefLoader = input_locDefLoader;
		animLoader = input_animLoader;
		trig = input_trig;
		intOperator = input_intOperator;
		entityCache.clear(0);
		int groupId = s_archive.getGroupId(archiveNames[0], (byte) -125);
		int[] fileIds = s_archive.getFileIds(groupId, 0);
		if (fileIds != null) {
			for (int i = 0; i < fileIds.length; i++) {
				Listener listener = ListenerDecoder.decode(s_archive, 19379, fileIds[i], groupId);
				entityCache.put(85, listener.id, listener);
			}
		}
		WorldMapCache.refresh((byte) -65, false, true);
	}

	public static void clear() {
		locTypeLoader = null;
		overlayDefLoader = null;
		locDefLoader = null;
		animLoader = null;
		trig = null;
		intOperator = null;
		localPlayer = null;
		archive = null;
		entityCache = null;
		tileSettings = null;
		singleOverlayIds = null;
		singleOverlayShapes = null;
		spawnData = null;
		markerList = null;
		colourPalette = null;
		tileUnderlayIds = null;
		tileColourHigh = null;
		tileColourLow = null;
		tileShapes = null;
		tileRotations = null;
		tileOverlayIds = null;
		tileOverlayFlags = null;
		locExtras = null;
		tileLocLists = null;
	}

	// averages underlay colours over an 11x11 window around each tile
	private static final void blendTileColours(byte[] tile_overlayIds, byte[] tile_colourHigh, short[] tile_colourLow, int shade, int offset) {
		int[] hueSums = new int[sizeY];
		int[] saturationSums = new int[sizeY];
		int[] lightnessSums = new int[sizeY];
		int[] chromaSums = new int[sizeY];
		int[] counts = new int[sizeY];
		for (int x = -5; x < sizeX; x++) {
			int addX = x + 5;
			int removeX = x - 5;
			for (int y = 0; y < sizeY; y++) {
				if (addX < sizeX) {
					int id = tile_overlayIds[addX + y * sizeX] & 0xff;
					if (id > 0) {
						UnderlayType def = overlayDefLoader.get(id - 1, (byte) 120);
						hueSums[y] += def.hue;
						saturationSums[y] += def.saturation;
						lightnessSums[y] += def.lightness;
						chromaSums[y] += def.chroma;
						counts[y]++;
					}
				}
				if (removeX >= 0) {
					int id = tile_overlayIds[removeX + y * sizeX] & 0xff;
					if (id > 0) {
						UnderlayType def = overlayDefLoader.get(id - 1, (byte) 120);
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
					if (y >= 0 && count > 0)
						if ((tile_overlayIds[x + y * sizeX] & 0xff) == 0) {
							int idx = x + y * sizeX;
							tile_colourHigh[idx] = 0;
							tile_colourLow[idx] = 0;
						} else {
							int hsl = chroma == 0 ? 0 : HslPacker.pack(hue * 256 / chroma, 70, saturation / count, lightness / count);
							int light = (hsl & 0x7f) + offset;
							if (light < 0)
								light = 0;
							else if (light > 127)
								light = 127;
							int adjusted = (hsl + shade & 0xfc00) + (hsl & 0x380) + light;
							int idx = x + y * sizeX;
							int rgb = ColourTables.hslToRgb[ColourMapper.map(Shading.adjust(adjusted, 96, (byte) 120), false) & 0xffff];
							tile_colourHigh[idx] = (byte) (rgb >> 16 & 0xff);
							tile_colourLow[idx] = (short) (rgb & 0xffff);
						}
				}
			}
		}
	}

	static final ListenerList collectEntitiesAt(int x, int y) {
		ListenerList result = new ListenerList();
		for (Listener listener = (Listener) entityCache.first((byte) -77); listener != null; listener = (Listener) entityCache.next((byte) -56))
			if (listener.enabled && listener.contains(x, y, 28807))
				result.add(listener, 13637);
		return result;
	}

	static final Cache drawAllMarkers(Renderer3 renderer) {
		int tilesX = maxX - minX;
		int tilesY = maxY - minY;
		return drawMarkers(renderer, (viewportRight - viewportLeft << 16) / tilesX, (viewportBottom - viewportTop << 16) / tilesY, 0, 0);
	}

	private static final Cache drawMarkers(Renderer3 renderer, int scaleX, int scaleY, int offsetX, int offsetY) {
		for (marker marker = (marker) markerList.first(-1001); marker != null; marker = (marker) markerList.next((byte) 48))
			positionMarker(renderer, marker, scaleX, scaleY, offsetX, offsetY);
		return markerList;
	}

	static final Listener findEntityAt(int x, int y) {
		for (Listener listener = (Listener) entityCache.first((byte) -114); listener != null; listener = (Listener) entityCache.next((byte) -66))
			if (listener.enabled && listener.contains(x, y, 28807))
				return listener;
		return null;
	}

	private static char[] decodeChars(String input) {
		char[] arr = input.toCharArray();
		if (arr.length == 1)
			arr[0] ^= 0x16;
		return arr;
	}

	private static String decodeString(char[] arr) {
		int length = arr.length;
		for (int i = 0; length > i; ++i) {
			int key;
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
