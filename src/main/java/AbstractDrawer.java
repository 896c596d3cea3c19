abstract class AbstractDrawer implements Drawable {

   abstract int getOrigin();

   final void drawRotatedScaled(float a, float b, int w, int h, int c, int origin, int stride) {
      this.drawRotatedAround(a, b, (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, w, h, c, origin, stride);
   }

   abstract void setBounds(int w, int h, int origin);

   abstract void setPixels(int[] p);

   private final void drawRotatedAround(float dx, float dy, float originX, float originY, int scale, int angle, int colour, int origin, int stride) {
      if(scale == 0) {
         return;
      }

      int i = angle & 65535;
      double d = (double)i * 9.587379924285257E-5D;
      float f = (float)Math.sin(d) * (float)scale;
      float g = (float)Math.cos(d) * (float)scale;
      float l1 = (-originX * g + -originY * f) / 4096.0F + dx;
      float l2 = (originX * f + -originY * g) / 4096.0F + dy;
      float l3 = ((float)this.getWidth() - originX) * g + -originY * f;
      l3 /= 4096.0F;
      l3 += dx;
      float l4 = -((float)this.getWidth() - originX) * f + -originY * g;
      l4 /= 4096.0F;
      l4 += dy;
      float l5 = -originX * g + ((float)this.getHeight() - originY) * f;
      l5 /= 4096.0F;
      l5 += dx;
      float l6 = originX * f + ((float)this.getHeight() - originY) * g;
      l6 /= 4096.0F;
      l6 += dy;
      this.drawPolygonScaledAlt(l1, l2, l3, l4, l5, l6, colour, origin, stride);
   }

   private final void drawPolygonScaled(float a, float b, float c, float d, float e, float origin, SpanBase p, int x1, int x2) {
      this.drawTexture(a, b, c, d, e, origin, 1, p, x1, x2);
   }

   abstract void drawQuadFull(int x1, int y1, int x2, int y2, int alpha, int endX, int offset, int length);

   final void drawScaled(float a, float b, int s, int c) {
      this.drawRotatedAround(a, b, (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, s, c, 1, 0, 1);
   }

   abstract int getHeight();

   final void drawQuad(int c2, int c3, int c4, int off) {
      this.fillTriangle(c2, c3, c4, off, 1, 0, 1);
   }

   abstract void setClip(int x1, int y1, int x2, int y2);

   private final void drawPolygonScaledAlt(float a, float b, float c, float d, float e, float f, int m, int n, int o) {
      this.drawPolygon(a, b, c, d, e, f, m, n, o, 1);
   }

   abstract int getWidth();

   final void drawRotatedTexture(float a, float b, float c, float d, int s, int a2, SpanBase p, int k2, int off) {
      if(s == 0) {
         return;
      }

      int i = a2 & 65535;
      double degree = (double)i * 9.587379924285257E-5D;
      float f = (float)Math.sin(degree) * (float)s;
      float g = (float)Math.cos(degree) * (float)s;
      float l1 = (-c * g + -d * f) / 4096.0F + a;
      float l2 = (c * f + -d * g) / 4096.0F + b;
      float l3 = ((float)this.getWidth() - c) * g + -d * f;
      l3 /= 4096.0F;
      l3 += a;
      float l4 = -((float)this.getWidth() - c) * f + -d * g;
      l4 /= 4096.0F;
      l4 += b;
      float l5 = -c * g + ((float)this.getHeight() - d) * f;
      l5 /= 4096.0F;
      l5 += a;
      float l6 = c * f + ((float)this.getHeight() - d) * g;
      l6 /= 4096.0F;
      l6 += b;
      this.drawPolygonScaled(l1, l2, l3, l4, l5, l6, p, k2, off);
   }

   abstract int getDepth();

   abstract void fillSpan(int x, int y, int colour, int origin, int stride);

   final void drawScaledTexture(float a, float b, int s, int c, SpanBase p, int k3, int off) {
      this.drawRotatedTexture(a, b, (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, s, c, p, k3, off);
   }

   final void drawQuadSolidAt(int t1, int t2, int t3, int t4) {
      this.drawQuadFull(t1, t2, t3, t4, 1, 0, 1, 1);
   }

   public AbstractDrawer() {
   }

   abstract void drawPolygon(float x1, float y1, float x2, float y2, float x3, float y3, int colour, int origin, int stride, int scale);

   abstract void blit(int x, int y, SpanBase span, int offset, int length);

   abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int width);

   abstract void fillTriangle(int x1, int y1, int x2, int y2, int colour, int origin, int stride);

   abstract void drawTexture(float u1, float v1, float u2, float v2, float u3, float v3, int scale, SpanBase span, int offset, int length);

   final void drawPoint(int c1, int c2) {
      this.fillSpan(c1, c2, 1, 0, 1);
   }

   final void drawQuadWide(int c1, int c2, int c3, int c4, int c5, int c6, int c7) {
      this.drawQuadFull(c1, c2, c3, c4, c5, c6, c7, 1);
   }
}
