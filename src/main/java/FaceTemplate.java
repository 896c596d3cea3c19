/**
 * Mutable per-face record of flags, alpha, colour, texture and coordinate values; offset starts at
 * zero.
 */
final class FaceTemplate
{
	int faceFlags;
  	byte faceAlpha;
	int faceGroup;
  	int faceColor;
  	short faceTexture;
  	int faceX;
  	short faceY;
  	short faceZ;
  	short faceU;
  	short faceV;
  	int faceOffset = 0;

	public FaceTemplate(){}
}
