/*
 * Runnable that calls runTask() on the EMainTabClickListener it was created with, so that work can
 * be posted or scheduled as a task.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainTaskRunnable
  implements Runnable
{
  private final EMainTabClickListener owner;
  
  private EMainTaskRunnable(EMainTabClickListener owner)
  {
    this.owner = owner;
  }
  
  public static Runnable create(EMainTabClickListener owner)
  {
    return new EMainTaskRunnable(owner);
  }
  
  @Override
  public void run()
  {
    this.owner.runTask();
  }
}
