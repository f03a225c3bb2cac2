// Stand-in for Architectury API's dev.architectury.event.EventResult.
package dev.architectury.event;

/**
 * Has only pass and the two boolean interrupts; Architectury also offers interruptDefault and
 * interrupt(Boolean).
 */
public final class EventResult {
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interruptsFurtherEvaluation;
    private final Boolean value;

    private EventResult(boolean interruptsFurtherEvaluation, Boolean value) {
        this.interruptsFurtherEvaluation = interruptsFurtherEvaluation;
        this.value = value;
    }

    public static EventResult pass() { return PASS; }

    public static EventResult interruptTrue() { return TRUE; }

    public static EventResult interruptFalse() { return FALSE; }

    public boolean interruptsFurtherEvaluation() { return interruptsFurtherEvaluation; }

    public boolean isTrue() { return value != null && value; }

    public boolean isFalse() { return value != null && !value; }
}
