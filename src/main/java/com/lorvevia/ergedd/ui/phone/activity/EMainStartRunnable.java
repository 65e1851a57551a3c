/*
 * Runnable that calls startTask() on the EMainActivity given to create, on whichever thread runs
 * it, while keeping that activity referenced until then.
 */
package com.lorvevia.ergedd.ui.phone.activity;

final class EMainStartRunnable
  implements Runnable
{
  private final EMainActivity activity;
  
  private EMainStartRunnable(EMainActivity eMainActivity)
  {
    this.activity = eMainActivity;
  }
  
  public static Runnable create(EMainActivity eMainActivity)
  {
    return new EMainStartRunnable(eMainActivity);
  }
  
  @Override
  public void run()
  {
    this.activity.startTask();
  }
}
