/**
 * A ground renderer backed by native code: the constructor passes the context, surface, heights
 * and colours to native ga. When nativeid is non-zero, finalize hands the object to
 * NativeHeap.release. draw and drawLayer pass one intensity per queued sprite to native q, then
 * walk a square window of tiles around a centre. They draw each visible, in-bounds tile through
 * the current rasterizer. batchDraw expands indexed faces into per-corner arrays for native U.
 */
final class SpriteRenderer extends GroundBase implements NativeResource2 {

   private final native void q(float[] values);

   final native ModuleBase fa(int x, int z, ModuleBase module);

   final native void U(int tileX, int tileZ, int[] vertexX, int[] vertexY, int[] vertexZ, int[] vertexW, int[] faceTextures, int[] faceColours, int[] faceScales, int[] faceRotations, int colour, int textureSize, int flags, boolean blend);
   long nativeid;
   /**
    * Holds the sprites queued by submit; their intensities go to q at the start of each draw.
    */
   private Cache particles = new Cache();
   private RasterContext context;
   /**
    * -1 means whole-tile drawing; draw resets it to -1, and drawLayer sets it to the chosen layer.
    */
   private int layer = -1;


   final void renderTiles(int x, int y, int z, int width, int height, int depth, int mode, boolean[][] visible) {
      this.context.currentRasterizer().drawTiles(this, x, y, z, width, height, depth, mode, visible);
   }

   final void submit(Sprite particle, int[] data) {
      // The sprite is kept in the Java list and also registered natively through V, with its hash
      // code as the id.
      this.particles.add((byte)-94, particle);
      this.V(particle.hashCode(), particle.getX(-16060), particle.getY((byte)-64), particle.getZ((byte)27), particle.getRange(true), particle.getColour((byte)-75), data);
   }

   final void drawAt(int x, int z) {
      // A negative layer draws the whole tile; otherwise only the stored layer is drawn.
      if(this.layer < 0) {
         this.context.currentRasterizer().drawTile(this, x, z);
      } else {
         this.context.currentRasterizer().drawTileLayer(this, x, z, this.layer);
      }

   }

   final native void YA();

   private final native void ga(RasterContext context, RenderState2 surface, int sizeX, int sizeZ, int[][] heights, int[][] colours, int scale, int tileSize, int flags);

   final boolean accept(ModuleBase module, int x, int y, int z, int size, boolean flag) {
      // Accepts every module, whatever its position or flag.
      return true;
   }

   SpriteRenderer(RasterContext context, RenderState2 surface, int sizeX, int sizeZ, int[][] heights, int[][] colours, int scale, int tileSize, int flags) {
      // ga receives this.tileHeights from the base class rather than the heights argument.
      super(sizeX, sizeZ, scale, heights);
      this.context = context;
      this.ga(this.context, surface, sizeX, sizeZ, this.tileHeights, colours, scale, tileSize, flags);
   }

   final native void CA(ModuleBase module, int x, int y, int z, int size, boolean flag);

   private final native void V(int id, int x, int y, int z, int width, int height, int[] data);

