// Stand-in for Minecraft 1.21.1's class_338 (Yarn: ChatHud): chat is printed, not kept, so clearing has nothing to remove.
package net.minecraft;

public class class_338 {
    public void method_1808(boolean clearHistory) { }
}
