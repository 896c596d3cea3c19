/**
 * Defines a drawable image whose subclasses supply its size, its padding and the primitive draws,
 * while this class turns rotated and scaled requests into three screen corners. The rotation
 * helpers work out where the image's top-left, top-right and bottom-left corners land after
 * turning about an origin point. They then pass those corners to the abstract polygon or texture
 * draw. Most final overloads only fill in default mode, colour and blend values of 1, 0 and 1,
 * then forward to an abstract method. The corner maths reads getWidth and getHeight on each call,
 * so subclasses must report current sizes.
 */
abstract class AbstractDrawer implements Drawable {

   abstract int getInnerWidth();

   final void drawRotatedScaled(float x, float y, int scale, int angle, int mode, int colour, int blend) {
      // Pivots about the image centre; for example, width 32 and height 16 give the origin (16,
      // 8).
      this.drawRotatedAround(x, y, this.getWidth() / 2.0F, this.getHeight() / 2.0F, scale, angle, mode, colour, blend);
   }

   abstract void setBounds(int w, int h, int origin);

   abstract void getPadding(int[] padding);

   private final void drawRotatedAround(float x, float y, float originX, float originY, int scale, int angle, int mode, int colour, int blend) {
      // A zero scale would put every corner on (x, y), so the method returns without drawing.
      if(scale == 0) {
         return;
      }

      // The angle counts 65536ths of a full turn, and the mask wraps any int, including a negative
      // one, into 0..65535. The factor below is 2π/65536, so a turn of 16384 gives π/2.
      int turn = angle & 65535;
      double radians = turn * 9.587379924285257E-5D;
      // Scale is folded into sin and cos, and each corner is later divided by 4096, so 4096 draws
      // at 1:1 and 8192 doubles the size.
      float sin = (float)Math.sin(radians) * scale;
      float cos = (float)Math.cos(radians) * scale;
      // Top-left corner: the offset (-originX, -originY) is rotated, scaled and moved to (x, y).
      // With angle 0, scale 4096 and origin (16, 8), this gives (x - 16, y - 8).
      float x1 = (-originX * cos + -originY * sin) / 4096.0F + x;
      float y1 = (originX * sin + -originY * cos) / 4096.0F + y;
      // Top-right corner, from the offset (width - originX, -originY).
      float x2 = (this.getWidth() - originX) * cos + -originY * sin;
      x2 /= 4096.0F;
      x2 += x;
      float y2 = -(this.getWidth() - originX) * sin + -originY * cos;
      y2 /= 4096.0F;
      y2 += y;
      // Bottom-left corner, from the offset (-originX, height - originY).
      float x3 = -originX * cos + (this.getHeight() - originY) * sin;
      x3 /= 4096.0F;
      x3 += x;
      float y3 = originX * sin + (this.getHeight() - originY) * cos;
      y3 /= 4096.0F;
      y3 += y;
      // The private overload adds a final scale argument of 1 before calling the abstract polygon
      // draw.
      this.drawPolygon(x1, y1, x2, y2, x3, y3, mode, colour, blend);
   }

   private final void drawTexture(float x1, float y1, float x2, float y2, float x3, float y3, SpanBase mask, int maskX, int maskY) {
      this.drawTexture(x1, y1, x2, y2, x3, y3, 1, mask, maskX, maskY);
   }

   abstract void drawQuadFull(int x, int y, int width, int height, int mode, int colour, int blend, int length);

   final void drawScaled(float x, float y, int scale, int angle) {
      this.drawRotatedAround(x, y, this.getWidth() / 2.0F, this.getHeight() / 2.0F, scale, angle, 1, 0, 1);
   }

   abstract int getHeight();

   final void drawTiled(int x, int y, int width, int height) {
      this.drawTiled(x, y, width, height, 1, 0, 1);
   }

   abstract void setPadding(int left, int top, int right, int bottom);

   private final void drawPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int mode, int colour, int blend) {
      this.drawPolygon(x1, y1, x2, y2, x3, y3, mode, colour, blend, 1);
   }

   abstract int getWidth();

   /**
    * Uses the same corner maths as drawRotatedAround, but draws the result through a mask span at
    * (maskX, maskY).
    */
   final void drawRotatedTexture(float x, float y, float originX, float originY, int scale, int angle, SpanBase mask, int maskX, int maskY) {
      if(scale == 0) {
         return;
      }

      int turn = angle & 65535;
      double radians = turn * 9.587379924285257E-5D;
      float sin = (float)Math.sin(radians) * scale;
      float cos = (float)Math.cos(radians) * scale;
      float x1 = (-originX * cos + -originY * sin) / 4096.0F + x;
      float y1 = (originX * sin + -originY * cos) / 4096.0F + y;
      float x2 = (this.getWidth() - originX) * cos + -originY * sin;
      x2 /= 4096.0F;
      x2 += x;
      float y2 = -(this.getWidth() - originX) * sin + -originY * cos;
      y2 /= 4096.0F;
      y2 += y;
      float x3 = -originX * cos + (this.getHeight() - originY) * sin;
      x3 /= 4096.0F;
      x3 += x;
      float y3 = originX * sin + (this.getHeight() - originY) * cos;
      y3 /= 4096.0F;
      y3 += y;
      this.drawTexture(x1, y1, x2, y2, x3, y3, mask, maskX, maskY);
   }

   abstract int getInnerHeight();

   abstract void drawUnscaled(int x, int y, int mode, int colour, int blend);

   final void drawScaledTexture(float x, float y, int scale, int angle, SpanBase mask, int maskX, int maskY) {
      this.drawRotatedTexture(x, y, this.getWidth() / 2.0F, this.getHeight() / 2.0F, scale, angle, mask, maskX, maskY);
   }

   final void drawQuadSolidAt(int x, int y, int width, int height) {
      // Passes mode 1, colour 0, blend 1 and length 1.
      this.drawQuadFull(x, y, width, height, 1, 0, 1, 1);
   }

   public AbstractDrawer() {
   }

   abstract void drawPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int mode, int colour, int blend, int scale);

   abstract void blit(int x, int y, SpanBase mask, int maskX, int maskY);

   abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int width);

   abstract void drawTiled(int x, int y, int width, int height, int mode, int colour, int blend);

   abstract void drawTexture(float x1, float y1, float x2, float y2, float x3, float y3, int scale, SpanBase mask, int maskX, int maskY);

   final void drawUnscaled(int x, int y) {
      this.drawUnscaled(x, y, 1, 0, 1);
   }

   final void drawQuadWide(int x, int y, int width, int height, int mode, int colour, int blend) {
      this.drawQuadFull(x, y, width, height, mode, colour, blend, 1);
   }
}
