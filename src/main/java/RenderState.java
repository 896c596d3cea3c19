/**
 * Draws the in-game console panel and keeps related static state. drawPanel fills a 350-pixel-high
 * backdrop. When history exists, it then draws a scrollbar thumb and the visible history lines
 * split into columns. After that come a right-aligned label, the prompt plus the current input,
 * and, while focus is active, a blinking cursor. setTile writes one cell into whichever of three
 * shared grids exist.
 */
final class RenderState
{
    static int maxSlots = 503;

    static int frameCounter;

    static int lastMode;

    static ComponentCanvas activeCanvas;

    /**
     * Decoded at class load: indices 0 and 5 prefix exception messages, 1 is the panel label, 2
     * the input prompt, and 3 and 4 mark a null or non-null toolkit.
     */
    private static final String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    public static void resetState(int dummy)
    {
        try
        {
            activeCanvas = null;
            if (dummy == 551152104)
            {
                return;
            }
            lastMode = 41;
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, new StringBuffer(strings[5]).append(dummy).append(')').toString());
        }
    }

    /**
     * A grid that is null is skipped, so a cell can be set before all grids exist; color gets its
     * top byte forced to 0xFF, and the other two values are cut down by their casts.
     */
    static final void setTile(int x, int y, int color, int shortValue, int byteValue)
    {
        if (ColorGrid.values != null)
        {
            ColorGrid.values[x][y] = 0xff000000 | color;
        }

        if (ShortGrid.values != null)
        {
            ShortGrid.values[x][y] = (short) shortValue;
        }

        if (ByteGrid.values != null)
        {
            ByteGrid.values[x][y] = (byte) byteValue;
        }
    }

    static final void drawPanel(int dummy, Renderer3 toolkit)
    {
        try
        {
            frameCounter++;

            int sx = 0;
            int sy = 0;
            if (dummy != 6561)
            {
                setTile(59, -113, -10, -47, -122);
            }
            // In resizable mode the panel origin is offset; otherwise it stays at 0,0.
            if (DisplayMode.resizable)
            {
                sx = CanvasOffsetX.compute(13771);
                sy = CanvasOffsetY.compute((byte) 75);
            }

            toolkit.KA(sx, sy, sx + ConsoleLayout.width, sy + 350);
            // Java uses only the low five bits of an int shift count, so 943992152 shifts by 24
            // and puts alpha in the top byte above 0x332277; the thumb's 860582104 also shifts by
            // 24.
            toolkit.aa(sx, sy, ConsoleLayout.width, 350, ConsoleShade.alpha << 943992152 | 0x332277, 1);
            RedrawRegion.mark(sy, ConsoleLayout.width + sx, 0, sx, sy + 350);

            int visibleLines = 350 / ConsoleMetrics.lineHeight;
            if (ConsoleHistory.lineCount > 0)
            {
                // scrollbar thumb
                int trackHeight = 342 - ConsoleMetrics.lineHeight;
                // The divisor equals visibleLines + lineCount - 1; with lineHeight 14 (track 328,
                // 25 visible lines) and 51 lines the thumb is 328*25/75 = 109 pixels.
                int thumbHeight = trackHeight * visibleLines / (visibleLines - (1 - ConsoleHistory.lineCount));
                int thumbY = 4;
                if (ConsoleHistory.lineCount > 1)
                {
                    // Offset 0 puts the thumb at the bottom, at 4 + 219*50/50 = 223 in that
                    // example, and offset 50 leaves it at 4; the guard avoids dividing by zero
                    // when only one line exists.
                    thumbY += (trackHeight - thumbHeight) * (ConsoleHistory.lineCount - 1 - ConsoleScroll.offset)
                            / (ConsoleHistory.lineCount - 1);
                }
                toolkit.aa(ConsoleLayout.width + sx - 16, sy + thumbY, 12, thumbHeight,
                        ConsoleShade.alpha << 860582104 | 0x332277, 2);

                // Draws at most visibleLines lines starting at the scroll offset and stops at the
                // end of history.
                for (int line = ConsoleScroll.offset;
                        line < visibleLines + ConsoleScroll.offset && line < ConsoleHistory.lineCount; line++)
                {
                    String[] columns = TextUtil.split('\b', Debug.consoleLines[line], 1);
                    // The columns, split on backspace characters, share the width less 24 equally.
                    int columnWidth = (ConsoleLayout.width - 24) / columns.length;

                    for (int column = 0; column < columns.length; column++)
                    {
                        int left = 8 + column * columnWidth;
                        toolkit.KA(left + sx, sy, columnWidth - 8 + sx + left, 350 + sy);
                        // The line at the offset sits just above the input bar and each later line
                        // one lineHeight higher; with dummy 6561 the first argument is 3.
                        TextFont.console.drawString(dummy ^ 0x19a2, sx + left, TextEscaper.escape(4, columns[column]),
                                -((line - ConsoleScroll.offset) * ConsoleMetrics.lineHeight)
                                        - TextFontMetrics.console.descent - 2 + (350 + sy - InputBar.height),
                                -16777216, -1);
                    }
                }
            }

            // dummy - 6444 is 117 when dummy is 6561.
            LabelFont.small.drawRightAligned(strings[1], 350 + sy - 20, ConsoleLayout.width + sx - 25, -16777216,
                    dummy - 6444, -1);
            toolkit.KA(sx, sy, sx + ConsoleLayout.width, sy + 350);
            toolkit.U(sx, 350 + (sy - InputBar.height), ConsoleLayout.width, -1, 1);
            InputFont.regular.drawString(3, sx + 10,
                    new StringBuffer(strings[2]).append(TextEscaper.escape(4, ConsoleInput.text)).toString(),
                    349 + (sy - InputFontMetrics.regular.descent), -16777216, -1);
            // Without console focus, nothing after the input text is drawn.
            if (!ConsoleFocus.active)
            {
                return;
            }

            // blinking input cursor
            int textColor = -1;
            // White for cycles 16 to 29 of every 30, otherwise -1.
            if (FrameClock.cycle % 30 > 15)
            {
                textColor = 16777215;
            }
            // Cursor x is 10 past the origin plus the width of the prompt and the escaped input up
            // to the cursor position; with dummy 6561 the escape mode is 4 and the width argument
            // 32.
            toolkit.P(10 + (sx + InputFontMetrics.regular.stringWidth(new StringBuffer(strings[2])
                            .append(TextEscaper.escape(dummy - 6557, ConsoleInput.text).substring(0, ConsoleCursor.position))
                            .toString(), dummy - 6529)),
                    sy + 350 + (-InputFontMetrics.regular.descent - 11), 12, textColor, 1);
        }
        catch (RuntimeException e)
        {
            throw ExceptionWrapper.wrap(e, new StringBuffer(strings[0]).append(dummy).append(',')
                    .append(toolkit != null ? strings[4] : strings[3]).append(')').toString());
        }
    }

    private static char[] prepare(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0xe;
        }
        return chars;
    }

    // XOR-decodes an encoded string literal
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
