// Stand-in for Minecraft 1.7.10 (host stub): the shared attributes.
package net.minecraft.entity;

public class SharedMonsterAttributes {
    /**
     * Carries only a name here, unlike Minecraft's attribute, which also has a default and range.
     */
    public static final Attribute field_111264_e = new Attribute("generic.attackDamage");

    public static class Attribute {
        private final String name;

        Attribute(String name) {
            this.name = name;
        }

        public String func_111108_a() {
            return name;
        }
    }
}
