final class EntityDrawer {
	// Draws the entity once per scene pass (DrawCycle), even when it sits in several lists.
	static final void draw(SceneEntity entity, boolean depthTest, boolean multi) {
		if (entity.drawCycle == DrawCycle.value)
			return;
		// Stamped before drawing, so a repeat call in the same pass returns at once.
		entity.drawCycle = DrawCycle.value;
		entity.draw(SceneToolkit.current, depthTest, multi);
	}
}
