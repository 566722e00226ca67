/*
 * Builds the runner's boots from an appearance stored as JSON in the config directory, writing the
 * default the first time. Each Look is validated and turned into a stack carrying two enchantments
 * at levels 2 and 4, a custom name, an optional dye color, unbreakability and trim, plus a marker
 * tag. equip puts those boots in the feet slot and moves the player's own boots into the
 * inventory. appearance changes the color or name, saves it and re-equips.
 */
package dev.velnetro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_9279;
import net.minecraft.class_9282;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

/** Human-readable cosmetic boots plus the real enchantments that make Frost Walker II and Feather IV. */
public final class RunnerBoots {
	private static final Gson JSON=new GsonBuilder().setPrettyPrinting().create();
	private static final Path FILE=FabricLoader.getInstance().getConfigDir().resolve("velnetro_boots.json");
	private static final Set<String> ITEMS=Set.of("leather_boots","chainmail_boots","iron_boots",
		"golden_boots","diamond_boots","netherite_boots");

	/**
	 * The appearance stored in the JSON file; empty trim strings mean no trim.
	 */
	public record Look(String item,String color,String name,String trimPattern,String trimMaterial,boolean unbreakable){}
	public static final Look DEFAULT=new Look("leather_boots","#80D8FF","Frost Walker Boots","sentry","quartz",true);

	/**
	 * Any read, parse or validation failure is rethrown as IllegalArgumentException prefixed with
	 * "Boot settings:". An empty file parses to null and fails validation.
	 */
	public static Look load(){
		try{
			if(!Files.exists(FILE)){Files.createDirectories(FILE.getParent());Files.writeString(FILE,JSON.toJson(DEFAULT));}
			Look look=JSON.fromJson(Files.readString(FILE),Look.class);
			validate(look);
			return look;
		}catch(Exception failure){
			throw new IllegalArgumentException("Boot settings: "+failure.getMessage(),failure);
		}
	}

	/**
	 * Color must be # followed by exactly six hex digits. Trim values may be empty but not null,
	 * and the name must be non-blank and at most 80 characters.
	 */
	private static void validate(Look look){
		if(look==null||!ITEMS.contains(look.item()))
			throw new IllegalArgumentException("Choose a vanilla boots item, such as leather_boots");
		if(look.color()==null||!look.color().matches("#[0-9a-fA-F]{6}"))
			throw new IllegalArgumentException("Color must look like #80D8FF");
		if(look.name()==null||look.name().isBlank()||look.name().length()>80)
			throw new IllegalArgumentException("Boot name must be 1–80 characters");
		if(look.trimPattern()==null||look.trimMaterial()==null)
			throw new IllegalArgumentException("Use a vanilla trim pattern/material, or empty strings for no trim");
	}

	/**
	 * Recognises boots made by create from the boolean it stores in the custom data component.
	 */
	private static boolean ours(class_1799 stack){
		class_9279 custom=stack.method_57824(class_9334.field_49628);
		return custom!=null&&custom.method_57461().method_10577("velnetro_boots");
	}

	public static class_1799 create(class_3222 player,Look look){
		validate(look);
		class_1799 boots=new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(look.item())));
		boots.method_7978(player.method_56673().method_30530(class_7924.field_41265).method_40290(class_1893.field_9122),2);
		boots.method_7978(player.method_56673().method_30530(class_7924.field_41265).method_40290(class_1893.field_9129),4);
		boots.method_57379(class_9334.field_49631,class_2561.method_43470(look.name()));
		// The dye color is attached only to the field_8370 item; #80D8FF parses to 8444159.
		if(boots.method_31574(class_1802.field_8370))
			boots.method_57379(class_9334.field_49644,new class_9282(Integer.parseInt(look.color().substring(1),16),true));
		if(look.unbreakable()) boots.method_57379(class_9334.field_49630,new class_9300(true));
		// Trim is skipped when the pattern is blank; otherwise both pattern and material must
		// resolve, or an exception names the unknown one.
		if(!look.trimPattern().isBlank()){
			var pattern=player.method_56673().method_30530(class_7924.field_42082).method_55841(class_2960.method_60656(look.trimPattern()))
				.orElseThrow(()->new IllegalArgumentException("Unknown trim pattern: "+look.trimPattern()));
			var material=player.method_56673().method_30530(class_7924.field_42083).method_55841(class_2960.method_60656(look.trimMaterial()))
				.orElseThrow(()->new IllegalArgumentException("Unknown trim material: "+look.trimMaterial()));
			boots.method_57379(class_9334.field_49607,new class_8053(material,pattern));
		}
		// This marker lets equip replace earlier copies of these boots without handing them back
		// to the player.
		class_2487 tag=new class_2487();
		tag.method_10556("velnetro_boots",true);
		boots.method_57379(class_9334.field_49628,class_9279.method_57456(tag));
		return boots;
	}

	/**
	 * Returns 1 when equal boots are already worn. It returns 0 and asks for space when foreign
	 * boots are worn and no slot is free. Otherwise it swaps and returns a copy of foreign boots
	 * to the inventory; previous marked boots are simply overwritten.
	 */
	public static int equip(class_3222 player){
		try{
			class_1799 boots=create(player,load());
			class_1799 old=player.method_6118(class_1304.field_6166);
			if(class_1799.method_31577(old,boots))return 1;
			if(!old.method_7960()&&!ours(old)&&player.method_31548().method_7376()<0){
				player.method_43496(class_2561.method_43470("Free one inventory slot, then use /run boots refresh to equip your Frost Walker boots."));
				return 0;
			}
			player.method_5673(class_1304.field_6166,boots);
			if(!old.method_7960()&&!ours(old))player.method_31548().method_7398(old.method_7972());
			player.method_43496(class_2561.method_43470("Frost Walker II + Feather Falling IV boots equipped. /run boots color #RRGGBB · /run boots name <name>"));
			return 1;
		}catch(RuntimeException failure){
			player.method_43496(class_2561.method_43470(failure.getMessage()));
			VelneTroChallenge.LOG.warn("Runner boot settings rejected: {}",failure.getMessage());
			return 0;
		}
	}

	/**
	 * Only "color" and "name" are accepted. The value is trimmed and validated before the file is
	 * overwritten, so a rejected value leaves the stored look unchanged.
	 */
	public static int appearance(class_3222 player,String key,String value){
		try{
			Look old=load();
			Look next=switch(key){
				case "color"->new Look(old.item(),value.trim(),old.name(),old.trimPattern(),old.trimMaterial(),old.unbreakable());
				case "name"->new Look(old.item(),old.color(),value.trim(),old.trimPattern(),old.trimMaterial(),old.unbreakable());
				default->throw new IllegalArgumentException("Unknown boot appearance field");
			};
			validate(next);
			Files.writeString(FILE,JSON.toJson(next));
			return equip(player);
		}catch(Exception failure){
			player.method_43496(class_2561.method_43470("Boot settings: "+failure.getMessage()));
			return 0;
		}
	}

	private RunnerBoots(){}
}
