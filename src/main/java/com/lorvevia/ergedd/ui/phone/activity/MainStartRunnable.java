package com.lorvevia.ergedd.ui.phone.activity;

final class MainStartRunnable
  implements Runnable
{
  private final EMainActivity activity;
  
  private MainStartRunnable(EMainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static Runnable create(EMainActivity mainActivity)
  {
    return new MainStartRunnable(mainActivity);
  }
  
  @Override
  public void run()
  {
    // Keeps the activity reachable while queued; startTask runs on whichever thread executes
    // this.
    this.activity.startTask();
  }
}
