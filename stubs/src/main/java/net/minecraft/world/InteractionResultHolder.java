// Stand-in for Minecraft 1.21.1's InteractionResultHolder: only what this mod calls, with plain behaviour.
package net.minecraft.world;

/**
 * Keeps only the result; the object argument is dropped, while Minecraft's holder stores it for
 * getObject.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
    }

    public InteractionResult getResult() { return result; }

    public static <T> InteractionResultHolder<T> success(T object) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, object); }

    public static <T> InteractionResultHolder<T> consume(T object) { return new InteractionResultHolder<>(InteractionResult.CONSUME, object); }

    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }

    public static <T> InteractionResultHolder<T> fail(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }

    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean isClientSide) {
        return isClientSide ? success(object) : consume(object);
    }
}
