/**
 * A list node holding one tile's map data: offsets, an overlay id and an overlay shape stored as
 * bytes, an int underlay colour, and parallel arrays of location ids and shapes.
 */
final class VertexData extends ListNode {

   short[] locIds;
   byte[] locShapes;
   int underlayColour;
   byte offsetX;
   byte offsetY;
   byte overlay;
   byte overlayShape;


   VertexData(int offsetX, int offsetY, int underlay, int overlay, int overlayShape, short[] locIds, byte[] locShapes) {
      // Casting to byte keeps only the low 8 bits, so 200 is stored as -56.
      this.offsetX = (byte)offsetX;
      this.offsetY = (byte)offsetY;
      this.underlayColour = underlay;
      this.overlay = (byte)overlay;
      this.overlayShape = (byte)overlayShape;
      this.locIds = locIds;
      this.locShapes = locShapes;
   }
}
