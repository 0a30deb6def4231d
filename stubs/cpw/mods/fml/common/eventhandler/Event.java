// Stand-in for FML (host stub): base of all events; cancelable ones override isCancelable.
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new IllegalArgumentException("Event is not cancelable");
        canceled = cancel;
    }
}
