final class VertexData extends ListNode {

   short[] indices;
   byte[] bytes;
   int count;
   byte offsetX;
   byte offsetY;
   byte sizeX;
   byte sizeY;


   VertexData(int offsetX, int offsetY, int count, int sizeX, int sizeY, short[] arr, byte[] bytes) {
      this.offsetX = (byte)offsetX;
      this.offsetY = (byte)offsetY;
      this.count = count;
      this.sizeX = (byte)sizeX;
      this.sizeY = (byte)sizeY;
      this.indices = arr;
      this.bytes = bytes;
   }
}
