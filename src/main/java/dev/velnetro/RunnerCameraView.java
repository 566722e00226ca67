package dev.velnetro;

import net.minecraft.class_1297;

/**
 * Lets a camera follow an entity, given the partial-tick progress.
 */
public interface RunnerCameraView {
	void velnetro$follow(class_1297 subject,float tickProgress);
}