   final void batchDraw(int tileX, int tileZ, int[] vertexX, int[] vertexY, int[] vertexZ, int[] vertexW, int[] faceA, int[] faceB, int[] faceC, int[] faceTextures, int[] faceColours, int[] faceScales, int[] faceRotations, int colour, int textureSize, int flags, boolean blend) {
      // The batch counts as textured only if some face has a texture other than -1. A null
      // faceTextures is replaced by an array of -1 sized to faceA, and faceA then sets the face
      // count.
      boolean hasTextures = false;
      int index;
      if(faceTextures != null) {
         index = 0;

         while(index < faceTextures.length) {
            if(faceTextures[index] != -1) {
               hasTextures = true;
               break;
            }

            ++index;
         }
      } else java.util.Arrays.fill(faceTextures = new int[faceA.length], -1);

      // Each face gets three entries, so 2 faces make arrays of length 6. faceA, faceB, faceC,
      // faceScales and faceRotations must hold at least as many faces as faceTextures.
      int count = faceTextures.length * 3;
      int[] outX = new int[count];
      int[] outZ = new int[count];
      int[] outTextures = new int[count];
      int[] outScales = new int[count];
      int[] outRotations = new int[count];
      // Optional inputs get output arrays only when they are given, so a null input reaches U as
      // null.
      int[] outColours = faceColours != null?new int[count]:null;
      int[] outY = vertexY != null?new int[count]:null;
      int[] outW = vertexW != null?new int[count]:null;
      int pos = 0;

      // Expands each face into three per-corner entries
      for(int face = 0; face < count / 3; ++face) {
         // The corner indexes choose vertices, while per-face texture, scale, rotation and colour
         // are copied to all three corners. For example, face (0, 1, 2) writes vertices 0, 1 and 2
         // into three slots in a row.
         int vertexA = faceA[face];
         int vertexB = faceB[face];
         int vertexC = faceC[face];
         outX[pos] = vertexX[vertexA];
         outZ[pos] = vertexZ[vertexA];
         outTextures[pos] = faceTextures[face];
         outScales[pos] = faceScales[face];
         outRotations[pos] = faceRotations[face];
         if(faceColours != null) {
            outColours[pos] = faceColours[face];
         }

         if(vertexY != null) {
            outY[pos] = vertexY[vertexA];
         }

         if(vertexW != null) {
            outW[pos] = vertexW[vertexA];
         }

         ++pos;
         outX[pos] = vertexX[vertexB];
         outZ[pos] = vertexZ[vertexB];
         outTextures[pos] = faceTextures[face];
         outScales[pos] = faceScales[face];
         outRotations[pos] = faceRotations[face];
         if(faceColours != null) {
            outColours[pos] = faceColours[face];
         }

         if(vertexY != null) {
            outY[pos] = vertexY[vertexB];
         }

         if(vertexW != null) {
            outW[pos] = vertexW[vertexB];
         }

         ++pos;
         outX[pos] = vertexX[vertexC];
         outZ[pos] = vertexZ[vertexC];
         outTextures[pos] = faceTextures[face];
         outScales[pos] = faceScales[face];
         outRotations[pos] = faceRotations[face];
         if(faceColours != null) {
            outColours[pos] = faceColours[face];
         }

         if(vertexY != null) {
            outY[pos] = vertexY[vertexC];
         }

         if(vertexW != null) {
            outW[pos] = vertexW[vertexC];
         }

         ++pos;
      }

      // Nothing is sent when no face is textured and no colours were given.
      if(hasTextures || outColours != null) {
         this.U(tileX, tileZ, outX, outY, outZ, outW, outTextures, outColours, outScales, outRotations, colour, textureSize, flags, blend);
      }

   }

   final void drawLayer(int x, int z, int radius, boolean[][] visible, boolean dummy, int newLayer, int flags) {
      // Set before drawing so that drawAt sends each tile to drawTileLayer.
      this.layer = newLayer;
      int count = 0;
      // Collects one intensity per queued sprite, in list order.
      float[] samples = new float[this.particles.count(-13212)];

      for(Sprite particle = (Sprite)this.particles.first(-1001); null != particle; particle = (Sprite)this.particles.next((byte)53)) {
         samples[count++] = particle.getIntensity(false);
      }

      this.q(samples);

      // The window spans 2 × radius tiles on each axis, starting at the centre minus radius. For
      // example, x 10 with radius 3 covers tiles 7 to 12, and visible must be at least 6 × 6.
      for(int dx = 0; dx < radius + radius; ++dx) {
         for(int dz = 0; dz < radius + radius; ++dz) {
            if(visible[dx][dz]) {
               int tileX = x - radius + dx;
               int tileZ = z - radius + dz;
               // Tiles past the map edge are skipped even when they are marked visible.
               if(tileX >= 0 && tileX < this.sizeX && tileZ >= 0 && tileZ < this.sizeZ) {
                  this.drawAt(tileX, tileZ);
               }
            }
         }
      }

   }

   final void draw(int x, int z, int radius, boolean[][] visible, boolean dummy, int flags) {
      // -1 makes drawAt use whole-tile drawTile.
      this.layer = -1;
      int count = 0;
      float[] samples = new float[this.particles.count(-13212)];

      for(Sprite particle = (Sprite)this.particles.first(-1001); null != particle; particle = (Sprite)this.particles.next((byte)123)) {
         samples[count++] = particle.getIntensity(false);
      }

      this.q(samples);

      for(int dx = 0; dx < radius + radius; ++dx) {
         for(int dz = 0; dz < radius + radius; ++dz) {
            if(visible[dx][dz]) {
               int tileX = x - radius + dx;
               int tileZ = z - radius + dz;
               if(tileX >= 0 && tileX < this.sizeX && tileZ >= 0 && tileZ < this.sizeZ) {
                  this.drawAt(tileX, tileZ);
               }
            }
         }
      }

   }

   final native void wa(ModuleBase module, int x, int y, int z, int size, boolean flag);

   protected final void finalize() {
      // A zero nativeid means nothing is handed to NativeHeap.
      if(this.nativeid != 0L) {
         NativeHeap.release(this, false);
      }

   }

   final native void ka(int x, int y, int z);

   public final native void w(boolean flag);
}
