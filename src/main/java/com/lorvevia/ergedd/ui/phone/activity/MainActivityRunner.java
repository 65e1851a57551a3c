package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls runDeferred() on the given MainActivity when run. It holds the activity
 * until the runnable itself is released.
 */
final class MainActivityRunner implements Runnable {
    private final MainActivity activity ;
    
    private MainActivityRunner(MainActivity activity ) {
        this.activity = activity ;
    }
    
    /**
     * Creates a new runner on every call, each bound to the given activity.
     */
    public static Runnable create(MainActivity activity ) {
        return new MainActivityRunner(activity ) ;
    }
    
    @Override
    public void run() { 
		activity.runDeferred() ;
    }
}
