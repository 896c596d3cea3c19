/**
 * A round glow or shadow sprite placed either at a point or, when atInfinity is set, along a
 * direction. computeLight must run first: it sets the distance, on-screen radius, texture size and
 * pitch/yaw for a viewer, and it clears the cached texture. isReady then rebuilds the texture
 * through prepareTexture, by type: 0 copies pixels from the texture source, 1 renders a shared
 * sphere with gradient sprites, and 2 renders a loaded mesh. drawAt projects the position and
 * draws the cached texture, and does nothing while no texture exists. The sphere model and the two
 * gradient sprites are static, built lazily once and shared by every instance.
 */
final class Shadow
{
	private int posZ;
	private int posY;
	private int posX;
	/**
	 * Set by computeLight; when atInfinity is true it is pinned to 1073741823 rather than
	 * measured.
	 */
	int distance;
	private int radius;
	private int size;
	private int pitch;
	private int yaw;
	private int scale;
	private int colour;
	private boolean atInfinity;
	private int spriteId;
	private AbstractDrawer texture;
	private int type;
	private int rollAngle;
	private int pitchAngle;
	private int yawAngle;
	private static RenderedModel shadowModel;
	private static AbstractDrawer shadowTexture;
	private static AbstractDrawer shadowLightTexture;
	private static int[] viewport = new int[4];
	
	/**
	 * For a point, the offset from the viewer is measured, then scaled to length 256 in 8-bit
	 * fixed point. For example, an offset of (300, 0, 400) gives distance 500 and the vector (153,
	 * 0, 204). The vector is then renormalised, and radius becomes scale times zoom over distance,
	 * or over 1024 at infinity. It returns false and drops the texture when radius ends below 8.
	 */
	final boolean computeLight(int viewX, int viewY, int viewZ, int zoom)
	{
		int dx;
		int dy;
		int dz;
		if (!atInfinity)
		{
			dx = posX - viewX;
			dy = posY - viewY;
			dz = posZ - viewZ;
			distance = (int) Math.sqrt(dx * dx + dy * dy + dz * dz);
			// Guards the divisions below when the viewer sits exactly on the position.
			if (distance == 0) distance = 1;
			dx = (dx << 8) / distance;
			dy = (dy << 8) / distance;
			dz = (dz << 8) / distance;
		}
		else
		{
			distance = 1073741823;
			dx = posX;
			dy = posY;
			dz = posZ;
		}
		// A vector too short to normalise, such as a zero direction at infinity, yields radius 0
		// and so returns false.
		int length = (int) (256.0 * Math.sqrt(dx * dx + dy * dy + dz * dz));
		if (length > 128)
		{
			dx = (dx << 16) / length;
			dy = (dy << 16) / length;
			dz = (dz << 16) / length;
			radius = scale * zoom / (atInfinity ? 1024 : distance);
		}
		else radius = 0;
		if (radius < 8)
		{
			texture = null;
			return false;
		}
		// The texture side is derived from radius by MathUtil.roundUp, then clamped by a
		// zoom-derived bound and finally to at most 512.
		int newSize = MathUtil.roundUp(radius, 124);
		if (newSize > zoom) newSize = Rounding.roundDown(zoom, 649321505);
		if (newSize > 512) newSize = 512;
		if (newSize != size) size = newSize;
		// radians to the 16384-unit angle range
		pitch = (int) (2607.5945876176133D * Math.asin(dy / 256.0F)) & 0x3fff;
		// atan2 of dx against -dz makes a vector pointing along -z give yaw 0, and the mask wraps
		// negatives, so -4096 becomes 12288.
		yaw = (int) (2607.5945876176133D * Math.atan2(dx, -dz)) & 0x3fff;
		// Cleared on every successful call so that the next isReady rebuilds the texture at the
		// new size and angles.
		texture = null;
		return true;
	}
	
