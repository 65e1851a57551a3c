package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls refresh() on the EMainActivity$6 instance it was created with.
 */
final class MainActivitySixRunner implements Runnable {
    private final EMainActivity$6 owner ;
    
    private MainActivitySixRunner(EMainActivity$6 owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(EMainActivity$6 owner) {
        return new MainActivitySixRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.refresh() ;
    }
}
