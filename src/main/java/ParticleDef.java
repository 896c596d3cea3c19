// A force-field definition.
final class ParticleDef {
	int mode;
	int typeId;
	int rangeSq;
	int strength;
	int minAlignment;
	int falloffMode;
	int falloffRate;
	int radial;
	int applyTo;
	/**
	 * ParticleNode.refresh turns dirX and dirZ by the source's yaw.
	 */
	int dirX;
	int dirY;
	int dirZ;
}
