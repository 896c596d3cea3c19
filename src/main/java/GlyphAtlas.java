/*
 * Turns 256 glyph sprites into one square texture and a vertex buffer that holds one textured quad
 * per glyph. A character is then drawn by binding both and drawing that character's quad at a
 * translated position. The constructor packs glyph i into cell (i % 16, i / 16) of a 16 by 16
 * grid, either as a single alpha channel or as full ARGB, and records which one in hasAlpha. fa
 * relies on that flag: alpha atlases are always tinted with the caller's colour. render has an
 * empty body.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;

final class GlyphAtlas extends RenderBase {
    private Renderer2 atlas;
    private boolean hasAlpha;
    private RenderFactory renderer;
    private BufferCopier vertexBuffer;

    @Override
    final void render(char ch, int x, int y, int argb, boolean textured, SpanBase span, int spanX, int spanY) {
    }

    /**
     * Draws from the vertex buffer the constructor filled. The quad for ch starts at vertex 4 * ch
     * because quads were written four vertices each in glyph order, so ch must be below 256.
     */
    @Override
    final void fa(char ch, int x, int y, int argb, boolean textured) {
        this.renderer.prepareDraw((byte) 71);
        this.renderer.bindTexture(this.atlas, (byte) 67);
        // Alpha atlases carry no colour, so the texture is modulated by the constant colour argb;
        // the textured flag forces the same tinting on ARGB atlases.
        if (this.hasAlpha || textured) {
            this.renderer.setCombine(256, TextureCombine.modulate, TextureCombine.replace);
            this.renderer.setSource(ColorSource.constant, 0, (byte) 105);
            this.renderer.setConstantColor(3008, argb);
        } else {
            // Untinted path: the atlas colours are used as they are and argb is ignored.
            this.renderer.setCombine(256, TextureCombine.replace, TextureCombine.replace);
        }
        this.renderer.transform(true).translate(x, y, 0);
        this.renderer.applyTransform(0);
        this.renderer.bindVertices(this.vertexBuffer, 0, 11);
        this.renderer.setVertexLayout(this.renderer.glyphLayout, 0);
        this.renderer.drawPrimitives(ModelDecoder.pool, 4 * ch, false, 2);
        // Puts the colour source back to the texture so later draws are not left using the
        // constant colour.
        if (this.hasAlpha || textured) {
            this.renderer.setSource(ColorSource.texture, 0, (byte) 126);
        }
    }

    GlyphAtlas(RenderFactory renderer, GlyphMetrics metrics, SpriteFrame[] glyphs, boolean useAlpha) {
        super(renderer, metrics);
        this.renderer = renderer;
        // cellSize becomes the largest width or height of any glyph, so every cell is square and
        // fits every glyph. glyphs must hold 256 entries and none may be null.
        int cellSize = 0;
        for (int i = 0; i < 256; ++i) {
            SpriteFrame glyph = glyphs[i];
            if (glyph.height > cellSize) {
                cellSize = glyph.height;
            }
            if (glyph.width > cellSize) {
                cellSize = glyph.width;
            }
        }
        // For example, a largest dimension of 12 gives a 192 by 192 atlas.
        int atlasSize = cellSize * 16;
        if (useAlpha) {
            byte[] atlasAlpha = new byte[atlasSize * atlasSize];
            for (int i = 0; i < 256; ++i) {
                SpriteFrame glyph = glyphs[i];
                int frameHeight = glyph.height;
                int frameWidth = glyph.width;
                int destX = i % 16 * cellSize;
                // Glyph 17 with cellSize 12 and atlasSize 192 lands in column 1, row 1: destX is
                // 12 and destOffset is 1 * 12 * 192 + 12 = 2316.
                int destOffset = i / 16 * cellSize * atlasSize + destX;
                int srcOffset = 0;
                if (glyph.alpha == null) {
                    byte[] pixels = glyph.pixels;
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            // Without an alpha plane, any nonzero palette index becomes fully
                            // opaque (0xFF) and index 0 becomes fully transparent.
                            atlasAlpha[destOffset++] = (byte) (pixels[srcOffset++] == 0 ? 0 : -1);
                        }
                        // Skips the rest of the atlas row so the next glyph row starts directly
                        // below this one.
                        destOffset += atlasSize - frameWidth;
                    }
                } else {
                    byte[] alpha = glyph.alpha;
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            atlasAlpha[destOffset++] = alpha[srcOffset++];
                        }
                        destOffset += atlasSize - frameWidth;
                    }
                }
            }
            // When the renderer cannot take a one-channel alpha texture, each byte moves to the
            // top byte of an ARGB int with black colour; a byte of -1 becomes 0xFF000000.
            if (!renderer.supportsFormat(3, TextureFormat.alpha, DataType.unsignedByte)) {
                int[] argb = new int[atlasAlpha.length];
                for (int i = 0; i < atlasAlpha.length; ++i) {
                    argb[i] = atlasAlpha[i] << 24;
                }
                this.atlas = renderer.createTexture(atlasSize, atlasSize, (byte) 15, argb, false);
            } else {
                this.atlas = renderer.createByteTexture(1, atlasSize, atlasAlpha, atlasSize, DataType.unsignedByte, false);
            }
            this.hasAlpha = true;
        } else {
            int[] argb = new int[atlasSize * atlasSize];
            for (int i = 0; i < 256; ++i) {
                SpriteFrame glyph = glyphs[i];
                int[] pal = glyph.palette;
                byte[] alpha = glyph.alpha;
                byte[] pixels = glyph.pixels;
                int frameHeight = glyph.height;
                int frameWidth = glyph.width;
                int destX = i % 16 * cellSize;
                int destOffset = i / 16 * cellSize * atlasSize + destX;
                int srcOffset = 0;
                if (alpha != null) {
                    for (int y = 0; y < frameHeight; ++y) {
                        for (int x = 0; x < frameWidth; ++x) {
                            // Combines the glyph's own alpha, in the top byte, with the palette
                            // colour looked up by the unsigned pixel index.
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
                        // Index 0 is skipped and the new array starts at zero, so those texels
                        // stay fully transparent; other indices get an opaque palette colour.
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
        this.vertexBuffer = renderer.createVertexBuffer(15159, false);
        // 20480 equals 256 glyphs times four vertices times 20 bytes, the size of the five floats
        // written per vertex.
        this.vertexBuffer.resize((byte) -90, 20, 20480);
        // Tries at most four times. A null allocation or a failed commit counts as one attempt,
        // and the whole vertex set is rewritten on the next one.
        int attempts = 0;
        while (attempts < 4) {
            Buffer vertices = this.vertexBuffer.allocate(true, -16654);
            if (vertices != null) {
                Stream stream = this.renderer.openStream(-118, vertices);
                // These factors turn atlas texel positions into texture coordinates: a cell origin
                // times the factor gives u0 or v0, and adding the glyph size gives u1 or v1.
                float scaleU = this.atlas.scaleU(atlasSize, 29548) / atlasSize;
                float scaleV = this.atlas.scaleV((byte) -90, atlasSize) / atlasSize;
                for (int i = 0; i < 256; ++i) {
                    SpriteFrame glyph = glyphs[i];
                    int frameHeight = glyph.height;
                    int frameWidth = glyph.width;
                    int offsetY = glyph.offsetY;
                    int offsetX = glyph.offsetX;
                    float uvX = i % 16 * cellSize;
                    float uvY = i / 16 * cellSize;
                    float u0 = uvX * scaleU;
                    float v0 = uvY * scaleV;
                    float u1 = (uvX + frameWidth) * scaleU;
                    float v1 = (uvY + frameHeight) * scaleV;
                    // Stream.b() picks which of the stream's two float writers is used. Both
                    // branches emit the same 20 floats per glyph: x, y, z = 0, u, v for the
                    // corners (offsetX, offsetY), (offsetX, offsetY + h), (offsetX + w, offsetY +
                    // h) and (offsetX + w, offsetY).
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
                if (this.vertexBuffer.commit(9549)) {
                    break;
                }
            }
            ++attempts;
        }
    }
}
