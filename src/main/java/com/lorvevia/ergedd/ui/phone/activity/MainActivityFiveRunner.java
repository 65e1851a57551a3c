package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls runTask() on the EMainActivity$5 instance it was created with.
 */
final class MainActivityFiveRunner implements Runnable {
    private final EMainActivity$5 owner ;
    
    private MainActivityFiveRunner(EMainActivity$5 owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(EMainActivity$5 owner) {
        return new MainActivityFiveRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.runTask() ;
    }
}
