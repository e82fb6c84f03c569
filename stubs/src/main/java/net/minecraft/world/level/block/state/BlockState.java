// Stand-in for Minecraft 1.21.1's BlockState: only what this mod calls, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    // Stand-in constructor; states come from the block's StateDefinition.
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }

    public boolean isAir() { return owner.properties.isAir; }

    /**
     * The game derives this from the block's solidity, worked out from its shape, not from the
     * collision flag alone.
     */
    public boolean blocksMotion() { return owner.properties.hasCollision && !isAir(); }

    public boolean canBeReplaced() { return owner.properties.replaceable; }

    // Full solid blocks (colliding, occluding, not air) are sturdy on every face.
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // The game tests the block's support shape on the given face, so a slab can be sturdy on
        // some faces only; the face is ignored here.
        return owner.properties.hasCollision && owner.properties.canOcclude && !isAir();
    }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(owner + " has no property " + property);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        // Unlike the game, a value outside the property's allowed values is not rejected here; a
        // state is made for it.
        if (!values.containsKey(property)) throw new IllegalArgumentException(owner + " has no property " + property);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return owner.getStateDefinition().state(changed);
    }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }

    @Override
    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
