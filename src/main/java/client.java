/*
 * Starts the program from an archive folder: opens a 765 by 503 window, picks the native raster
 * context when the second argument is "native" and a software pixel buffer otherwise, loads the
 * first map area and opens sound. Each frame then bumps FrameClock.cycle, draws the scene and
 * markers if an area loaded, draws the panel, presents the image, pumps sound and sleeps out a 20
 * ms budget, until the window closes.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

// The program's start: a window around the game canvas, the chosen toolkit, the archive and the frame loop.
public final class client extends Component {
	static boolean muted;
	static boolean loopFlag;
	static boolean flowFlag;

	private static final int WIDTH = 765;
	private static final int HEIGHT = 503;
	/**
	 * 20,000,000 ns is 20 ms, so the loop aims at 50 frames a second.
	 */
	private static final long FRAME_NANOS = 20000000L;
	static final int MAP_ICON_GROUP = 60;
	/**
	 * Icons built from map icon sprites, keyed by icon id and filled on first use by drawMarkers.
	 */
	private final HashTable mapIcons = new HashTable(16);
	/**
	 * Volatile because windowClosing runs on the AWT event thread while the loop in run reads it
	 * on the main thread.
	 */
	private volatile boolean running = true;
	/**
	 * Set only in software mode; in native mode it stays null and paint draws nothing.
	 */
	private PixelBuffer frameBuffer;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: client <archive-folder> [software|native]");
			System.exit(2);
		}
		try {
			new client().run(new File(args[0]), args.length > 1 && args[1].equals("native"));
		} catch (Throwable e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	public final void paint(Graphics graphics) {
		if (frameBuffer != null)
			frameBuffer.drawBuffer(graphics, 0, WIDTH, 0, HEIGHT, 0, true, 0);
	}

	public final void update(Graphics graphics) {
		paint(graphics);
	}

	private void run(File folder, boolean nativeToolkit) throws Exception {
		ComponentCanvas canvas = new ComponentCanvas(this);
		canvas.setSize(WIDTH, HEIGHT);
		Frame frame = new Frame();
		frame.add(canvas);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// Only clears the flag; the loop finishes the current frame before releasing
				// sound, toolkit and window.
				running = false;
			}
		});
		frame.pack();
		frame.setVisible(true);

		ByteBufferHolder archive = new ByteBufferHolder(folder);
		TextureSource textures = new TextureSource(archive);
		Resources.textureSource = textures;
		Renderer3 toolkit;
		if (nativeToolkit) {
			RasterContext context = new RasterContext(canvas, textures, WIDTH, HEIGHT);
			context.setSurface(context.createSurface(1));
			toolkit = context;
		} else {
			PixelBuffer buffer = new PixelBuffer();
			buffer.createBuffer(canvas, WIDTH, HEIGHT, 67);
			toolkit = new RenderTarget(buffer.pixels, WIDTH, HEIGHT);
			frameBuffer = buffer;
		}
		DrawContext.target = toolkit;
		TextFont.load(toolkit);
		ConsoleLayout.width = WIDTH;
		// Null when the archive has no map areas; each frame then skips the scene and marker
		// drawing.
		Listener area = openFirstArea(archive, textures, toolkit);

		AudioMixer mixer = new AudioMixer();
		ValueControl soundOut = new ValueControl(new ControlProvider(), 0);
		soundOut.open(canvas, mixer, 4096);

		NanoClock clock = new NanoClock();
		while (running) {
			long start = clock.currentTime(false);
			FrameClock.cycle++;
			if (toolkit instanceof RasterContext)
				((RasterContext) toolkit).startFrame(0);
			if (area != null) {
				WorldScene.setViewport(area.originX, area.originY + area.sizeY, area.originX + area.sizeX, area.originY, 0, 0, WIDTH, HEIGHT);
				WorldScene.drawFullScene(toolkit);
				drawMarkers(archive, toolkit, WorldScene.drawAllMarkers(toolkit));
			}
			RenderState.drawPanel(6561, toolkit);
			if (toolkit instanceof RasterContext)
				((RasterContext) toolkit).resizeCanvas(0, 0);
			else {
				Graphics graphics = canvas.getGraphics();
				paint(graphics);
				graphics.dispose();
			}
			soundOut.process();
			// Remaining budget: a 12 ms frame leaves 8,000,000 ns, so it sleeps 8 ms; a frame over
			// 20 ms sleeps not at all.
			long left = FRAME_NANOS - (clock.currentTime(false) - start);
			if (left > 0)
				PerlinNoise.sleepFor(left / 1000000L, false);
		}
		soundOut.release();
		toolkit.releaseNative((byte) 0);
		frame.dispose();
	}

	// Draws each marker's map icon (a sprite of the map icon group) centred on its screen position.
	private void drawMarkers(ByteBufferHolder archive, Renderer3 toolkit, Cache markers) {
		for (marker marker = (marker) markers.first(-1001); marker != null; marker = (marker) markers.next((byte) 0)) {
			AbstractDrawer icon = (AbstractDrawer) mapIcons.get(marker.iconId, 0);
			// A missing sprite frame skips the marker without caching anything, so the load is
			// tried again next frame.
			if (icon == null) {
				SpriteFrame frame = SpriteFrame.loadFrame(archive, MAP_ICON_GROUP, marker.iconId);
				if (frame == null)
					continue;
				icon = toolkit.createImageTexture(frame, false);
				mapIcons.put(0, marker.iconId, icon);
			}
			// Centres the icon: a 15 pixel wide icon at screenX 100 starts at x 93.
			icon.drawQuadSolidAt(marker.screenX - icon.getWidth() / 2, marker.screenY - icon.getHeight() / 2, icon.getWidth(), icon.getHeight());
		}
	}

	// Loads the map areas and decodes the terrain of the archive's first one; null when the archive has none.
	static Listener openFirstArea(ByteBufferHolder archive, TextureSource textures, Renderer3 toolkit) {
		// the group of map areas goes by a blank name, as in WorldScene.init
		int[] areas = archive.getFileIds(archive.getGroupId("", (byte) -125), 0);
		// With a null or empty id list no area is opened and WorldScene is left uninitialised.
		if (areas == null || areas.length == 0)
			return null;
		WorldScene.init(archive, new OverlayTypeLoader(archive), new UnderlayTypeLoader(archive), new LocDefLoader(archive),
				new AnimationLoader(), new MapSceneLoader(archive), new Variables());
		WorldScene.selectArea(areas[0]);
		Listener area = WorldScene.currentArea;
		WorldScene.originX = area.originX;
		WorldScene.originY = area.originY;
		WorldScene.sizeX = area.sizeX;
		WorldScene.sizeY = area.sizeY;
		WorldScene.allocateTileArrays();
		WorldScene.computeAllTileColours(textures, 0, 0);
		WorldScene.loadRegion(toolkit, 0, 0);
		WorldScene.spawnData = new StaticMarkerSet();
		WorldScene.addSpawnMarkers();
		return area;
	}
}
