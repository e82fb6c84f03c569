// Stand-in for Minecraft 1.21.1's EntityDataSerializers: only what this mod calls, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = new EntityDataSerializer<>() {};
}
