/**
 * Wraps a model held in native memory, identified by nativeid, and routes drawing, hit testing and
 * frame application to the context's current rasterizer or to native methods. The mesh constructor
 * flattens face and group vertex indices and per-texture material data into int arrays for one
 * native build call. Per-frame positions and hitbox results pass through static buffers on
 * RasterContext, shared by every instance. When the context runs more than one thread, lock and
 * unlock guard the model.
 */
final class ModelNative extends RenderedModel implements NativeResource2 {

	/**
	 * Nonzero while a native allocation is attached; finalize releases it only then.
	 */
	long nativeid;

	/**
	 * Supplies the thread count that decides whether locking happens and the current rasterizer
	 * used by most delegated calls.
	 */
	private RasterContext context;

	private RenderState2 surface;

	/**
	 * The same array object as the mesh's faceGroups, not a copy; applyFrame overwrites the vertex
	 * coordinates of each face.
	 */
	ModelFace[] faces;

	/**
	 * The same array object as the mesh's vertexGroups; null when the mesh had none, which
	 * applyFrame handles by returning early.
	 */
	ModelGroup[] groups;

	final native int HA();

	final native boolean NA();

	final native void ZA(ModelNative spare, ModelNative target, int linkType, boolean pooled, boolean forceCache);

	final native int ma();

	final native int V();

	private final native void R(RasterContext context,
			RenderState2 surface, int faceCount, int vertexCount, int[] xpos,
			int[] ypos, int[] zpos, int[] vertA, short[] vertB, int vertBC,
			short[] face1, short[] face2, short[] face3, byte[] faceTypes,
			byte[] faceAlphas, byte[] faceLC, byte[] faceLabels, short[] faceTexCoord,
			short[] faceTexture, int[] faceHSL, byte faceHSLC, short[] faceColours,
			int vertexData, byte[] vertexDataA, short[] vertexDataB,
			short[] vertexDataC, short[] vertexDataD, int[] vertexDataE,
			int[] vertexDataF, int[] vertexDataG, byte[] vertexDataH,
			byte[] vertexDataI, int[] vertexDataJ, int[] vertexDataK,
			int[] vertexDataL, int[] attachedVertices, int attachedFaceCount, int attachedGroupCount,
			int x, int y, int z, int flags,
			int[] texData);

	final native void I(int inSize, int[] inD, int inOffset,
			int mode, int laneId, boolean hasMesh, int originX, int[] outD);

	final native int EA();

	final native void P(int x, int y, int z, int extra);

	final native Transform ba(Transform transform);

	final native int na();

	final native void C(int value);

	public final native void w(boolean flag);

	final native void H(int x, int y, int z);

	final native boolean F();

	final native int G();

	private final native void oa(RasterContext context);

	final native int ua();

	private final native void za(long state, int index, boolean flag);

	final native void v();

	final native void p(int texU, int texV, Shade params, Shade expand,
			int transR, int transG, int transB);

	final native void ia(short first, short second);

	final native void a(int value);

	final native int WA();

	final native void FA(int value);

	final native void aa(short first, short second);

	final native void k(int value);

	private final native void l(long nativeId, int index, int[] params, int drawMode, int x, int y, int skinSlot, boolean noSmoothing);

	final native int RA();

	final native void VA(int value);

	final native void wa();

	final native void LA(int value);

	final native void O(int x, int y, int z);

	final native boolean r();

	final native int da();

	final native int fa();

	final native void s(int value);

	protected final void finalize() {
		if (nativeid != 0) {
			NativeHeap.release(this, false);
		}
	}

	final void setBoneData(byte i, byte[] data) {
		throw new RuntimeException();
	}

	final byte[] getRawBytes() {
		throw new RuntimeException();
	}

	/**
	 * Does nothing with one thread. Otherwise waits until locked is cleared, looping past
	 * interrupts and spurious wakeups, then claims it; it is not reentrant, so a second lock by
	 * the same holder blocks forever.
	 */
	final void lock() {
		if (context.threadCount > 1) {
			synchronized (this) {
				while (locked) {
					try {
						wait();
					} catch (InterruptedException ignored) {
					}
				}
				locked = true;
			}
		}
	}

	/**
	 * Must pair with an earlier lock; notifyAll wakes every waiter, and whichever next sees locked
	 * false takes it.
	 */
	final void unlock() {
		if (context.threadCount > 1) {
			synchronized (this) {
				locked = false;
				notifyAll();
			}
		}
	}

