package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Handler for operating system signals, shared through a single instance.
 */
public final class SignalTrap implements SignalHandler {

    /**
     * Holds no state, so one instance can serve every registered signal.
     */
    public static final SignalTrap INSTANCE = new SignalTrap();

    @Override
    public void handle(Signal signal) {
        System.out.println("Signal : " + signal.getName());
    }
}
