// Stand-in for Architectury API's dev.architectury.event.CompoundEventResult: a result with an object (Forge's side of the host acts on the result only).
package dev.architectury.event;

public final class CompoundEventResult<T> {
    private static final CompoundEventResult<?> PASS = new CompoundEventResult<>(EventResult.pass());
    private final EventResult result;

    private CompoundEventResult(EventResult result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    public static <T> CompoundEventResult<T> pass() { return (CompoundEventResult<T>) PASS; }

    public static <T> CompoundEventResult<T> interruptTrue(T object) { return new CompoundEventResult<>(EventResult.interruptTrue()); }

    public static <T> CompoundEventResult<T> interruptFalse(T object) { return new CompoundEventResult<>(EventResult.interruptFalse()); }

    public boolean interruptsFurtherEvaluation() { return result.interruptsFurtherEvaluation(); }

    public boolean isTrue() { return result.isTrue(); }

    public boolean isFalse() { return result.isFalse(); }
}
