/*
 * A renderer that draws through native code and presents to AWT canvases. The constructor loads
 * the native library, sets up the native heap and state, creates one rasterizer bound to the
 * constructing thread, and can register and attach a canvas. Canvases map to CanvasPeer objects by
 * hash code, and at most one peer is the current presentation target. Surfaces made by
 * createSurface stay in a cache so that startFrame and dispose reach each one. Point and particle
 * batches are packed into static arrays shared by every instance before the native call reads
 * them, so such calls must not overlap.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Method;

final class RasterContext extends Renderer3 implements NativeResource2 {
  /**
   * A NativeState made once in the constructor, separate from the state passed to setState;
   * getDefaultState returns it and dispose clears it.
   */
  private Renderer defaultState;
  /**
   * Holds CanvasPeer objects keyed by each canvas's hashCode(). registerCanvas adds entries,
   * updateCanvas and detachCanvas look them up, and dispose clears them.
   */
  private HashTable canvasMap = new HashTable(4);
  /**
   * One rasterizer per worker slot. currentRasterizer picks the entry whose thread field is the
   * calling thread.
   */
  private NativeRasterizer[] threads;
  /**
   * The surface handed to every font, terrain, sprite and model created after setSurface.
   */
  private RenderState2 currentSurface;
  private Renderer currentState;
  private Cache surfaces = new Cache();
  /**
   * The attached peer, or null when no canvas is attached. resizeCanvas and presentRegions throw
   * IllegalStateException while it is null. getCanvasSize and reattachCanvas need it to be
   * non-null.
   */
  private CanvasPeer canvasPeer;
  private boolean disposed = false;
  /**
   * The starting size of each rasterizer's buffer; resetBuffers sets both dimensions to one value.
   */
  private int bufferWidth = 4096;
  private int bufferHeight = 4096;
  /**
   * Becomes true only after SystemSetup.enable succeeds in the constructor, so dispose calls
   * SystemTeardown.restore only when setup actually happened.
   */
  private boolean initialized = false;
  private static int[] attribs;
  private static short[] shades;
  private static byte[] alphas;
  private static int[] pointPositions;
  private static float[] floats;
  static int[] hitboxBuffer;
  private static int[] indexes;
  private static int[] scratchInts;
  private static float[] scratchFloats;
  private static int[] spriteInts;
  static int[] positionBuffer;
  int threadCount;
  /**
   * finalize releases this object through NativeHeap only while this id is non-zero.
   */
  long nativeid = 0L;
  /**
   * Each entry is decoded once, at class load, through decodeChars and then decodeString.
   */
  private static final String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
  };

  final native void pa();

  /**
   * Runs releaseNative first, then hands the object to NativeHeap only if it still has a native
   * id. Being synchronized, it cannot interleave with uploadTextureSettings, which locks this.
   */
  protected final synchronized void finalize() {
    this.releaseNative((byte) -98);
    if (this.nativeid != 0L) {
      NativeHeap.release(this, false);
    }

  }

  /**
   * Scans the threadCount entries and returns null for a thread never bound with initThread.
   * drawPoints, drawPointBatch and drawPrimitive call through the result, so they must run on a
   * bound thread.
   */
  final NativeRasterizer currentRasterizer() {
    for (int index = 0; index < this.threadCount; ++index) {
      if (this.threads[index].thread == Thread.currentThread()) {
        return this.threads[index];
      }
    }

    return null;
  }

  /**
   * Allowed only with zero or one thread. It rebuilds the rasterizers at the new square size and
   * binds slot 0 to the caller. For example, resetBuffers(2048) with one thread replaces the
   * 4096x4096 rasterizer with a 2048x2048 one owned by the calling thread.
   */
  final void resetBuffers(int size) {
    this.bufferHeight = this.bufferWidth = size;
    if (this.threadCount <= 1) {
      this.createThreads(this.threadCount);
      this.initThread(0);
    } else {
      throw new IllegalStateException(strings[0]);
    }
  }

  /**
   * A null canvas detaches the current peer. Otherwise the peer stored by registerCanvas under
   * canvas.hashCode() becomes current and is passed to the native side.
   */
  final void attachCanvas(Canvas canvas) {
    if (canvas == null) {
      this.canvasPeer = null;
      this.t(null);
    } else {
      this.canvasPeer = (CanvasPeer) this.canvasMap.get(canvas.hashCode(), -89);
      this.t(this.canvasPeer);
    }
  }

  final void drawTile(
          int x, int y, int width, int height, int u, int v, int textureId, int colour, int mode) {
  }

  final boolean supportsCelShading() {
    return false;
  }

  // Keeps the bits of value that are not set in bits, within the low 20 bits.
  final int clearBits(int bits, int value) {
    // Both inputs are masked to 20 bits first. Because & binds tighter than ^, the result is (bits
    // & value) ^ value. For example, bits=0b1100 and value=0b1010 give 0b1000 ^ 0b1010 = 0b0010.
    bits = bits & 1048575;
    value = value & 1048575;
    return bits & value ^ value;
  }

  final void clearDepth() {
  }

  /**
   * A plain OR, with no 20-bit mask as clearBits applies.
   */
  final int setBits(int bits, int value) {
    return bits | value;
  }

  /**
   * The casts require a texture from this class's NativeRenderer2 factories and a depth buffer
   * from createDepthBuffer; other types throw ClassCastException.
   */
  final NativeRenderTarget createRenderTarget(Texture texture, DepthBuffer depthBuffer) {
    return new NativeRenderTarget(this,
            (NativeRenderer2) texture,
            (NativeDepthBuffer) depthBuffer);
  }

  /**
   * Passes the native ids of the target's texture and depth buffer.
   */
  final void bindRenderTarget(NativeRenderTarget target) {
    this.n(target.texture.nativeid, target.depthBuffer.nativeid);
  }

  /**
   * Any glyph with an alpha array makes this throw IllegalArgumentException. Otherwise filtered
   * chooses NativeRenderer3 over NativeRenderer, and either is tied to the current surface.
   */
  final RenderBase createFont(GlyphMetrics metrics, SpriteFrame[] glyphs, boolean filtered) {
    int[] widths = new int[glyphs.length];
    int[] heights = new int[glyphs.length];
    boolean hasAlpha = false;

    for (int i = 0; i < glyphs.length; ++i) {
      widths[i] = glyphs[i].width;
      heights[i] = glyphs[i].height;
      if (glyphs[i].alpha != null) {
        hasAlpha = true;
      }
    }

    if (hasAlpha) {
      throw new IllegalArgumentException(strings[1]);
    } else {
      return (filtered ?
              new NativeRenderer3(this, this.currentSurface, metrics, glyphs, null) :
              new NativeRenderer(this, this.currentSurface, metrics, glyphs, null));
    }
  }

  final native void KA(int x1, int y1, int x2, int y2);

  final native void za(int x, int y, int radius, int colour, int mode);

  final Texture createTexture(int width, int height) {
    return this.createBlankTexture(width, height, false);
  }

  final NativeRenderer2 createBlankTexture(int width, int height, boolean isStatic) {
    return new NativeRenderer2(this, width, height);
  }

  final NativeRenderer2 createFilledTexture(int width, int height, int colour, int alpha, boolean opaque) {
    // The opaque flag is passed inverted as the constructor's last argument.
    return new NativeRenderer2(this, width, height, colour, alpha, !opaque);
  }

  final NativeRenderer2 createSprite(
          int[] pixels, int width, int height, int scanWidth, int offset, byte dummy) {
    return new NativeRenderer2(this, pixels, offset, scanWidth, width, height, false);
  }

  /**
   * frame.width serves as both width and scan width, with offset 0. The frame's offsets and
   * padding are then applied to the texture.
   */
  final NativeRenderer2 createImageTexture(SpriteFrame frame, boolean dummy) {
    NativeRenderer2 texture = new NativeRenderer2(this,
            frame.palette,
            frame.pixels,
            frame.alpha,
            0,
            frame.width,
            frame.width,
            frame.height);
    texture.setPadding(frame.offsetX, frame.offsetY, frame.padRight, frame.padBottom);
    return texture;
  }

  final native void HA(int x, int y, int width, int height, int[] pixels);

  /**
   * Adding the surface to the cache is what lets startFrame and dispose visit it later.
   */
  final RenderState2 createSurface(int id) {
    RenderState2 surface = new RenderState2(this, id);
    this.surfaces.add((byte) -113, surface);
    return surface;
  }

  /**
   * Keeps a Java-side reference before the native call, because the factory methods read
   * currentSurface rather than asking the native side.
   */
  final void setSurface(RenderState2 surface) {
    this.currentSurface = surface;
    this.va(surface);
  }

  private final native void va(RenderState2 surface);

  final native void f(int x, int y);

  final native void F(int x, int y);

  final native void H(int x, int y, int z, int[] out);

  final Renderer createState() {
    return new NativeState();
  }

  private final native void ma(long statePtr);

  /**
   * The state must be a NativeState; its nativeid is what reaches the native side. getState and
   * getCameraMatrix return the object stored here.
   */
  final void setState(Renderer state) {
    this.currentState = state;
    this.ma(((NativeState) state).nativeid);
  }

  final Renderer getState() {
    return this.currentState;
  }

  final native void b(int x, int y, int width, int height, double scale);

  final native void EA(int x, int y, int width, int height);

  final native void DA(int centreX, int centreY, int zoomX, int zoomY);

  final native void T(int x1, int y1, int x2, int y2);

  final native void ra(int x, int y, int width, int height);

  private final native void Z(
          int x,
          int y,
          int width,
          int height,
          int colour,
          int mode,
          SpanBase sprite,
          int spriteX,
          int spriteY);

  final void drawSprite(
          int x,
          int y,
          int width,
          int height,
          int colour,
          int mode,
          SpanBase sprite,
          int spriteX,
          int spriteY) {
    this.Z(x, y, width, height, colour, mode, sprite, spriteX, spriteY);
  }

  final void drawSpriteRegion(
          int x,
          int y,
          int width,
          int height,
          int colour,
          int mode,
          SpanBase sprite,
          int spriteX,
          int spriteY,
          int offsetX,
          int offsetY,
          int scale) {
  }

  final native void aa(int x, int y, int width, int height, int colour, int mode);

  /**
   * Replaces the whole array with newThreadCount fresh, unbound rasterizers sized from bufferWidth
   * and bufferHeight. Each one still needs initThread, called from the thread that will use it.
   */
  final void createThreads(int newThreadCount) {
    this.threadCount = newThreadCount;
    this.threads = new NativeRasterizer[this.threadCount];

    for (int index = 0; index < this.threadCount; ++index) {
      this.threads[index] =
              new NativeRasterizer(this, this.bufferWidth, this.bufferHeight);
    }

  }

  final void initThread(int index) {
    this.threads[index].bindToCurrentThread();
  }

  final void finishThread(int index) {
    this.threads[index].releaseThread();
  }

  /**
   * The disposed flag makes repeat calls return at once. References are dropped and peers
   * forgotten first. Each cached surface is disposed before the cache is cleared, then FA runs and
   * the system setup is undone if it was applied. Forcing garbage collection and finalization
   * before NativeHeap.shutdown gives pending finalizers a chance to release native objects while
   * the heap still exists.
   */
  final void dispose() {
    if (this.disposed) {
      return;
    }

    this.threads = null;
    this.canvasPeer = null;
    this.currentSurface = null;
    this.defaultState = null;
    this.canvasMap.clear(0);

    for (RenderState2 surface =
         (RenderState2) this.surfaces.first(-1001);
         surface != null;
         surface = (RenderState2) this.surfaces.next((byte) 77)) {
      surface.dispose();
    }

    this.surfaces.clear(-128);
    this.FA();
    if (this.initialized) {
      SystemTeardown.restore(true, false, true);
      this.initialized = false;
    }

    this.collectGarbage();

    NativeHeap.shutdown(false);
    this.disposed = true;
  }

  /**
   * The arguments arrive as x1, colour, y1, then an extra int, then y2 and x2. They are reordered
   * into wa's (x1, y1, x2, y2, colour) with mode fixed at 1.
   */
  final void drawLine(
          int x1,
          int colour,
          int y1,
          int dummy,
          int y2,
          int x2) {
    this.wa(x1, y1, x2, y2, colour, 1);
  }

  private final native void wa(
          int x1, int y1, int x2, int y2, int colour, int mode);

  /**
   * The top and bottom rows span the full width. The side columns start at y+1 and cover height-2
   * pixels, so no corner is drawn twice. For example, x=10, y=20, width=5, height=4 gives rows at
   * y=20 and y=23, and columns at x=10 and x=14 covering y=21 to 22.
   */
  final void drawRect(int x, int y, int width, int height, int colour, int mode) {
    this.U(x, y, width, colour, mode);
    this.U(x, y + height - 1, width, colour, mode);
    this.P(x, y + 1, height - 2, colour, mode);
    this.P(x + width - 1, y + 1, height - 2, colour, mode);
  }

  final native void U(int x, int y, int width, int colour, int mode);

  final native void P(int x, int y, int height, int colour, int mode);

  /**
   * Writes width to size[0] and height to size[1], so the array needs at least two slots.
   */
  final void getCanvasSize(int[] size) {
    Dimension dimension = this.canvasPeer.canvas.getSize();
    size[0] = dimension.width;
    size[1] = dimension.height;
  }

  final void resizeCanvas(int width, int height) throws RenderException {
    if (this.canvasPeer == null) {
      throw new IllegalStateException(strings[2]);
    } else {
      this.canvasPeer.present(width, height);
    }
  }

  /**
   * Repeats the map lookup for the current canvas, which picks up a peer replaced since it was
   * attached.
   */
  final void reattachCanvas() {
    this.attachCanvas(this.canvasPeer.canvas);
  }

  final void presentRegions(Rectangle[] rects, int count, int offsetX, int offsetY) throws RenderException {
    if (this.canvasPeer == null) {
      throw new IllegalStateException(strings[2]);
    } else {
      this.canvasPeer.presentRegions(rects, count, offsetX, offsetY);
    }
  }

  private final native void t(CanvasPeer peer);

  final native int r(
          int x1,
          int y1,
          int z1,
          int x2,
          int y2,
          int z2,
          int range);

  final native int[] na(int x, int y, int width, int height);

  final native void X(int colour);

  final native void K(int[] clip);

  final native void da(int x, int y, int width, int[] pixels);

  final native int JA(int x1, int y1, int z1, int x2, int y2, int z2);

  final native void GA(int colour);

  final native void C(boolean enabled);

  final native void ya();

  private final native void FA();

  final native void L(int x, int y, int z);

  final native int I();

  final native int i();

  final native int[] Y();

  final native int XA();

  final native int E();

  final native void ZA(
          int colour, float intensity, float x, float y, float z, float range);

  final native void Q(
          int x,
          int y,
          int width,
          int height,
          int colour,
          int mode,
          byte[] mask,
          int offset,
          int stride);

  final native void la();

  final native int M();

  /**
   * Collects the native heap, starts the native frame, then notifies each cached surface in cache
   * order.
   */
  final void startFrame(int frameId) {
    NativeHeap.collect(16279);
    this.d(frameId);

    for (RenderState2 surface =
         (RenderState2) this.surfaces.first(-1001);
         surface != null;
         surface = (RenderState2) this.surfaces.next((byte) 82)) {
      surface.startFrame();
    }

  }

  final Sprite createParticle(int x, int y, int z, int range, int colour, float intensity) {
    return new Sprite(x, y, z, range, colour, intensity);
  }

  /**
   * Holds the lock on this. Returns false when the texture source has no info for the id.
   * Otherwise it sends every setting to the native side, without pixel data.
   */
  private final boolean uploadTextureSettings(short textureId) {
    synchronized (this) {
      TextureInfo info = this.textureSource.getInfo(textureId, 26769);
      if (info != null) {
        this.AA(textureId,
                info.baseColour,
                info.type,
                info.effectId,
                info.effectArg,
                info.blendMode,
                info.transparent,
                info.speedU,
                info.speedV,
                info.brightness,
                info.specular,
                info.repeatU,
                info.repeatV,
                info.mipmapped,
                info.lit,
                info.skybox,
                info.alphaBits,
                info.smoothed,
                info.animated,
                info.frameCount);
        return true;
      } else {
        return false;
      }
    }
  }

  private final native void AA(
          short textureId,
          short baseColour,
          int type,
          byte effectId,
          byte effectArg,
          int blendMode,
          boolean transparent,
          byte speedU,
          byte speedV,
          byte brightness,
          byte specular,
          boolean repeatU,
          boolean repeatV,
          boolean mipmapped,
          boolean lit,
          boolean skybox,
          byte alphaBits,
          boolean smoothed,
          boolean animated,
          int frameCount);

  private final native void CA(
          short textureId,
          int[] pixels,
          short baseColour,
          int type,
          byte effectId,
          byte effectArg,
          int blendMode,
          boolean transparent,
          byte speedU,
          byte speedV,
          byte brightness,
          byte specular,
          boolean repeatU,
          boolean repeatV,
          boolean mipmapped,
          boolean lit,
          boolean skybox,
          byte alphaBits,
          boolean smoothed,
          boolean animated,
          int frameCount);

  /**
   * Holds the lock on textureSource. Returns false if the id is absent or has no info. Type 2
   * textures are fetched with getAlphaPixels and all others with getPixels, using the same numeric
   * arguments in a different order. The pixels and every setting are then sent in one native call.
   */
  private final boolean uploadTexture(short textureId) {
    synchronized (this.textureSource) {
      if (this.textureSource.contains(textureId, 80)) {
        TextureInfo info = this.textureSource.getInfo(textureId, 26769);
        if (info == null) {
          return false;
        } else {
          int[] pixels;
          if (info.type != 2) {
            pixels = this.textureSource.getPixels(0.7F, 128, textureId, true, 128, 1667);
          } else {
            pixels = this.textureSource.getAlphaPixels(0.7F, textureId, true, 128, 128, 92);
          }

          this.CA(textureId,
                  pixels,
                  info.baseColour,
                  info.type,
                  info.effectId,
                  info.effectArg,
                  info.blendMode,
                  info.transparent,
                  info.speedU,
                  info.speedV,
                  info.brightness,
                  info.specular,
                  info.repeatU,
                  info.repeatV,
                  info.mipmapped,
                  info.lit,
                  info.skybox,
                  info.alphaBits,
                  info.smoothed,
                  info.animated,
                  info.frameCount);
          return true;
        }
      } else {
        return false;
      }
    }
  }

  private final native void d(int frameId);

  final native void xa(float scale);

  private final native void N(int count, int[] values, float[] weights);

  private final native void n(long texturePtr, long depthPtr);

  final native void A(int index, SpanBase sprite, int x, int y);

  private final Object createReference() {
    return new ContextReference(this);
  }

  /**
   * Walks the point list in order. Each point writes three ints (x, y, z) to pointPositions, one
   * int each to indexes and attribs, a short-truncated shade, and an alpha only when useAlphas is
   * set. The arrays hold 8191 points, and more would throw ArrayIndexOutOfBoundsException.
   */
  private final void fillPointBuffers(PointBuffer buffer, boolean useAlphas) {
    int positionIndex = 0;
    int indexIndex = 0;
    int shadeIndex = 0;
    int attribIndex = 0;
    int alphaIndex = 0;
    BufferPoint point = (BufferPoint) buffer.points.first(-1001);

    while (point != null) {
      pointPositions[positionIndex++] = point.posX;
      pointPositions[positionIndex++] = point.posY;
      pointPositions[positionIndex++] = point.posZ;
      indexes[indexIndex++] = point.index;
      shades[shadeIndex++] = (short) point.shade;
      attribs[attribIndex++] = point.attrib;
      if (useAlphas) {
        alphas[alphaIndex++] = point.alpha;
      }

      point = (BufferPoint) buffer.points.next((byte) 83);
    }

  }

  /**
   * Returns early on an empty buffer. Otherwise it packs the points and passes the packed arrays
   * and the point count to the calling thread's rasterizer.
   */
  final void drawPoints(PointBuffer buffer) {
    if (buffer.points.count(-8902) == 0) {
      return;
    }

    this.fillPointBuffers(buffer, false);
    this.currentRasterizer().shadeVertices(this, pointPositions, indexes, attribs, shades, buffer.points.count(-8902));
  }

  /**
   * Works like drawPoints but skips the empty-buffer check.
   */
  final void drawPointBatch(PointBuffer buffer, int flags) {
    this.fillPointBuffers(buffer, false);
    this.currentRasterizer().shadeVertices(this, pointPositions, indexes, attribs, shades, buffer.points.count(-8902));
  }

  final void drawPrimitive(int x1, int y1, int x2, int y2, int x3, int y3, int colour) {
    this.currentRasterizer().fillTriangle(this, x1, y1, x2, y2, x3, y3, colour);
  }

  final void drawTriangle(
          int x1,
          int y1,
          int z1,
          int x2,
          int y2,
          int z2,
          int x3,
          int y3,
          int z3,
          int colour1,
          int colour2,
          int colour3,
          int mode) {
  }

  /**
   * Like the other factories below, it ties the new object to currentSurface, so setSurface has to
   * come first.
   */
  final GroundBase createTerrain(
          int width,
          int length,
          int[][] heights,
          int[][] colours,
          int scale,
          int tileSize,
          int flags) {
    return new SpriteRenderer(this,
            this.currentSurface,
            width,
            length,
            heights,
            colours,
            scale,
            tileSize,
            flags);
  }

  final SpanBase createSprite(
          int handles,
          int handleCount,
          int[] numVertices,
          int[] primType) {
    return new NativeSpanRenderer(this,
            this.currentSurface,
            handles,
            handleCount,
            numVertices,
            primType);
  }

  final RenderedModel createModel(MeshBuilder mesh, int x, int y, int z, int flags) {
    return new ModelNative(this,
            this.currentSurface,
            mesh,
            x,
            y,
            z,
            flags);
  }

  /**
   * Changing the render mode is not supported here; every call throws IllegalStateException.
   */
  final void setRenderMode(int mode) {
    throw new IllegalStateException();
  }

  final DepthBuffer createDepthBuffer(int width, int height) {
    return new NativeDepthBuffer(width, height);
  }

  /**
   * Resizes the registered peer if there is one. If the canvas is the current one, it is attached
   * again so the native side receives the refreshed peer.
   */
  final void updateCanvas(Canvas canvas, int width, int height) {
    if (canvas == null) {
      return;
    }
    CanvasPeer peer = (CanvasPeer) this.canvasMap.get(canvas.hashCode(), -121);
    if (peer != null) peer.resize(canvas, width, height);

    if (this.canvasPeer != null && canvas == this.canvasPeer.canvas) {
      this.attachCanvas(canvas);
    }
  }

  /**
   * Detaches first when this is the current canvas, so no current peer refers to a destroyed one.
   * It then deactivates and destroys the canvas's peer.
   */
  final void detachCanvas(Canvas canvas) {
    if (this.canvasPeer != null && this.canvasPeer.canvas == canvas) {
      this.attachCanvas(null);
    }

    CanvasPeer peer = (CanvasPeer) this.canvasMap.get(canvas.hashCode(),
            3);
    if (peer != null) {
      peer.setActive(false);
      peer.destroy();
    }

  }

  /**
   * On first registration it looks up a class and a boolean-taking method by name, invokes that
   * method on the canvas with true, and ignores any failure. It then creates and stores a peer. An
   * existing peer is resized only when its width or height differs.
   */
  final void registerCanvas(Canvas canvas, int width, int height) {
    CanvasPeer peer = (CanvasPeer) this.canvasMap.get(canvas.hashCode(),
            16);
    if (peer == null) {
      try {
        Class<?> canvasClass = Class.forName(strings[6]);
        Method setter = canvasClass.getMethod(strings[7],
                boolean.class);
        setter.invoke(canvas, Boolean.TRUE);
      } catch (Exception ignored) {
      }

      peer = new CanvasPeer(this,
              canvas,
              width,
              height);
      this.canvasMap.put(105,
              canvas.hashCode(),
              peer);
    } else if (peer.width != width || peer.height != height) {
      peer.resize(canvas, width, height);
    }

  }

  final void drawGeometry(Geometry geometry) {
  }

  final RendererInfo getInfo() {
    return new RendererInfo(0, strings[4], 1, strings[5], 0L);
  }

  final Renderer getDefaultState() {
    return this.defaultState;
  }

  final Geometry blendGeometry(Geometry source, Geometry other, float width, Geometry target) {
    return null;
  }

  final Geometry createGeometry(int numVertices, int primType, int preciseVis,
              int count, int stride, int flags) {
    return null;
  }

  /**
   * Packs five ints per particle into spriteInts (x, y, z, range, colour) and its intensity into
   * floats[i]. For example, count=2 fills spriteInts[0..4] and [5..9] and sets floats[0] and
   * floats[1]. floats has 20 slots, which caps count at 20.
   */
  final void setParticles(int count, Sprite[] particles) {
    int index = 0;

    for (int i = 0; i < count; ++i) {
      spriteInts[index++] = particles[i].getX(
              -16060);
      spriteInts[index++] = particles[i].getY(
              (byte) -64);
      spriteInts[index++] = particles[i].getZ(
              (byte) 27);
      spriteInts[index++] = particles[i].getRange(
              true);
      floats[i] = particles[i].getIntensity(false);
      spriteInts[index++] = particles[i].getColour(
              (byte) -75);
    }

    this.N(count, spriteInts, floats);
  }

  final void flush() {
  }

  final void setFogEnabled(boolean enabled) {
  }

  final void setLightingEnabled(boolean enabled) {
  }

  final void resetLights() {
  }

  final void sync() {
  }

  final void resetState() {
  }

  final void setClipRegion(int x, int y, int width, int height) {
  }

  final void setLightDirection(float x, float y, float z) {
  }

  final boolean supportsSkybox() {
    return false;
  }

  final boolean supportsHardwareSkinning() {
    return false;
  }

  final boolean supportsStereo() {
    return false;
  }

  final boolean supportsWater() {
    return true;
  }

  final boolean supportsTextures() {
    return true;
  }

  final boolean supportsParticles() {
    return true;
  }

  final boolean supportsShadows() {
    return true;
  }

  final boolean supportsAntialiasing() {
    return true;
  }

  final boolean supportsAlphaBlending() {
    return true;
  }

  final boolean supportsBumpMapping() {
    return false;
  }

  final boolean supportsFog() {
    return true;
  }

  final boolean supportsMultithreading() {
    return true;
  }

  final boolean supportsLighting() {
    return true;
  }

  final int getMaxLights() {
    return 4;
  }

  /**
   * Only a one-character input is XORed with '6' here, before decodeString applies its own pass.
   */
  private static char[] decodeChars(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ '6');
    }

    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int index = 0; index < chars.length; ++index) {
      // Each char is XORed with one of five keys chosen by index % 5, so the key pattern repeats
      // every five characters. The result is interned.
      chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 34 : (index % 5 == 1 ? 21 : (index % 5 == 2 ? 36 : (index % 5 == 3 ? '\u0053' : '6')))));
    }

    return (new String(chars)).intern();
  }

  /**
   * Runs the JVM collector and finalizers before collecting the native heap, so that finalized
   * objects can be released from it.
   */
  private final void collectGarbage() {
    System.gc();
    System.runFinalization();
    NativeHeap.collect(16279);
  }

  static {
    // The max evaluates to 24573, which is 3 × 8191, one xyz triple for each of the 8191 point
    // slots. spriteInts, pointPositions and positionBuffer all alias this one array, and floats
    // aliases scratchFloats. As a result, point packing and particle packing overwrite the same
    // storage.
    scratchInts = new int[Math.max(Math.max(104, 20), 24573)];
    indexes = new int[8191];
    hitboxBuffer = new int[6];
    scratchFloats = new float[20];
    attribs = new int[8191];
    spriteInts = scratchInts;
    alphas = new byte[8191];
    pointPositions = scratchInts;
    positionBuffer = scratchInts;
    shades = new short[8191];
    floats = scratchFloats;
  }

  public final native void w(boolean flag);

  /**
   * The steps run in a fixed order: load the library, initialize the heap, pass the texture source
   * to MA, enable system setup, then create the states. Next comes one rasterizer bound to the
   * constructing thread, and finally the optional canvas. Any Throwable calls releaseNative and is
   * rethrown as a RuntimeException without the original cause.
   */
  public RasterContext(Canvas canvas, TextureSource source, int width, int height) {
    super(source);
    try {
      if (!LibraryLoader.load((byte) -88, strings[3])) {
        throw new RuntimeException("");
      }

      NativeHeap.init((byte) -23);
      this.MA(this.textureSource, 0, 0);
      SystemSetup.enable((byte) -69, true, false);
      this.initialized = true;
      this.defaultState = new NativeState();
      this.setState(new NativeState());
      this.createThreads(1);
      this.initThread(0);
      if (canvas != null) {
        this.registerCanvas(canvas, width, height);
        this.attachCanvas(canvas);
      }
    } catch (Throwable e) {
      this.releaseNative((byte) -98);
      throw new RuntimeException();
    }
  }

  private final native void MA(TextureSource textureSource, int maxBumpMaps, int maxLightMaps);

  /**
   * Draws width parallel copies of the line, each shifted along the perpendicular by (w -
   * width/2)/length. A positive dash splits the line into dash-long pieces separated by gap;
   * otherwise one piece covers the whole length. For example, (0,0) to (10,0) with width 3, dash 4
   * and gap 2 gives pieces 0–4 and 6–10 at y = -1, 0 and 1. A zero-length line draws nothing.
   */
  final void drawThickLine(int x1, int y1, int x2, int y2, int argb, int mode, int width, int dash, int gap) {
    int dx = x2 - x1;
    int dy = y2 - y1;
    double length = Math.sqrt(dx * dx + dy * dy);
    for (double start = 0; start < length; start += dash > 0 ? dash + gap : length) {
      double end = dash > 0 ? Math.min(start + dash, length) : length;
      for (int w = 0; w < width; ++w) {
        int ox = (int) (-dy * (w - width / 2) / length);
        int oy = (int) (dx * (w - width / 2) / length);
        this.wa(x1 + ox + (int) (dx * start / length), y1 + oy + (int) (dy * start / length),
                x1 + ox + (int) (dx * end / length), y1 + oy + (int) (dy * end / length), argb, mode);
      }
    }
  }

  /**
   * Reads the region's pixels through na and wraps them with offset 0 and scan width equal to
   * width.
   */
  final NativeRenderer2 captureSprite(int x, int y, int width, int height, boolean dummy) {
    return new NativeRenderer2(this, this.na(x, y, width, height), 0, width, width, height, false);
  }

  final int getViewDistance() {
    return this.XA();
  }

  final Renderer getCameraMatrix() {
    return this.currentState;
  }

}
