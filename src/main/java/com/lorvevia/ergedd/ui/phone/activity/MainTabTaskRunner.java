package com.lorvevia.ergedd.ui.phone.activity;

/**
 * Runnable that calls runTask() on the EMainTabClickListener instance it was created with.
 */
final class MainTabTaskRunner implements Runnable {
    private final EMainTabClickListener owner ;
    
    private MainTabTaskRunner(EMainTabClickListener owner) {
        this.owner = owner ;
    }
    
    /**
     * Creates a new runner on every call, bound to the given owner.
     */
    public static Runnable create(EMainTabClickListener owner) {
        return new MainTabTaskRunner(owner) ;
    }
    
    @Override
    public void run() { 
		owner.runTask() ;
    }
}
