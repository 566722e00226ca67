/*
 * Keeps the runner supplied with field_8831 and decides where it may be placed. restock keeps slot
 * 0 as a full stack of 64, moving anything else out of the way first. useBlock is a block-use
 * check that leaves non-runner worlds alone and, in runner worlds, refuses any other held item or
 * a target outside the allowed area.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/** Dirt restocking and placement rules for the runner's course. */
public final class RunnerSupplies {
	private RunnerSupplies(){}

	/**
	 * Returns true without change when slot 0 already holds 64. A foreign item is moved to the
	 * first empty slot, or false is returned if none exists. A partial stack of the same item is
	 * just replaced by 64.
	 */
	public static boolean restock(class_3222 player){
		class_1661 inventory=player.method_31548();
		class_1799 stored=inventory.method_5438(0);
		if(stored.method_31574(class_1802.field_8831)&&stored.method_7947()==64)return true;
		if(!stored.method_7960()&&!stored.method_31574(class_1802.field_8831)){
			int free=inventory.method_7376();
			if(free<0)return false;
			inventory.method_5447(free,stored.method_7972());
		}
		inventory.method_5447(0,new class_1799(class_1802.field_8831,64));
		inventory.method_5431();
		return true;
	}

	public static class_1269 useBlock(class_1657 player,class_1937 world,class_1268 hand,class_3965 hit){
		if(!VelneTroChallenge.isRunnerWorld(world.method_27983()))return class_1269.field_5811;
		if(!player.method_5998(hand).method_31574(class_1802.field_8831))return class_1269.field_5814;

		class_2338 clicked=hit.method_17777();
		if(world.method_8320(clicked).method_27852(class_2246.field_10499))return class_1269.field_5814;
		// The clicked block itself is the target when its state passes method_45474; otherwise it
		// is the neighbour on the clicked face.
		class_2338 target=world.method_8320(clicked).method_45474()?clicked:clicked.method_10093(hit.method_17780());
		if(world.method_8320(target).method_27852(class_2246.field_10499))return class_1269.field_5814;

		// Placement is only allowed within 50 blocks of the centre line, ahead of the start, and on the server
		// only by the participating owner inside the course on a segment that is ready.
		if(target.method_10263()<RunConfig.STRIP_MIN_X||target.method_10263()>RunConfig.STRIP_MAX_X||target.method_10260()<0)
			return class_1269.field_5814;
		// The segment index is lap times segmentCount plus z/16; on lap 1 with 128 segments, z 40
		// gives segment 130.
		if(!world.method_8608()){
			EndlessRunManager manager=VelneTroChallenge.manager;
			if(manager==null||!manager.save.participating||!player.method_5667().equals(manager.save.owner)
					||target.method_10260()>=manager.config.courseLength()||!manager.save.segments.isReady(manager.save.run.lap()*manager.config.segmentCount()+target.method_10260()/16))
				return class_1269.field_5814;
		}
		return class_1269.field_5811;
	}
}
