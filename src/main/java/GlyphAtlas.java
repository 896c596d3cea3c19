import jaclib.memory.Buffer;
import jaclib.memory.Stream;

final class GlyphAtlas extends RenderBase {
    private Renderer2 atlas;
    private boolean hasAlpha;
    private RenderFactory renderer;
    private BufferCopier fontTexture;

    @Override
    final void render(char ch, int x, int spot, int color, boolean textured, SpanBase span, int ofx, int ofy) {
    }

    @Override
    final void fa(char ch, int x, int y, int z, boolean textured) {
        this.renderer.prepareDraw((byte) 71);
        this.renderer.bindTexture(this.atlas, (byte) 67);
        if (this.hasAlpha || textured) {
            this.renderer.setCombine(256, TextureCombine.modulate, TextureCombine.replace);
            this.renderer.setSource(ColorSource.constant, 0, (byte) 105);
            this.renderer.setConstantColor(3008, z);
        } else {
            this.renderer.setCombine(256, TextureCombine.replace, TextureCombine.replace);
        }
        this.renderer.transform(true).translate(x, y, 0);
        this.renderer.applyTransform(0);
        this.renderer.bindVertices(this.fontTexture, 0, 11);
        this.renderer.setVertexLayout(this.renderer.glyphLayout, 0);
        this.renderer.drawPrimitives(ModelDecoder.pool, 4 * ch, false, 2);
        if (this.hasAlpha || textured) {
            this.renderer.setSource(ColorSource.texture, 0, (byte) 126);
        }
    }

    GlyphAtlas(RenderFactory renderer, GlyphMetrics intMath, SpriteFrame[] fonts, boolean useAlpha) {
        super(renderer, intMath);
        this.renderer = renderer;
        int maxWidth = 0;
        for (int i = 0; i < 256; ++i) {
            SpriteFrame font = fonts[i];
            if (font.height > maxWidth) {
                maxWidth = font.height;
            }
            if (font.width > maxWidth) {
                maxWidth = font.width;
            }
        }
        int atlasSize = maxWidth * 16;
        if (useAlpha) {
            byte[] atlasAlpha = new byte[atlasSize * atlasSize];
            for (int i = 0; i < 256; ++i) {
                SpriteFrame font = fonts[i];
                int frameHeight = font.height;
                int frameWidth = font.width;
                int destX = i % 16 * maxWidth;
                int destOffset = i / 16 * maxWidth * atlasSize + destX;
                int srcOffset = 0;
                if (font.alpha == null) {
                    byte[] pixels = font.pixels;
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            atlasAlpha[destOffset++] = (byte) (pixels[srcOffset++] == 0 ? 0 : -1);
                        }
                        destOffset += atlasSize - frameWidth;
                    }
                } else {
                    byte[] alpha = font.alpha;
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            atlasAlpha[destOffset++] = alpha[srcOffset++];
                        }
                        destOffset += atlasSize - frameWidth;
                    }
                }
            }
            if (!renderer.supportsFormat(3, TextureFormat.alpha, DataType.unsignedByte)) {
                int[] argb = new int[atlasAlpha.length];
                for (int i2 = 0; i2 < atlasAlpha.length; ++i2) {
                    argb[i2] = atlasAlpha[i2] << 24;
                }
                this.atlas = renderer.createTexture(atlasSize, atlasSize, (byte) 15, argb, false);
            } else {
                this.atlas = renderer.createByteTexture(1, atlasSize, atlasAlpha, atlasSize, DataType.unsignedByte, false);
            }
            this.hasAlpha = true;
        } else {
            int[] argb = new int[atlasSize * atlasSize];
            for (int i = 0; i < 256; ++i) {
                SpriteFrame font = fonts[i];
                int[] pal = font.palette;
                byte[] alpha = font.alpha;
                byte[] pixels = font.pixels;
                int frameHeight = font.height;
                int frameWidth = font.width;
                int destX = i % 16 * maxWidth;
                int destOffset = i / 16 * maxWidth * atlasSize + destX;
                int srcOffset = 0;
                if (alpha != null) {
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            argb[destOffset++] = alpha[srcOffset] << 24 | pal[pixels[srcOffset] & 255];
                            ++srcOffset;
                        }
                        destOffset += atlasSize - frameWidth;
                    }
                    continue;
                }
                for (int y = 0; y < frameHeight; ++y) {
                    int x = 0;
                    while (x < frameWidth) {
                        int index = pixels[srcOffset++];
                        if (index != 0) {
                            argb[destOffset++] = 0xFF000000 | pal[index & 255];
                        } else {
                            ++destOffset;
                        }
                        ++x;
                    }
                    destOffset += atlasSize - frameWidth;
                }
            }
            this.atlas = renderer.createTexture(atlasSize, atlasSize, (byte) 15, argb, false);
            this.hasAlpha = false;
        }
        this.atlas.write(-65, Sink.standard);
        this.fontTexture = renderer.createVertexBuffer(15159, false);
        this.fontTexture.matches((byte) -90, 20, 20480);
        int attempts = 0;
        while (attempts < 4) {
            Buffer vertices = this.fontTexture.allocate(true, -16654);
            if (vertices != null) {
                Stream stream = this.renderer.openStream(-118, vertices);
                float scaleU = this.atlas.scaleU(atlasSize, 29548) / atlasSize;
                float scaleV = this.atlas.scaleV((byte) -90, (float) atlasSize) / atlasSize;
                for (int i = 0; i < 256; ++i) {
                    SpriteFrame font = fonts[i];
                    int frameHeight = font.height;
                    int frameWidth = font.width;
                    int offsetY = font.offsetY;
                    int offsetX = font.offsetX;
                    float uvX = i % 16 * maxWidth;
                    float uvY = i / 16 * maxWidth;
                    float u0 = uvX * scaleU;
                    float v0 = uvY * scaleV;
                    float u1 = (uvX + frameWidth) * scaleU;
                    float v1 = (uvY + frameHeight) * scaleV;
                    if (Stream.b()) {
                        stream.b((float) offsetX);
                        stream.b((float) offsetY);
                        stream.b(0.0f);
                        stream.b(u0);
                        stream.b(v0);
                        stream.b((float) offsetX);
                        stream.b((float) (offsetY + frameHeight));
                        stream.b(0.0f);
                        stream.b(u0);
                        stream.b(v1);
                        stream.b((float) (offsetX + frameWidth));
                        stream.b((float) (offsetY + frameHeight));
                        stream.b(0.0f);
                        stream.b(u1);
                        stream.b(v1);
                        stream.b((float) (offsetX + frameWidth));
                        stream.b((float) offsetY);
                        stream.b(0.0f);
                        stream.b(u1);
                        stream.b(v0);
                        continue;
                    }
                    stream.a((float) offsetX);
                    stream.a((float) offsetY);
                    stream.a(0.0f);
                    stream.a(u0);
                    stream.a(v0);
                    stream.a((float) offsetX);
                    stream.a((float) (offsetY + frameHeight));
                    stream.a(0.0f);
                    stream.a(u0);
                    stream.a(v1);
                    stream.a((float) (offsetX + frameWidth));
                    stream.a((float) (offsetY + frameHeight));
                    stream.a(0.0f);
                    stream.a(u1);
                    stream.a(v1);
                    stream.a((float) (offsetX + frameWidth));
                    stream.a((float) offsetY);
                    stream.a(0.0f);
                    stream.a(u1);
                    stream.a(v0);
                }
                stream.c();
                // stop once the buffer has been committed, otherwise retry
                if (this.fontTexture.hasCapacity(9549)) {
                    break;
                }
            }
            ++attempts;
        }
    }
}
