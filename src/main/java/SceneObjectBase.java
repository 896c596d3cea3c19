/**
 * Abstract base for scene objects, which subclasses fill in by reading opcode-keyed fields from a
 * BitReader and advance once per Frame. Its static members are a string table used to build
 * exception context messages, a shared Cache pool, and a counter of records read. They also
 * include a reader that decodes one SpriteDef record and a routine that detaches a TileRegion from
 * every tile cell it covers.
 */
abstract class SceneObjectBase extends BaseDecoder
{
	abstract void update(Frame frame, byte dummy);
	
	abstract void readFields(int opcode, BitReader reader);
	
	private static final String[] strings;
	
	static
	{
		strings = new String[]
		{ xorDecode(xorChars("")),
				xorDecode(xorChars("")),
				xorDecode(xorChars("")),
				xorDecode(xorChars("")) };
	}
	
	/**
	 * Applies an extra XOR with 0x78 only when the string has exactly one char; longer strings
	 * reach xorDecode unchanged.
	 */
	private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    // Undoes the rotating five-byte XOR applied to the string table
    private static String xorDecode(char[] chars) {
        // The key cycles with the index mod 5, so for example index 7 uses 0x28; intern returns
        // the canonical instance of the result.
        int l = chars.length;
        for (int i = 0; i < l; i++) {
            char key;
            switch (i % 5) {
                case 0: key = 0x1A; break;
                case 1: key = 0x35; break;
                case 2: key = 0x28; break;
                case 3: key = 0x33; break;
                default: key = 0x78;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
	
	/**
	 * Incremented at the start of every readRecord call, before any field is read, so failed reads
	 * are counted too.
	 */
	static int readCount;
	
	static Cache pool = new Cache();
	
	public static void releasePool(int dummy)
	{
		try
		{
			int check = -68 % ((-15 - dummy) / 52);
			pool = null;
		}
		catch (RuntimeException e)
		{
			// Any runtime failure is rethrown wrapped, with a context message built from the
			// string table and the dummy argument.
			throw ExceptionWrapper.wrap(e, strings[0] + dummy + ')');
		}
	}
	
	/**
	 * Fields are read in a fixed order that must match the stream: an unsigned byte id, then byte
	 * indexes into the model table and the texture values. Two unsigned shorts, two signed shorts
	 * and three ints follow, then a byte that becomes true only when it equals exactly 1. An index
	 * past the end of either lookup array throws, and the exception is wrapped below.
	 */
	static final SpriteDef readRecord(BitReader reader, byte dummy)
	{
		try
		{
			readCount++;
			int spriteId = reader.readUnsignedByte(-86);
			Model2 model = ModelTable.getModels((byte) -82)[reader.readUnsignedByte(-18)];
			Texture2 texture = ClipMap.values((byte) -39)[reader.readUnsignedByte(-23)];
			int scaleX = reader.readUnsignedShort(dummy ^ 0x7a);
			int modelHeight = reader.readUnsignedShort(-125);
			int rotX = reader.readSignedShort(-9274);
			if (dummy != -13) pool = null;
			int rotY = reader.readSignedShort(-9274);
			int rotZ = reader.readInt(0);
			int rotW = reader.readInt(0);
			int sleeve = reader.readInt(0);
			boolean flag = reader.readUnsignedByte(-55) == 1;
			return new SpriteDef(spriteId, model, texture, scaleX, modelHeight, rotX, rotY, rotZ, rotW, sleeve, flag);
		}
		catch (RuntimeException e)
		{
			// The context message records whether the reader argument was null.
			throw ExceptionWrapper.wrap(e, strings[2] + ((reader == null) ? strings[1] : strings[3]) + ',' + dummy + ')');
		}
	}
	
	/**
	 * Visits every cell of the inclusive rectangle minX..maxX by minY..maxY on the object's plane.
	 * It unlinks the object's link from each cell's singly linked list, then refreshes the region
	 * unless silent is true.
	 */
	static final void removeFromTiles(TileRegion object, boolean silent)
	{
		for (int x = object.minX; x <= object.maxX; x++)
		{
			for (int y = object.minY; y <= object.maxY; y++)
			{
				TileCell tile = SceneTiles.cells[object.plane][x][y];
				if (tile != null)
				{
					TileLink node = tile.objects;
					TileLink prev = null;
					while (node != null)
					{
						// Only the first matching link in a cell is removed; the break ends the
						// scan, so a second link to the same object would stay.
						if (node.owner == object)
						{
							// Removing the head means the cell's list pointer itself must move to
							// the next link.
							if (prev != null) prev.next = node.next;
							else
							{
								tile.objects = node.next;
							}
							node.unlink(110);
							break;
						}
						prev = node;
						node = node.next;
					}
				}
			}
		}
		if (!silent) TileUpdater.refresh(object);
	}
}
