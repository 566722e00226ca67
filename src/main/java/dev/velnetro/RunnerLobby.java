/*
 * Sets up and keeps players on a single bedrock block at (0,64,0) in the runner lobby dimension
 * and, when the Overworld is a flat world with no layers, in the Overworld too. setup runs once
 * with the server, turning off one game rule, setting every world's time to 6000 and placing the
 * pads. enter teleports a player onto the lobby pad. contain and containVoidSpawn put back anyone
 * who falls below y 64 or moves more than one block from the pad centre on x or z.
 */
package dev.velnetro;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** The runner lobby dimension, plus a one-block bedrock spawn pad for a void Overworld. */
public final class RunnerLobby {
	public static final class_5321<class_1937> WORLD=class_5321.method_29179(
		class_7924.field_41223,class_2960.method_60655("velnetro_challenge","lobby"));
	public static final class_2338 BEDROCK=new class_2338(0,64,0);
	private RunnerLobby(){}

	public static void setup(MinecraftServer server){
		((class_1928.class_4310)server.method_30002().method_8450().method_20746(class_1928.field_19396)).method_20758(false,server);
		// Time is set to 6000 ticks in each loaded world.
		for(class_3218 world:server.method_3738())world.method_29199(6000L);
		class_3218 lobby=server.method_3847(WORLD);
		// The lobby must be a registered dimension; without it setup fails instead of placing the
		// pad.
		if(lobby==null)throw new IllegalStateException("Runner lobby dimension is missing");
		lobby.method_8652(BEDROCK,class_2246.field_9987.method_9564(),3); lobby.method_8554(BEDROCK.method_10084(),0);

		// Only a flat Overworld without any layers (a void world) gets the bedrock spawn pad.
		class_3218 overworld=server.method_30002();
		if(overworld.method_14178().method_12129()instanceof class_2897 flat&&flat.method_28545().method_14327().isEmpty()){
			overworld.method_8652(BEDROCK,class_2246.field_9987.method_9564(),3); overworld.method_8554(BEDROCK.method_10084(),0);
			((class_1928.class_4312)overworld.method_8450().method_20746(class_1928.field_19403)).method_35236(0,server);
		}
	}
	public static void enter(class_3222 player){
		class_3218 lobby=player.method_5682().method_3847(WORLD);
		// After teleporting to the block centre just above the pad, field_6017 and velocity are
		// zeroed.
		player.method_5848(); player.method_14251(lobby,.5,65,.5,0,0); player.field_6017=0; player.method_18799(class_243.field_1353);
	}
	public static void contain(class_3222 player){
		// Re-enters only lobby players; a player at x 1.6 is 1.1 from centre and is moved back.
		if(player.method_51469().method_27983()==WORLD&&(player.method_23318()<64||Math.abs(player.method_23317()-.5)>1||Math.abs(player.method_23321()-.5)>1))enter(player);
	}

	/** In a void Overworld, puts living non-spectator players who leave the spawn pad back onto it. */
	public static void containVoidSpawn(MinecraftServer server){
		class_3218 overworld=server.method_30002();
		// Same void-world test as in setup, so non-void Overworlds are left alone.
		if(!(overworld.method_14178().method_12129()instanceof class_2897 flat)||!flat.method_28545().method_14327().isEmpty())return;
		for(class_3222 player:server.method_3760().method_14571())
			if(player.method_5805()&&!player.method_7325()&&player.method_51469()==overworld&&(player.method_23318()<64||
					Math.abs(player.method_23317()-.5)>1||Math.abs(player.method_23321()-.5)>1)){
				player.method_14251(overworld,.5,65,.5,0,0); player.field_6017=0; player.method_18799(class_243.field_1353);
			}
	}
}
