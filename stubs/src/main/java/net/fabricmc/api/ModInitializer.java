// Stand-in for Fabric Loader's ModInitializer (the real one is not served by Maven Central).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
