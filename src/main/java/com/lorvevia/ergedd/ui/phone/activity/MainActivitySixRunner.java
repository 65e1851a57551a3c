package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls refresh() on the EMainRefresher instance it was created with.
 */
final class MainActivitySixRunner implements Runnable {
    private final EMainRefresher owner ;
    
    private MainActivitySixRunner(EMainRefresher owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(EMainRefresher owner) {
        return new MainActivitySixRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.refresh() ;
    }
}
