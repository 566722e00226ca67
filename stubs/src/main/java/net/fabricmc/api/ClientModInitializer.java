// Stand-in for Fabric Loader's ClientModInitializer (the real one is not served by Maven Central).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
