package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls updateTask() on the given EMainActivity when run. It holds the activity
 * until the runnable itself is released.
 */
final class MainActivityRunner implements Runnable {
    private final EMainActivity activity ;
    
    private MainActivityRunner(EMainActivity activity ) {
        this.activity = activity ;
    }
    
    /**
     * Creates a new runner on every call, each bound to the given activity.
     */
    public static Runnable create(EMainActivity activity ) {
        return new MainActivityRunner(activity ) ;
    }
    
    @Override
    public void run() { 
		activity.updateTask() ;
    }
}
