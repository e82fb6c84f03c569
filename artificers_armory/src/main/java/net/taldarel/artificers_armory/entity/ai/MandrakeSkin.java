/*
 * Lists mandrake skin variants by numeric id.
 */
package net.taldarel.artificers_armory.entity.ai;

public enum MandrakeSkin {
    DEFAULT(0),
    NETHER(1),
    END(2);

    private final int id;

    MandrakeSkin(int id) {
        this.id = id;
    }

    public int getId() { return id; }

    /**
     * Unknown ids, such as 3, fall back to DEFAULT instead of null.
     */
    public static MandrakeSkin fromId(int id) {
        for (MandrakeSkin skin : values()) {
            if (skin.id == id) return skin;
        }
        return DEFAULT;
    }

}
