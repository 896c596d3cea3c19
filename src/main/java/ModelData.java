/**
 * Holds mesh data only: parallel short and int arrays, two short counts and a byte, all
 * package-private, with no logic and null until assigned.
 */
final class ModelData {

    public ModelData() {
    }

    short[] vertexXs;
    short[] vertexYs;
    short[] vertexZs;
    short[] faceIndicesA;
    short[] faceIndicesB;
    short[] faceIndicesC;
    short[] faceAlphas;
    short[] faceTypes;
    short[] faceShades;
    int[] triangleColors;
    int[] textureIds;
    short vertexCount;
    short faceCount;
    byte priority;
    
}
