// Stand-in for Minecraft 1.21.1's class_5250 (Yarn: MutableText): a literal text.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    @Override
    public String getString() { return text; }

    @Override
    public boolean equals(Object other) { return other instanceof class_5250 t && text.equals(t.text); }

    @Override
    public int hashCode() { return text.hashCode(); }
}
