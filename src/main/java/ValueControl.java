import java.awt.Component;

final class ValueControl extends ControlBase {
    private int slot;
    private static ControlDriver controller;

    final void attachTo(Component canvas) throws Exception {
        controller.attach(true, canvas, DriverConfig.defaultConfig, DriverMode.defaultMode);
    }

    public static void clearController() {
        controller = null;
    }

    final void refresh() {
        controller.update(this.slot, this.value);
    }

    final int getState() {
        return controller.queryState(this.slot, 2);
    }

    final void release() {
        controller.release((byte)61, this.slot);
    }

    ValueControl(ControlProvider concrete_control, int ID2) {
        controller = (ControlDriver)concrete_control.getDriver((byte)120);
        this.slot = ID2;
    }

    final void activate() {
        controller.activate(86, this.slot);
    }

    final void setValue(int value) throws Exception {
        try {
            if (value > 32768) {
                throw new IllegalArgumentException();
            }
            controller.setValue((byte)-113, this.slot, value);
        }
        catch (Exception e) {
            throw e;
        }
    }
}
