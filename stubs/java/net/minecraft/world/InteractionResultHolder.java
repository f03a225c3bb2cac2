// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResultHolder: a result with the stack it leaves.
package net.minecraft.world;

/**
 * Pairs an InteractionResult with an object; m_19090_ gives SUCCESS, m_19098_ gives PASS.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult getResult() { return result; }

    public T getObject() { return object; }

    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, object); }

    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }
}
