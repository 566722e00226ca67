// Stand-in for Minecraft 1.21.1's class_642 (Yarn: ServerInfo): a server entry.
package net.minecraft;

public class class_642 {
    /**
     * Name and address are dropped here; Minecraft keeps them.
     */
    public class_642(String name, String address, class_8678 type) {
    }

    public enum class_8678 {
        field_45611;
    }
}
