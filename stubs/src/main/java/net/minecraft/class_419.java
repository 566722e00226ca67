// Stand-in for Minecraft 1.21.1's class_419 (Yarn: DisconnectedScreen).
package net.minecraft;

public class class_419 extends class_437 {
    public class_419(class_437 parent, class_2561 title, class_2561 reason) {
        // parent and reason are dropped; Minecraft keeps both.
        super(title);
    }
}
