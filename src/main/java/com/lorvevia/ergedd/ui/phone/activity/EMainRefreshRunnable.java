package com.lorvevia.ergedd.ui.phone.activity;

final class EMainRefreshRunnable
  implements Runnable
{
  private final EMainActivity$6 owner;
  
  private EMainRefreshRunnable(EMainActivity$6 owner)
  {
    this.owner = owner;
  }
  
  public static Runnable create(EMainActivity$6 owner)
  {
    return new EMainRefreshRunnable(owner);
  }
  
  @Override
  public void run()
  {
    // Keeps its owner reachable until the runnable has run and been released.
    this.owner.refresh();
  }
}
