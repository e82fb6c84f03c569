/*
 * Pairs each wisp skin with a fixed integer id and resolves ids back to skins.
 */
package net.taldarel.artificers_armory.entity.ai.familiar;

public enum WispSkin {
    DEFAULT(0),
    SPAMTON(1),
    PIPIS(2),
    MS_PIPIS(3);

    private final int id;

    WispSkin(int id) { this.id = id; }

    public int getId() { return id; }

    public static WispSkin fromId(int id) {
        for (WispSkin s : values()) {
            if (s.id == id) return s;
        }

        // Unknown ids fall back to DEFAULT.
        return DEFAULT;
    }
}
