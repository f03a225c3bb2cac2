// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: its result (nothing in the mod cancels one).
package net.minecraftforge.eventbus.api;

public class Event {
    private Result result = Result.DEFAULT;

    public boolean isCanceled() {
        return false;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
