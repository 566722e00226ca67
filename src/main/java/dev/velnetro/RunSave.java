/*
 * Saves one run's state as a tagged compound and reads it back: course size and height, segment
 * readiness, lap and distance, owner, goal, wins, round and course flags, and where to return the
 * player. read first rejects saves that don't fit the current RunConfig, then fills a fresh
 * instance field by field. When the saved course is shorter than the configured one, the runner's
 * position is re-based onto the longer course while score and settings are kept. method_75 writes
 * the same keys that read expects.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;
import dev.velnetro.core.RunState;
import dev.velnetro.core.SegmentLifecycle;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

public final class RunSave extends class_18 {
	public final RunConfig config; public final RunState run = new RunState(); public final SegmentLifecycle segments;
	public UUID owner; public boolean participating; public int goalDistance = 10000; public int wins; public int winGoal = 10; public long roundIndex; public boolean alternateCourse; public boolean amplifiedTerrain = true; public double lastSafeZ=.5;
	public String returnDimension="minecraft:overworld"; public double returnX, returnY=80, returnZ; public float returnYaw, returnPitch;
	/**
	 * A new run's goal is the config maximum, not the 10000 set on the field.
	 */
	public RunSave(RunConfig config){this.config=config; segments=new SegmentLifecycle(config); goalDistance=config.maxGoal();}

	/** Loads a saved run; a course that was saved shorter than the current config is expanded in place. */
	public static RunSave read(class_2487 n, RunConfig config){
		int savedLength=n.method_10550("courseLength");
		// Only growth is supported: a course longer than the config, one under 128 blocks, or one
		// with a different base height is refused before anything is read.
		if (savedLength>config.courseLength() || savedLength<128 || n.method_10550("baseHeight")!=config.baseTerrainHeight())
			throw new IllegalStateException("Course cannot shrink or change height for an existing run. Restore config or create a new world.");
		RunSave s=new RunSave(config);
		// Segment states are taken only from revision 3 data; anything else leaves the segments as
		// SegmentLifecycle built them.
		if(n.method_10550("terrainRevision")==3){
			long[] stored=n.method_10565("segments");
			if(savedLength==config.courseLength()) s.segments.restore(stored);
			else if(n.method_10537("lap")==0){
				// Every slot starts at -1, and a stored entry is kept only when it equals its own
				// index. A 512-block save gives 32 saved segments, so index 31 is reset.
				long[] expanded=new long[config.segmentCount()]; Arrays.fill(expanded,-1); int saved=savedLength/16;
				for(int i=0;i<Math.min(stored.length,expanded.length);i++) if(stored[i]==i) expanded[i]=i;
				expanded[saved-1]=-1; // the last segment of the shorter course is regenerated
				s.segments.restore(expanded);
			}
		}
		s.run.restore(n.method_10537("lap"), n.method_10574("distance"));
		if(n.method_25928("owner")) s.owner=n.method_25926("owner");
		s.participating=n.method_10577("participating");
		// A missing goal reads as 0; a stored 1000 on an expanded course is raised to the new
		// maximum, and anything negative or above the maximum becomes 0.
		s.goalDistance=n.method_10545("goalDistance") ? n.method_10550("goalDistance") : 0;
		if(savedLength<config.courseLength()&&s.goalDistance==1000)s.goalDistance=config.maxGoal();
		if(s.goalDistance<0||s.goalDistance>config.maxGoal())s.goalDistance=0;
		s.lastSafeZ=n.method_10574("lastSafeZ");
		if(savedLength<config.courseLength()){
			// Lap and position are flattened to an absolute distance and split again by the new
			// length. For example, lap 2 on a 512-block course at z 100 gives 1124; on a
			// 2048-block course that is lap 0 at z 1124.
			double absolute=(double)n.method_10537("lap")*(double)savedLength+s.lastSafeZ;
			long lap=(long)Math.floor(absolute/config.courseLength());
			s.run.restore(lap,n.method_10574("distance"));
			s.lastSafeZ=absolute-(double)lap*config.courseLength(); s.method_80();
			VelneTroChallenge.LOG.info("Expanded saved course from {} to {} blocks; retaining score, goal-route rows and win settings",savedLength,config.courseLength());
		}
		// Negative round and win counts clamp to 0, and a missing win goal defaults to 10,
		// otherwise at least 1.
		s.roundIndex=Math.max(0,n.method_10537("roundIndex"));
		s.alternateCourse=n.method_10577("alternateCourse");
		s.amplifiedTerrain=n.method_10577("amplifiedTerrain");
		s.wins=Math.max(0,n.method_10550("wins")); s.winGoal=n.method_10545("winGoal")?Math.max(1,n.method_10550("winGoal")):10;
		s.returnDimension=n.method_10558("returnDimension");
		s.returnX=n.method_10574("returnX"); s.returnY=n.method_10574("returnY"); s.returnZ=n.method_10574("returnZ");
		s.returnYaw=n.method_10583("returnYaw"); s.returnPitch=n.method_10583("returnPitch");
		return s;
	}
	/**
	 * terrainRevision is always written as 3, so the next read restores segments. owner is written
	 * only when set, so read leaves it null otherwise.
	 */
	@Override public class_2487 method_75(class_2487 n, class_7225.class_7874 r){
		n.method_10569("courseLength",config.courseLength()); n.method_10569("baseHeight",config.baseTerrainHeight()); n.method_10569("terrainRevision",3);
		n.method_10564("segments",segments.snapshot()); n.method_10544("lap",run.lap()); n.method_10549("distance",run.distance());
		if(owner!=null)n.method_25927("owner",owner); n.method_10556("participating",participating); n.method_10549("lastSafeZ",lastSafeZ);
		n.method_10569("goalDistance",goalDistance); n.method_10544("roundIndex",roundIndex); n.method_10556("alternateCourse",alternateCourse); n.method_10556("amplifiedTerrain",amplifiedTerrain);
		n.method_10569("wins",wins); n.method_10569("winGoal",winGoal); n.method_10582("returnDimension",returnDimension); n.method_10549("returnX",returnX);
		n.method_10549("returnY",returnY); n.method_10549("returnZ",returnZ); n.method_10548("returnYaw",returnYaw); n.method_10548("returnPitch",returnPitch);
		return n;
	}
}
