/*
 * Keeps sample data behind a SoftReference, so the collector may drop it under memory pressure;
 * getCached then returns null.
 */
import java.lang.ref.SoftReference;

final class SubBuffer extends Sample {
    private SoftReference cached;

    final boolean isReady(int check) {
        try {
            if (check == 15) {
                return true;
            }
            return false;
        }
        catch (RuntimeException e) {
            throw e;
        }
    }

    SubBuffer(SampleKey key, Object data, int size) {
        super(key, size);
        try {
            this.cached = new SoftReference<Object>(data);
        }
        catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Returns null for any check other than 15, and also when the referenced data has been
     * reclaimed.
     */
    final Object getCached(int check) {
        try {
            if (check != 15) {
                return null;
            }
            return this.cached.get();
        }
        catch (RuntimeException e) {
            throw e;
        }
    }
}