	final void applyFrame(Renderer state) {
		// The rasterizer fills the shared position buffer with nine ints per face (x, y, z of
		// three vertices), then three per group; with 2 faces and 1 group, the faces use indices 0
		// to 17 and the group 18 to 20.
		copyPositions(RasterContext.positionBuffer, state);
		int index = 0;
		if (faces != null) {
			for (int m = 0; m < faces.length; m++) {
				ModelFace face = faces[m];
				face.x1 = RasterContext.positionBuffer[index++];
				face.y1 = RasterContext.positionBuffer[index++];
				face.z1 = RasterContext.positionBuffer[index++];
				face.x2 = RasterContext.positionBuffer[index++];
				face.y2 = RasterContext.positionBuffer[index++];
				face.z2 = RasterContext.positionBuffer[index++];
				face.x3 = RasterContext.positionBuffer[index++];
				face.y3 = RasterContext.positionBuffer[index++];
				face.z3 = RasterContext.positionBuffer[index++];
			}
		}
		if (groups == null) {
			return;
		}
		for (int m = 0; m < groups.length; m++) {
			ModelGroup group = groups[m];
			ModelGroup activeGroup = group;
			// Positions go to the group's target when one is set, but the snapshot is always kept
			// on the group itself.
			if (group.target != null) {
				activeGroup = group.target;
			}
			// The first frame allocates a duplicate of state; later frames copy into that same
			// object.
			if (group.snapshot == null) {
				group.snapshot = state.duplicate();
			} else {
				group.snapshot.copyFrom(state);
			}
			activeGroup.x = RasterContext.positionBuffer[index++];
			activeGroup.y = RasterContext.positionBuffer[index++];
			activeGroup.z = RasterContext.positionBuffer[index++];
		}
	}

	final void updateBounds(int x, int y, int z, int yaw) {
		
	}

	final boolean isValid() {
		return true;
	}

	final boolean intersects(int x, int y, Renderer state, boolean testBounds, int mask) {
		// Both hit queries look up the current rasterizer on each call and pass this model to it.
		return this.context.currentRasterizer().testHit(this, x, y, state, testBounds);
	}

	final boolean hitTest(int x, int y, Renderer state, boolean flag, int reserved, int mode) {
		return this.context.currentRasterizer().checkVisible(this, x, y, state, flag, mode);
	}

	final void onDetach() {
		
	}

	final void bindFrame(Renderer state, int index, boolean flag) {
		// state must be a NativeState, or the cast throws ClassCastException.
		za(((NativeState) state).nativeid, index, flag);
	}

	final RenderedModel getChild(byte slot, int index, boolean flag) {
		return this.context.currentRasterizer().obtainNode(this, slot, index, flag);
	}

	final void drawInto(RenderedModel other, int x, int y, int z, boolean wireframe) {
		this.context.currentRasterizer().drawTriangle(this, other, x, y, z, wireframe);
	}

	final void render(Renderer state, LineHitbox hitbox, int slot, int frame) {
		if (hitbox == null) {
			this.context.currentRasterizer().render(this, state, null, slot, frame);
		} else {
			// Cleared first so the hitbox stays disabled unless the rasterizer sets slot 5; slots
			// 0 to 3 then give the segment ends and slot 4 the radius.
			RasterContext.hitboxBuffer[5] = 0;
			this.context.currentRasterizer().render(this, state, RasterContext.hitboxBuffer, slot, frame);
			hitbox.startX = RasterContext.hitboxBuffer[0];
			hitbox.startY = RasterContext.hitboxBuffer[1];
			hitbox.endX = RasterContext.hitboxBuffer[2];
			hitbox.endY = RasterContext.hitboxBuffer[3];
			hitbox.radius = RasterContext.hitboxBuffer[4];
			hitbox.enabled = RasterContext.hitboxBuffer[5] != 0;
		}
	}

	final void animateSlot(Renderer state, LineHitbox hitbox, int slot) {
		if (hitbox == null) {
			this.context.currentRasterizer().updateMask(this, state, null, slot);
		} else {
			// Same buffer protocol as render, with updateMask doing the filling.
			RasterContext.hitboxBuffer[5] = 0;
			this.context.currentRasterizer().updateMask(this, state, RasterContext.hitboxBuffer, slot);
			hitbox.startX = RasterContext.hitboxBuffer[0];
			hitbox.startY = RasterContext.hitboxBuffer[1];
			hitbox.endX = RasterContext.hitboxBuffer[2];
			hitbox.endY = RasterContext.hitboxBuffer[3];
			hitbox.radius = RasterContext.hitboxBuffer[4];
			hitbox.enabled = RasterContext.hitboxBuffer[5] != 0;
		}
	}

