/*
 * Declares a class in this package with no members.
 */
package net.taldarel.artificers_armory.item;

public class ModToolTiers {
}
