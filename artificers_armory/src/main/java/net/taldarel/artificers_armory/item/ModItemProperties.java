/*
 * Exposes a static hook for custom item properties; its body is empty.
 */
package net.taldarel.artificers_armory.item;

public class ModItemProperties {
    public static void addCustomItemProperties(){

    }
}
