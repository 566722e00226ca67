// Stand-in for Minecraft 1.21.1's class_9112 (Yarn: CookieStorage): only passed as null here.
package net.minecraft;

public class class_9112 {
}
