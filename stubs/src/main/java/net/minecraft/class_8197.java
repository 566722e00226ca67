// Stand-in for Minecraft 1.21.1's class_8197 (Yarn: MultiNoiseBiomeSourceParameterList): the biomes it offers.
package net.minecraft;

import java.util.List;

public record class_8197(List<class_6880<class_1959>> biomes) {
}
