/*
 * Forwards playback calls for one slot to a static ControlDriver shared by every instance. Each
 * constructor replaces that driver with its provider's, so the newest construction wins for all
 * instances.
 */
import java.awt.Component;

final class ValueControl extends ControlBase {
    private int slot;
    private static ControlDriver controller;

    final void attachTo(Component canvas) throws Exception {
        controller.attach(true, canvas, DriverConfig.sampleRate, DriverMode.stereo);
    }

    /**
     * Clears the shared driver for all instances at once.
     */
    public static void clearController() {
        controller = null;
    }

    final void writeBuffer() {
        controller.write(this.slot, this.mixBuffer);
    }

    final int bufferedSamples() {
        return controller.bufferedSamples(this.slot, 2);
    }

    final void release() {
        controller.release((byte)61, this.slot);
    }

    ValueControl(ControlProvider provider, int slotNumber) {
        controller = (ControlDriver)provider.getDriver((byte)120);
        this.slot = slotNumber;
    }

    final void activate() {
        controller.activate(86, this.slot);
    }

    final void openLine(int size) throws Exception {
        try {
            // Sizes above 32768 are rejected before the driver is asked to open the line.
            if (size > 32768) {
                throw new IllegalArgumentException();
            }
            controller.openLine((byte)-113, this.slot, size);
        }
        catch (Exception e) {
            throw e;
        }
    }
}
