package dev.velnetro;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

/**
 * A block view that reports every field_10499 block as field_10124's default state, while fluids,
 * block entities and height bounds pass straight through from source.
 */
public record RunnerCameraTerrain(class_1922 source) implements class_1922 {
	public class_2680 method_8320(class_2338 pos){
		class_2680 state=source.method_8320(pos);
		return state.method_27852(class_2246.field_10499)?class_2246.field_10124.method_9564():state;
	}
	public class_3610 method_8316(class_2338 pos){return source.method_8316(pos);}
	public class_2586 method_8321(class_2338 pos){return source.method_8321(pos);}
	public int method_31605(){return source.method_31605();}
	public int method_31607(){return source.method_31607();}
}
