package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls runDeferred() on the MainActivity$6 instance it was created with.
 */
final class MainActivitySixRunner implements Runnable {
    private final MainActivity$6 owner ;
    
    private MainActivitySixRunner(MainActivity$6 owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(MainActivity$6 owner) {
        return new MainActivitySixRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.runDeferred() ;
    }
}
