// Stand-in for authlib's GameProfile: only what this mod calls, with plain behaviour.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;

    public GameProfile(UUID id, String name) {
        this.id = id;
    }

    public UUID getId() { return id; }
}