	/**
	 * Returns the live array, so changes by the caller are seen by applyFrame.
	 */
	final ModelGroup[] getGroups() {
		return groups;
	}

	/**
	 * Forwards to l with this model's nativeid put in front of the arguments.
	 */
	final void renderWithParams(int index, int[] params, int drawMode, int x, int y, int skinSlot, boolean noSmoothing) {
		l(nativeid, index, params, drawMode, x, y, skinSlot, noSmoothing);
	}

	private final void copyPositions(int[] positions, Renderer state) {
		this.context.currentRasterizer().copyPositions(this, positions, state);
	}

	ModelNative(RasterContext context, RenderState2 surface, MeshBuilder mesh,
			int x, int y, int z, int flags) {
		this.context = context;
		this.surface = surface;
		faces = mesh.faceGroups;
		groups = mesh.vertexGroups;
		int faceCount = mesh.faceGroups == null ? 0 : mesh.faceGroups.length;
		int groupCount = mesh.vertexGroups == null ? 0 : mesh.vertexGroups.length;
		// Three vertex indices per face, then one per group; 2 faces and 1 group give length 7.
		int[] attachedVertices = new int[faceCount * 3 + groupCount];
		int pos = 0;
		for (int i = 0; i < faceCount; i++) {
			attachedVertices[pos++] = faces[i].vertexA;
			attachedVertices[pos++] = faces[i].vertexB;
			attachedVertices[pos++] = faces[i].vertexC;
		}
		for (int i = 0; i < groupCount; i++) {
			attachedVertices[pos++] = groups[i].vertex;
		}
		int textureCount = mesh.textures == null ? 0 : mesh.textures.length;
		// Eight ints per texture: the first loop writes seven-int records back to back, and the
		// second appends every scale after them, so with 2 textures the records fill 0 to 13 and
		// the scales 14 to 15.
		int[] texData = new int[textureCount * 8];
		int texPos = 0;
		for (int i = 0; i < textureCount; i++) {
			TextureMapping mapping = mesh.textures[i];
			Material material = MaterialLoader.get(mapping.materialId, false);
			texData[texPos++] = mapping.face;
			texData[texPos++] = material.textureId;
			texData[texPos++] = material.speedU;
			texData[texPos++] = material.speedV;
			texData[texPos++] = material.blendMode;
			texData[texPos++] = material.repeat;
			// The boolean crosses to native code as -1 or 0.
			texData[texPos++] = material.smooth ? -1 : 0;
		}
		for (int i = 0; i < textureCount; i++) {
			TextureMapping mapping = mesh.textures[i];
			texData[texPos++] = mapping.scale;
		}
		// The face and group counts passed are the ones computed above, so a null faceGroups or
		// vertexGroups arrives as 0.
		R(this.context, this.surface, mesh.faceCount, mesh.usedVertexCount, mesh.xpos, mesh.ypos,
				mesh.zpos, mesh.vertA, mesh.vertB, mesh.vertBC, mesh.face1, mesh.face2, mesh.face3,
				mesh.faceTypes, mesh.faceAlphas, mesh.faceLC, mesh.faceLabels, mesh.faceTexCoord, mesh.faceTexture,
				mesh.faceHSL, mesh.faceHSLC, mesh.faceColours, mesh.vertexData, mesh.vertexDataA,
				mesh.vertexDataB, mesh.vertexDataC, mesh.vertexDataD, mesh.vertexDataE, mesh.vertexDataF,
				mesh.vertexDataG, mesh.vertexDataH, mesh.vertexDataI, mesh.vertexDataJ, mesh.vertexDataK,
				mesh.vertexDataL, attachedVertices, faceCount,
				groupCount, x, y, z, flags, texData);
	}

	/**
	 * Builds without a mesh, leaving faces, groups and surface null, so applyFrame touches no face
	 * or group.
	 */
	ModelNative(RasterContext context) {
		this.context = context;
		surface = null;
		oa(context);
	}

	final ModelFace[] getFaces() {
		return faces;
	}
}
