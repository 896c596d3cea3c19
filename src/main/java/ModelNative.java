final class ModelNative extends RenderedModel implements NativeResource2 {

	long nativeid;

	private RasterContext renderer;

	private RenderState2 owner;

	ModelFace[] faces;

	ModelGroup[] groups;

	final native int HA();

	final native boolean NA();

	final native void ZA(ModelNative parent, ModelNative child, int linkType, boolean baked, boolean forceCache);

	final native int ma();

	final native int V();

	private final native void R(RasterContext renderer,
			RenderState2 slot, int faceCount, int vertexCount, int[] xpos,
			int[] ypos, int[] zpos, int[] vertA, short[] vertB, int vertBC,
			short[] face1, short[] face2, short[] face3, byte[] faceLA,
			byte[] faceLB, byte[] faceLC, byte[] faceSkin, short[] faceTexCoord,
			short[] faceTexture, int[] faceHSL, byte faceHSLC, short[] faceHSLA,
			int vertexData, byte[] vertexDataA, short[] vertexDataB,
			short[] vertexDataC, short[] vertexDataD, int[] vertexDataE,
			int[] vertexDataF, int[] vertexDataG, byte[] vertexDataH,
			byte[] vertexDataI, int[] vertexDataJ, int[] vertexDataK,
			int[] vertexDataL, int[] vertexDataM, int textureU, int textureV,
			int textureB, int textureMode, int textureTile, int animIsland,
			int[] anim);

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

	private final native void oa(RasterContext renderer);

	final native int ua();

	private final native void za(long nativeId, int index, boolean flag);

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

	final void lock() {
		if (renderer.threadCount > 1) {
			synchronized (this) {
				while (locked) {
					try {
						wait();
					} catch (InterruptedException interruptedexception) {
					}
				}
				locked = true;
			}
		}
	}

	final void unlock() {
		if (renderer.threadCount > 1) {
			synchronized (this) {
				locked = false;
				notifyAll();
			}
		}
	}

	final void applyFrame(Renderer renderer) {
		copyFrames(RasterContext.auxInts, renderer);
		int index = 0;
		if (faces != null) {
			for (int m = 0; m < faces.length; m++) {
				ModelFace face = faces[m];
				face.x1 = RasterContext.auxInts[index++];
				face.y1 = RasterContext.auxInts[index++];
				face.z1 = RasterContext.auxInts[index++];
				face.x2 = RasterContext.auxInts[index++];
				face.y2 = RasterContext.auxInts[index++];
				face.z2 = RasterContext.auxInts[index++];
				face.x3 = RasterContext.auxInts[index++];
				face.y3 = RasterContext.auxInts[index++];
				face.z3 = RasterContext.auxInts[index++];
			}
		}
		if (groups == null) {
			return;
		}
		for (int m = 0; m < groups.length; m++) {
			ModelGroup group = groups[m];
			ModelGroup activeGroup = group;
			if (group.target != null) {
				activeGroup = group.target;
			}
			if (group.snapshot == null) {
				group.snapshot = renderer.duplicate();
			} else {
				group.snapshot.copyFrom(renderer);
			}
			activeGroup.x = RasterContext.auxInts[index++];
			activeGroup.y = RasterContext.auxInts[index++];
			activeGroup.z = RasterContext.auxInts[index++];
		}
	}

	final void updateBounds(int x, int y, int z, int yaw) {
		
	}

	final boolean isValid() {
		return true;
	}

	final boolean intersects(int x, int y, Renderer renderer, boolean testBounds, int mask) {
		return this.renderer.currentRasterizer().testHit(this, x, y, renderer, testBounds);
	}

	final boolean hitTest(int x, int y, Renderer renderer, boolean flag, int reserved, int mode) {
		return this.renderer.currentRasterizer().checkVisible(this, x, y, renderer, flag, mode);
	}

	final void onDetach() {
		
	}

	final void bindFrame(Renderer renderer, int i, boolean flag) {
		za(((NativeState) renderer).nativeid, i, flag);
	}

	final RenderedModel getChild(byte type, int index, boolean flag) {
		return this.renderer.currentRasterizer().obtainNode(this, type, index, flag);
	}

	final void drawInto(RenderedModel balloon, int x, int y, int z, boolean wireframe) {
		this.renderer.currentRasterizer().drawTriangle(this, balloon, x, y, z, wireframe);
	}

	final void animate(Renderer state, LineHitbox hitbox, int slot, int frameIndex) {
		if (hitbox == null) {
			this.renderer.currentRasterizer().drawTexturedTriangle(this, state, null, slot, frameIndex);
		} else {
			RasterContext.counts[5] = 0;
			this.renderer.currentRasterizer().drawTexturedTriangle(this, state, RasterContext.counts, slot, frameIndex);
			hitbox.startX = RasterContext.counts[0];
			hitbox.startY = RasterContext.counts[1];
			hitbox.endX = RasterContext.counts[2];
			hitbox.endY = RasterContext.counts[3];
			hitbox.radius = RasterContext.counts[4];
			hitbox.enabled = RasterContext.counts[5] != 0;
		}
	}

	final void animateSlot(Renderer state, LineHitbox hitbox, int slot) {
		if (hitbox == null) {
			this.renderer.currentRasterizer().updateMask(this, state, null, slot);
		} else {
			RasterContext.counts[5] = 0;
			this.renderer.currentRasterizer().updateMask(this, state, RasterContext.counts, slot);
			hitbox.startX = RasterContext.counts[0];
			hitbox.startY = RasterContext.counts[1];
			hitbox.endX = RasterContext.counts[2];
			hitbox.endY = RasterContext.counts[3];
			hitbox.radius = RasterContext.counts[4];
			hitbox.enabled = RasterContext.counts[5] != 0;
		}
	}

	final ModelGroup[] getGroups() {
		return groups;
	}

	final void renderWithParams(int index, int[] params, int drawMode, int x, int y, int skinSlot, boolean noSmoothing) {
		l(nativeid, index, params, drawMode, x, y, skinSlot, noSmoothing);
	}

	private final void copyFrames(int[] output, Renderer renderer) {
		this.renderer.currentRasterizer().updateIndices(this, output, renderer);
	}

	ModelNative(RasterContext renderer, RenderState2 slot, MeshBuilder model,
			int x, int y, int z, int flags) {
		this.renderer = renderer;
		this.owner = slot;
		faces = model.faceGroups;
		groups = model.vertexGroups;
		int faceCount = model.faceGroups == null ? 0 : model.faceGroups.length;
		int groupCount = model.vertexGroups == null ? 0 : model.vertexGroups.length;
		int[] vertexNativeData = new int[faceCount * 3 + groupCount];
		int pt = 0;
		for (int i = 0; i < faceCount; i++) {
			vertexNativeData[pt++] = faces[i].vertexA;
			vertexNativeData[pt++] = faces[i].vertexB;
			vertexNativeData[pt++] = faces[i].vertexC;
		}
		for (int i = 0; i < groupCount; i++) {
			vertexNativeData[pt++] = groups[i].vertex;
		}
		int textureCount = model.textures == null ? 0 : model.textures.length;
		int[] texData = new int[textureCount * 8];
		int pt_ = 0;
		for (int i = 0; i < textureCount; i++) {
			TextureMapping mask = model.textures[i];
			Material params = MaterialLoader.get(mask.materialId, false);
			texData[pt_++] = mask.face;
			texData[pt_++] = params.textureId;
			texData[pt_++] = params.speedU;
			texData[pt_++] = params.speedV;
			texData[pt_++] = params.blendMode;
			texData[pt_++] = params.repeat;
			texData[pt_++] = params.smooth ? -1 : 0;
		}
		for (int i = 0; i < textureCount; i++) {
			TextureMapping mask = model.textures[i];
			texData[pt_++] = mask.scale;
		}
		R(this.renderer, this.owner, model.faceCount, model.usedVertexCount, model.xpos, model.ypos,
				model.zpos, model.vertA, model.vertB, model.vertBC, model.face1, model.face2, model.face3,
				model.faceLA, model.faceLB, model.faceLC, model.faceLabels, model.faceTexCoord, model.faceTexture,
				model.faceHSL, model.faceHSLC, model.faceHSLA, model.vertexData, model.vertexDataA,
				model.vertexDataB, model.vertexDataC, model.vertexDataD, model.vertexDataE, model.vertexDataF,
				model.vertexDataG, model.vertexDataH, model.vertexDataI, model.vertexDataJ, model.vertexDataK,
				model.vertexDataL, vertexNativeData, faceCount,
				groupCount, x, y, z, flags, texData);
	}

	ModelNative(RasterContext renderer) {
		this.renderer = renderer;
		owner = null;
		oa(renderer);
	}

	final ModelFace[] getFaces() {
		return faces;
	}
}
