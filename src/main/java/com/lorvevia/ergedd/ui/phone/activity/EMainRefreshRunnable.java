/*
 * Runnable that calls refresh() on the EMainRefresher it was created with, so that refresh can be
 * posted or scheduled as a task.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainRefreshRunnable
  implements Runnable
{
  private final EMainRefresher owner;
  
  private EMainRefreshRunnable(EMainRefresher owner)
  {
    this.owner = owner;
  }
  
  public static Runnable create(EMainRefresher owner)
  {
    return new EMainRefreshRunnable(owner);
  }
  
  @Override
  public void run()
  {
    this.owner.refresh();
  }
}
