/**
 * Grid contract: tests x,y containment, returns elements and key lookups, and computes vectors,
 * ranges and bounds from coordinates and a scale.
 */
interface GridSource {
    float[] computeVector(int x, int y, boolean flag, boolean otherFlag, float scale, int mode);

    int lookup(int key);

    GridElement elementAt(int x, int y);

    int[] computeRange(float scale, int x, boolean flag, int y, int width, int height);

    int[] computeBounds(float scale, int x, int y, boolean flag, int width, int height);

    boolean contains(int x, int y);
}
