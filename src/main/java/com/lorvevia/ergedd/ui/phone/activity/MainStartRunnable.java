package com.lorvevia.ergedd.ui.phone.activity;

final class MainStartRunnable
  implements Runnable
{
  private final MainActivity activity;
  
  private MainStartRunnable(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static Runnable create(MainActivity mainActivity)
  {
    return new MainStartRunnable(mainActivity);
  }
  
  @Override
  public void run()
  {
    // Keeps the activity reachable while queued; startMainTask runs on whichever thread executes
    // this.
    this.activity.startMainTask();
  }
}
