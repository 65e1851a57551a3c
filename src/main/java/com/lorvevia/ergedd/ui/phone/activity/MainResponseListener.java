package com.lorvevia.ergedd.ui.phone.activity;

final class MainResponseListener
  implements com.android.volley.Response.Listener
{
  private final MainActivity activity;
  
  private MainResponseListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static com.android.volley.Response.Listener create(MainActivity mainActivity)
  {
    return new MainResponseListener(mainActivity);
  }
  
  @Override
  public void onResponse(Object response)
  {
    // A non-String response throws ClassCastException before reaching the activity.
    MainActivity.access$3000(this.activity, (String)response);
  }
}
