final class SpriteRenderer extends GroundBase implements NativeResource2 {

   private final native void q(float[] values);

   final native ModuleBase fa(int x, int z, ModuleBase module);

   final native void U(int tileX, int tileZ, int[] vertexX, int[] vertexY, int[] vertexZ, int[] vertexW, int[] faceTextures, int[] faceColours, int[] faceScales, int[] faceRotations, int colour, int textureSize, int flags, boolean blend);
   long nativeid;
   private Cache lineList = new Cache();
   private RasterContext renderer;
   private int layer = -1;


   final void renderTiles(int list, int endList, int startX, int startZ, int endX, int endZ, int level, boolean[][] flag2) {
      this.renderer.currentRasterizer().drawTiles(this, list, endList, startX, startZ, endX, endZ, level, flag2);
   }

   final void submit(Sprite x, int[] sprite) {
      this.lineList.add((byte)-94, x);
      this.V(x.hashCode(), x.getX(-16060), x.getY((byte)-64), x.getZ((byte)27), x.getRange(true), x.getColour((byte)-75), sprite);
   }

   final void drawAt(int x, int y) {
      if(this.layer < 0) {
         this.renderer.currentRasterizer().setOffset(this, x, y);
      } else {
         this.renderer.currentRasterizer().setStride(this, x, y, this.layer);
      }

   }

   final native void YA();

   private final native void ga(RasterContext context, RenderState2 state, int sizeX, int sizeZ, int[][] heights, int[][] extraHeights, int scale, int flags, int level);

   final boolean accept(ModuleBase module, int x, int y, int z, int size, boolean flag) {
      return true;
   }

   SpriteRenderer(RasterContext x, RenderState2 state, int sprite, int sizeZ, int[][] endList, int[][] flag, int scale, int flags, int level) {
      super(sprite, sizeZ, scale, endList);
      this.renderer = x;
      this.ga(this.renderer, state, sprite, sizeZ, this.tileHeights, flag, scale, flags, level);
   }

   final native void CA(ModuleBase module, int x, int y, int z, int size, boolean flag);

   private final native void V(int id, int x, int y, int z, int width, int height, int[] data);

   final void batchDraw(int tileX, int tileZ, int[] vertexX, int[] vertexY, int[] vertexZ, int[] vertexW, int[] faceA, int[] faceB, int[] faceC, int[] faceTextures, int[] faceColours, int[] faceScales, int[] faceRotations, int colour, int textureSize, int flags, boolean blend) {
      boolean hasTextures = false;
      int index;
      if(faceTextures != null) {
         int[] textures = faceTextures;
         index = 0;

         while(index < textures.length) {
            if(textures[index] != -1) {
               hasTextures = true;
               break;
            }

            ++index;
         }
      } else java.util.Arrays.fill(faceTextures = new int[faceA.length], -1);

      int count = faceTextures.length * 3;
      int[] outX = new int[count];
      int[] outZ = new int[count];
      int[] outTextures = new int[count];
      int[] outScales = new int[count];
      int[] outRotations = new int[count];
      int[] outColours = faceColours != null?new int[count]:null;
      int[] outY = vertexY != null?new int[count]:null;
      int[] outW = vertexW != null?new int[count]:null;
      int pos = 0;

      // Expands each face into three per-corner entries
      for(int face = 0; face < count / 3; ++face) {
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

      if(hasTextures || outColours != null) {
         this.U(tileX, tileZ, outX, outY, outZ, outW, outTextures, outColours, outScales, outRotations, colour, textureSize, flags, blend);
      }

   }

   final void drawLayer(int x, int list, int length, boolean[][] flag2, boolean enabled, int newLayer, int level) {
      this.layer = newLayer;
      int count = 0;
      float[] f = new float[this.lineList.count(-13212)];

      for(Sprite d = (Sprite)this.lineList.first(-1001); null != d; d = (Sprite)this.lineList.next((byte)53)) {
         f[count++] = d.getIntensity(false);
      }

      this.q(f);

      for(int dx = 0; dx < length + length; ++dx) {
         for(int dz = 0; dz < length + length; ++dz) {
            if(flag2[dx][dz]) {
               int tileX = x - length + dx;
               int tileZ = list - length + dz;
               if(tileX >= 0 && tileX < this.sizeX && tileZ >= 0 && tileZ < this.sizeZ) {
                  this.drawAt(tileX, tileZ);
               }
            }
         }
      }

   }

   final void draw(int x, int list, int length, boolean[][] flag2, boolean enabled, int level) {
      this.layer = -1;
      int count = 0;
      float[] f = new float[this.lineList.count(-13212)];

      for(Sprite d = (Sprite)this.lineList.first(-1001); null != d; d = (Sprite)this.lineList.next((byte)123)) {
         f[count++] = d.getIntensity(false);
      }

      this.q(f);

      for(int dx = 0; dx < length + length; ++dx) {
         for(int dz = 0; dz < length + length; ++dz) {
            if(flag2[dx][dz]) {
               int tileX = x - length + dx;
               int tileZ = list - length + dz;
               if(tileX >= 0 && tileX < this.sizeX && tileZ >= 0 && tileZ < this.sizeZ) {
                  this.drawAt(tileX, tileZ);
               }
            }
         }
      }

   }

   final native void wa(ModuleBase module, int x, int y, int z, int size, boolean flag);

   protected final void finalize() {
      if(this.nativeid != 0L) {
         NativeHeap.release(this, false);
      }

   }

   final native void ka(int x, int y, int z);

   public final native void w(boolean visible);
}
