package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls refresh() on the EMainRefresher instance it was created with.
 */
final class MainRefreshRunner implements Runnable {
    private final EMainRefresher owner ;
    
    private MainRefreshRunner(EMainRefresher owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(EMainRefresher owner) {
        return new MainRefreshRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.refresh() ;
    }
}
