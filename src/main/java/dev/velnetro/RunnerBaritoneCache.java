/*
 * Turns Baritone's chunkCaching setting off through reflection while the runner is on the course
 * and puts the saved value back when they leave. A non-null previous value marks that the setting
 * is currently overridden. If Baritone is absent or reflection fails, unavailable is set and no
 * further attempts are made.
 */
package dev.velnetro;

import java.lang.reflect.Field;

/** Disables Baritone's chunk caching while on the course, then restores the previous setting. */
public final class RunnerBaritoneCache {
	private static Boolean previous; private static boolean unavailable; private static volatile boolean inCourse;

	public static boolean inCourse(){return inCourse;}
	static boolean active(){return previous!=null;}
	static void update(boolean inCourse){
		RunnerBaritoneCache.inCourse=inCourse;
		// The inCourse flag is always recorded, but the setting is only touched when the state
		// actually changes.
		if(unavailable||inCourse==active())return;
		try{
			Object settings=Class.forName("baritone.api.BaritoneAPI").getMethod("getSettings").invoke(null);
			Object setting=settings.getClass().getField("chunkCaching").get(settings);
			Field value=setting.getClass().getField("value");
			if(inCourse){previous=(Boolean)value.get(setting);value.set(setting,false);}
			else{value.set(setting,previous);previous=null;}
		}catch(ClassNotFoundException absent){
			unavailable=true;
		}catch(ReflectiveOperationException|LinkageError failure){
			unavailable=true;
			VelneTroChallenge.LOG.warn("Could not configure runner chunk caching",failure);
		}
	}
	private RunnerBaritoneCache(){}
}
