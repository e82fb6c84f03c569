/*
 * Lists censer golem skins by numeric id.
 */
package net.taldarel.artificers_armory.entity.ai;

public enum CenserGolemSkin {
    DEFAULT(0),
    SILVER(1),
    ROSE_GOLD(2);

    private final int id;

    CenserGolemSkin(int id) {
        this.id = id;
    }

    public int getId() { return id; }

    /**
     * Unknown ids, such as 5 or -1, map to DEFAULT rather than null.
     */
    public static CenserGolemSkin fromId(int id) {
        for (CenserGolemSkin skin : values()) {
            if (skin.id == id) return skin;
        }
        return DEFAULT;
    }

}
