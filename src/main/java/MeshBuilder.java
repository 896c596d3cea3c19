/*
 * Collects a mesh in parallel arrays sized at construction. addVertex appends to the position
 * arrays and addFace to the face arrays, each raising its count by one, and rotate turns every
 * vertex added so far. Texture mappings are kept apart, in an array that grows with each call;
 * ModelLoader fills a builder through addVertex and addFace.
 */
import java.util.Arrays;

// Model data being built: vertices, faces, texture mappings and attachments, packed into a ModelNative.
final class MeshBuilder {
	int vertexCount;
	int usedVertexCount;
	int faceCount;
	int[] xpos;
	int[] ypos;
	int[] zpos;
	int[] vertA;
	short[] vertB;
	int vertBC;
	short[] face1;
	short[] face2;
	short[] face3;
	byte[] faceTypes;
	byte[] faceAlphas;
	byte[] faceLC;
	byte[] faceLabels;
	short[] faceTexCoord;
	short[] faceTexture;
	int[] faceHSL;
	byte faceHSLC;
	short[] faceColours;
	int vertexData;
	byte[] vertexDataA;
	short[] vertexDataB, vertexDataC, vertexDataD;
	int[] vertexDataE, vertexDataF, vertexDataG;
	byte[] vertexDataH, vertexDataI;
	int[] vertexDataJ, vertexDataK, vertexDataL;
	ModelFace[] faceGroups;
	ModelGroup[] vertexGroups;
	TextureMapping[] textures = new TextureMapping[0];

	/**
	 * Only the position and per-face arrays are allocated here and the others stay null; adding
	 * past maxVertices or maxFaces throws ArrayIndexOutOfBoundsException.
	 */
	MeshBuilder(int maxVertices, int maxFaces, int maxTextures) {
		xpos = new int[maxVertices];
		ypos = new int[maxVertices];
		zpos = new int[maxVertices];
		face1 = new short[maxFaces];
		face2 = new short[maxFaces];
		face3 = new short[maxFaces];
		faceTypes = new byte[maxFaces];
		faceAlphas = new byte[maxFaces];
		faceLC = new byte[maxFaces];
		faceTexture = new short[maxFaces];
		faceColours = new short[maxFaces];
	}

	final void addVertex(int x, int dummy, int y, int z) {
		xpos[vertexCount] = x;
		ypos[vertexCount] = y;
		// vertexCount is the next free slot, and it rises only after z is stored.
		zpos[vertexCount++] = z;
	}

	final void addFace(byte type, int a, short colour, byte alpha, int b, int c, byte dummy, short texture, byte texCoord) {
		// Vertex indices are cast to short, so they keep their value only up to 32767.
		face1[faceCount] = (short) a;
		face2[faceCount] = (short) b;
		face3[faceCount] = (short) c;
		faceTypes[faceCount] = type;
		faceColours[faceCount] = colour;
		faceAlphas[faceCount] = alpha;
		faceTexture[faceCount] = texture;
		faceLC[faceCount++] = texCoord;
	}

	final void addTextureMapping(short scale, byte type, short face, short p, byte b, int i, short scaleY, short scaleZ, short materialId, byte b2) {
		TextureMapping mapping = new TextureMapping();
		mapping.materialId = materialId;
		mapping.face = face;
		mapping.scale = scale;
		// Each call copies the array into one a slot longer, so n mappings cost n copies.
		textures = Arrays.copyOf(textures, textures.length + 1);
		textures[textures.length - 1] = mapping;
	}

	// Rotates every vertex by roll (about z), pitch (about x) then yaw (about y).
	final void rotate(int roll, int pitch, int dummy, int yaw) {
		// Shifting each product right 14 bits treats table entries as fractions of 16384; a zero
		// angle skips its step entirely.
		for (int v = 0; v < vertexCount; v++) {
			int x = xpos[v], y = ypos[v], z = zpos[v], t;
			if (roll != 0) {
				// t holds the new x so that the next line still reads the old x.
				t = (y * Trig.SINE[roll] + x * Trig.COSINE[roll]) >> 14;
				y = (y * Trig.COSINE[roll] - x * Trig.SINE[roll]) >> 14;
				x = t;
			}
			if (pitch != 0) {
				t = (y * Trig.COSINE[pitch] - z * Trig.SINE[pitch]) >> 14;
				z = (y * Trig.SINE[pitch] + z * Trig.COSINE[pitch]) >> 14;
				y = t;
			}
			if (yaw != 0) {
				t = (z * Trig.SINE[yaw] + x * Trig.COSINE[yaw]) >> 14;
				z = (z * Trig.COSINE[yaw] - x * Trig.SINE[yaw]) >> 14;
				x = t;
			}
			xpos[v] = x;
			ypos[v] = y;
			zpos[v] = z;
		}
	}
}
