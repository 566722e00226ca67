// Stand-in for Minecraft 1.21.1's class_8791 (Yarn: SyncedClientOptions).
package net.minecraft;

public final class class_8791 {
    public static class_8791 method_53821() { return new class_8791(); }
}
