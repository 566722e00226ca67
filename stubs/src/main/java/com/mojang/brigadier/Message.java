// Stand-in for Mojang's Brigadier Message (the real one is not served by Maven Central); Minecraft's Text extends it.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