	private final void renderModel(Renderer3 renderer3d, Shadow light)
	{
		initModels(renderer3d);
		initTextures(renderer3d);
		renderer3d.K(viewport);
		renderer3d.KA(0, 0, size, size);
		renderer3d.ya();
		renderer3d.aa(0, 0, size, size, 0xff000000 | colour, 0);
		int dx = 0;
		int dy = 0;
		int dz = 256;
		// With no light the lighting vector stays (0, 0, 256). A directional light uses its
		// negated vector, and a point light uses the offset from the light to this shadow.
		if (light != null)
		{
			if (light.atInfinity)
			{
				dx = -light.posX;
				dy = -light.posY;
				dz = -light.posZ;
			}
			else
			{
				dx = posX - light.posX;
				dy = posY - light.posY;
				dz = posZ - light.posZ;
			}
		}
		// Rotates the lighting vector by pitch, then by yaw, using trig tables with 14 fractional
		// bits, hence the shifts by 14.
		if (pitch != 0)
		{
			int s = Trig.SINE[pitch];
			int c = Trig.COSINE[pitch];
			int t = (dy * c - dz * s) >> 14;
			dz = (dy * s + dz * c) >> 14;
			dy = t;
		}
		if (yaw != 0)
		{
			int s = Trig.SINE[yaw];
			int c = Trig.COSINE[yaw];
			int t = (dz * s + dx * c) >> 14;
			dz = (dz * c - dx * s) >> 14;
			dx = t;
		}
		RenderedModel model = shadowModel.getChild((byte) 0, 51200, true);
		model.aa((short) 0, (short) spriteId);
		renderer3d.xa(1.0F);
		renderer3d.ZA(16777215, 1.0F, 1.0F, dx, dy, dz);
		int zoom = 1024 * size / (model.RA() - model.V());
		// A nonzero colour shrinks the model to 13/16 of the side, the same fraction used for the
		// ring drawn by shadowLightTexture below.
		if (colour != 0) zoom = 13 * zoom / 16;
		int[] oldViewport = renderer3d.Y();
		renderer3d.DA(size / 2, size / 2, zoom, zoom);
		renderer3d.setState(renderer3d.getState());
		Renderer transform = renderer3d.getState();
		transform.translate(0, 0, renderer3d.getViewDistance() - model.HA());
		model.render(transform, null, 1024, 1);
		// Centres the ring; for example size 64 gives texSize 52 and texOff 6.
		int texSize = 13 * size / 16;
		int texOff = (size - texSize) / 2;
		shadowLightTexture.drawQuadWide(texOff, texOff, texSize, texSize, 0, 0xff000000 | colour, 1);
		texture = renderer3d.captureSprite(0, 0, size, size, true);
		renderer3d.ya();
		renderer3d.aa(0, 0, size, size, 0, 0);
		shadowTexture.drawQuadWide(0, 0, size, size, 1, 0, 0);
		texture.setBounds(0, 0, 3);
		renderer3d.DA(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
		renderer3d.KA(viewport[0], viewport[1], viewport[2], viewport[3]);
	}
	
	/**
	 * Builds the texture only when none is cached; true means drawAt will draw something.
	 */
	final boolean isReady(Renderer3 renderer3d, Shadow light)
	{
		return (texture != null) || (prepareTexture(renderer3d, light));
	}
	
	/**
	 * Leaves shadowLightTexture set, but initTextures rebuilds both gradient sprites whenever
	 * shadowTexture is null.
	 */
	static final void releaseTextures()
	{
		shadowModel = null;
		shadowTexture = null;
	}
	
	/**
	 * Builds the type 2 texture from the mesh stored under spriteId. If the mesh is not available
	 * yet, texture stays null, so prepareTexture reports false and a later call retries.
	 */
	private final void renderSimple(Renderer3 renderer3d, Shadow light)
	{
		MeshBuilder mesh = ModelLoader.load(ModelIds.archive, spriteId, 108, 0);
		if (mesh == null) return;
		renderer3d.K(viewport);
		renderer3d.KA(0, 0, size, size);
		renderer3d.ya();
		renderer3d.aa(0, 0, size, size, 0, 0);
		int dx = 0;
		int dy = 0;
		int dz = 256;
		if (light != null)
		{
			if (light.atInfinity)
			{
				dx = -light.posX;
				dy = -light.posY;
				dz = -light.posZ;
			}
			else
			{
				dx = posX - light.posX;
				dy = posY - light.posY;
				dz = posZ - light.posZ;
			}
		}
		if (pitch != 0)
		{
			// Unlike renderModel, this rotates by the negated pitch and yaw, the inverse rotation.
			int angle = -pitch & 0x3fff;
			int s = Trig.SINE[angle];
			int c = Trig.COSINE[angle];
			int t = (dy * c - dz * s) >> 14;
			dz = (dy * s + dz * c) >> 14;
			dy = t;
		}
		if (yaw != 0)
		{
			int angle = -yaw & 0x3fff;
			int s = Trig.SINE[angle];
			int c = Trig.COSINE[angle];
			int t = (dz * s + dx * c) >> 14;
			dz = (dz * c - dx * s) >> 14;
			dx = t;
		}
		renderer3d.xa(1.0F);
		renderer3d.ZA(colour, 1.0F, 1.0F, dx, dy, dz);
		// The stored roll, pitch and yaw are masked into the 0..16383 angle range before rotating
		// the mesh.
		mesh.rotate(rollAngle & 0x3fff, pitchAngle & 0x3fff, -24910, yawAngle & 0x3fff);
		RenderedModel model = renderer3d.createModel(mesh, 2048, 0, 64, 768);
		int width = model.RA() - model.V();
		int height = model.EA() - model.fa();
		int maxDim = width > height ? width : height;
		// Fits the larger model extent into the side; for example size 128 and maxDim 256 give
		// zoom 512.
		int zoom = 1024 * size / maxDim;
		int[] oldViewport = renderer3d.Y();
		renderer3d.DA(size / 2, size / 2, zoom, zoom);
		renderer3d.setState(renderer3d.getState());
		Renderer transform = renderer3d.getDefaultState();
		transform.translate(0, 0, renderer3d.getViewDistance() - model.HA());
		model.render(transform, null, renderer3d.getViewDistance(), 1);
		texture = renderer3d.captureSprite(0, 0, size, size, true);
		texture.setBounds(0, 0, 3);
		renderer3d.DA(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
		renderer3d.KA(viewport[0], viewport[1], viewport[2], viewport[3]);
	}
	
	/**
	 * Types other than 0, 1 and 2 never produce a texture, so they always return false. Type 0
	 * waits until the texture source reports the sprite as loaded.
	 */
	private final boolean prepareTexture(Renderer3 renderer3d, Shadow light)
	{
		if (texture == null)
		{
			if (type == 0)
			{
				if (Resources.textureSource.isLoaded(spriteId, 69)) texture = renderer3d.createSprite(Resources.textureSource.getPixels(0.7F, spriteId, false, size, size, 115), size, size, size, 0, (byte) -23);
			}
			else if (type == 2) renderSimple(renderer3d, light);
			else if (type == 1) renderModel(renderer3d, light);
		}
		if (texture == null) return false;
		return true;
	}
	
	/**
	 * No texture is built here, and radius and size stay 0 until computeLight runs.
	 */
	Shadow(int kind, int id, int x, int y, int z, int bodyScale, int rgb, boolean atInfinity, int roll, int yaw, int pitch)
	{
		posX = x;
		posY = y;
		posZ = z;
		this.atInfinity = atInfinity;
		spriteId = id;
		colour = rgb;
		scale = bodyScale;
		type = kind;
		rollAngle = roll;
		yawAngle = yaw;
		pitchAngle = pitch;
	}
	
	final void drawAt(Renderer3 renderer3d, int x, int y, int width, int height, int centerX, int centerY, int viewX, int viewY, int viewZ, int alpha)
	{
		if (texture == null) return;
		int[] viewSpace = new int[3];
		// The view-relative offset is moved into fixed point, with x and z negated; y is shifted
		// by 15 instead of 16, which halves it relative to the other axes.
		int tx = -((posX - viewX) << 16);
		int ty = (posY - viewY) << 15;
		int tz = -((posZ - viewZ) << 16);
		renderer3d.getCameraMatrix().transform(0, 0, 0, viewSpace);
		renderer3d.H(tx + viewSpace[0], ty + viewSpace[1], tz + viewSpace[2], viewSpace);
		// Draws only when the projected depth is non-negative and the radius-sided square centred
		// on the point overlaps the width by height area.
		if (viewSpace[2] >= 0)
		{
			int screenX = viewSpace[0] - radius / 2;
			int screenY = viewSpace[1] - radius / 2;
			if (screenY < height && screenY + radius > 0 && screenX < width && screenX + radius > 0)
			{
				// alpha fills the top byte over a white tint, so alpha 255 draws the texture at
				// full strength.
				texture.drawQuadWide(screenX, screenY, radius, radius, 0, alpha << 24 | 0xffffff, 1);
			}
		}
	}
	
	/**
	 * Clears all four statics, including the viewport scratch array.
	 */
	public static void releaseStatics()
	{
		shadowModel = null;
		shadowLightTexture = null;
		shadowTexture = null;
		viewport = null;
	}
	
	/**
	 * Builds the shared sphere once. The first two vertices come before the rings, so ring lat
	 * starts at index lat*23+2; ring 3, for example, starts at 71, with ring 2 starting at 48.
	 * Latitude runs 0..8192, half of the 16384-unit turn, and each adjacent ring pair is joined by
	 * 44 strip faces plus two end faces.
	 */
	private static final void initModels(Renderer3 renderer3d)
	{
		if (shadowModel == null)
		{
			MeshBuilder mesh = new MeshBuilder(580, 1104, 1);
			mesh.addTextureMapping((short) 1024, (byte) 0, (short) 0, (short) 32767, (byte) 0, 0, (short) 1024, (short) 1024, (short) 0, (byte) 0);
			mesh.addVertex(128, -65, 0, 0);
			mesh.addVertex(-128, -99, 0, 0);
			// 25 rings of 23 vertices between the two poles
			for (int lat = 0; lat <= 24; lat++)
			{
				int latAngle = 8192 * lat / 24;
				int latSin = Trig.SINE[latAngle];
				int latCos = Trig.COSINE[latAngle];
				for (int lon = 1; lon < 24; lon++)
				{
					int lonAngle = 8192 * lon / 24;
					int lonCos = Trig.COSINE[lonAngle];
					int lonSin = Trig.SINE[lonAngle];
					// Table values carry 14 fractional bits, so shifting by 7 for one factor, or
					// by 21 for a product of two, gives coordinates of magnitude up to about 128.
					int x = lonCos >> 7;
					int y = -(lonSin * latSin >> 21);
					int z = lonSin * latCos >> 21;
					mesh.addVertex(x, -94, y, z);
				}
				if (lat > 0)
				{
					int current = lat * 23 + 2;
					int previous = current - 23;
					mesh.addFace((byte) 0, current, (short) 127, (byte) 0, 0, previous, (byte) 121, (short) 0, (byte) 0);
					for (int i = 1; i < 23; i++)
					{
						int nextPrevious = previous + 1;
						int nextCurrent = current + 1;
						mesh.addFace((byte) 0, current, (short) 127, (byte) 0, previous, nextPrevious, (byte) 124, (short) 0, (byte) 0);
						mesh.addFace((byte) 0, current, (short) 127, (byte) 0, nextPrevious, nextCurrent, (byte) 123, (short) 0, (byte) 0);
						previous = nextPrevious;
						current = nextCurrent;
					}
					mesh.addFace((byte) 0, 1, (short) 127, (byte) 0, current, previous, (byte) 126, (short) 0, (byte) 0);
				}
			}
			// Marks every vertex as used and clears the grouping and label data before the model
			// is created.
			mesh.usedVertexCount = mesh.vertexCount;
			mesh.vertexGroups = null;
			mesh.faceGroups = null;
			mesh.faceLabels = null;
			shadowModel = renderer3d.createModel(mesh, 51200, 33, 64, 768);
		}
	}
	
	private static final void initTextures(Renderer3 renderer3d)
	{
		if (shadowTexture == null)
		{
			int[] negative = new int[16384];
			int[] original = new int[16384];
			// fills one quadrant of a 128x128 radial gradient and mirrors it into the other three
			for (int y = 0; y < 64; y++)
			{
				int dy = 64 - y;
				int dy2 = dy * dy;
				int mirrorY = 128 - y - 1;
				int row = y * 128;
				int mirrorRow = mirrorY * 128;
				for (int x = 0; x < 64; x++)
				{
					int dx = 64 - x;
					int dx2 = dx * dx;
					int mirrorX = 128 - x - 1;
					// Works out to twice (256 minus d squared over 16), where d is the distance
					// from (64, 64). It clamps to 255 near the centre and falls to 0 at d = 64; a
					// corner pixel computes -512 and clamps to 0.
					int shade = (256 - (dx2 + dy2 << 8) / 4096) * 16 * 192 / 1536;
					if (shade < 0) shade = 0;
					else if (shade > 255) shade = 255;
					int halfShade = shade / 2;
					// The opaque gradient keeps shade in the red channel.
					int opaque = 0xff000000 | shade << 16;
					original[mirrorRow + mirrorX] = opaque;
					original[mirrorRow + x] = opaque;
					original[row + mirrorX] = opaque;
					original[row + x] = opaque;
					// Alpha is 127 minus half the shade, so a fully shaded centre gets alpha 0 and
					// the rim gets 127, over white.
					int translucent = 127 - halfShade << 24 | 0xffffff;
					negative[mirrorRow + mirrorX] = translucent;
					negative[mirrorRow + x] = translucent;
					negative[row + mirrorX] = translucent;
					negative[row + x] = translucent;
				}
			}
			shadowTexture = renderer3d.createSprite(original, 128, 128, 128, 0, (byte) -23);
			shadowLightTexture = renderer3d.createSprite(negative, 128, 128, 128, 0, (byte) -23);
		}
	}
}
