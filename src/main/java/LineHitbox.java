/**
 * Tests whether a point lies strictly within radius of a line segment; a hitbox that is not
 * enabled never matches.
 */
final class LineHitbox extends Node
{

	int startX;

	int startY;

	int endX;

	int endY;

	int radius;

	boolean enabled = false;

	final boolean isNearSegment(int targetX, int targetY)
	{
		if (!enabled)
		return false;
		int segDX = endX - startX;
		int segDY = endY - startY;
		int lenSq = segDX * segDX + segDY * segDY;
		// The dot product of target minus start with the segment; at most 0 means start is
		// closest, beyond lenSq means end is, and a zero-length segment always takes the first
		// branch, so lenSq is never a divisor of zero.
		int proj = targetX * segDX + targetY * segDY - (startX * segDX + startY * segDY);
		if (proj <= 0)
		{
			int dx = startX - targetX;
			int dy = startY - targetY;
			if (dx * dx + dy * dy < radius * radius)
			return true;
		}
		else if (proj > lenSq)
		{
			int dx = endX - targetX;
			int dy = endY - targetY;
			if (dx * dx + dy * dy < radius * radius)
			return true;
		}
		else
		{
			// Ten-bit fixed point: start (0,0), end (10,0) and target (5,2) give proj 50, frac
			// 512, offset (0,-2) and squared distance 4, inside radius 3.
			int frac = (proj << 10) / lenSq;
			int closestX = startX + (segDX * frac >> 10) - targetX;
			int closestY = startY + (segDY * frac >> 10) - targetY;
			if (closestX * closestX + closestY * closestY < radius * radius)
			return true;
		}
		return false;
	}

	public LineHitbox() {}

}
