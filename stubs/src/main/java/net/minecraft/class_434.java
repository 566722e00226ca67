// Stand-in for Minecraft 1.21.1's class_434 (Yarn: DownloadingTerrainScreen).
package net.minecraft;

public class class_434 extends class_437 {
    public class_434() {
        super(class_2561.method_43473());
    }
}
