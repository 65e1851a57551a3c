/*
 * Runnable that calls updateTask() on the EMainActivity given to create, on whichever thread runs
 * it, while keeping that activity referenced until then.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainUpdateRunnable
  implements Runnable
{
  private final EMainActivity activity;
  
  private EMainUpdateRunnable(EMainActivity eMainActivity)
  {
    this.activity = eMainActivity;
  }
  
  public static Runnable create(EMainActivity eMainActivity)
  {
    return new EMainUpdateRunnable(eMainActivity);
  }
  
  @Override
  public void run()
  {
    this.activity.updateTask();
  }
}
