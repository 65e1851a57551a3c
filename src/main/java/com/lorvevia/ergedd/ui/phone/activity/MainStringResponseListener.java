package com.lorvevia.ergedd.ui.phone.activity;

final class MainStringResponseListener
  implements com.android.volley.Response.Listener
{
  private final MainActivity activity;
  
  private MainStringResponseListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public static com.android.volley.Response.Listener create(MainActivity mainActivity)
  {
    return new MainStringResponseListener(mainActivity);
  }
  
  @Override
  public void onResponse(Object response)
  {
    // The response is cast to String, so the request must deliver text.
    MainActivity.access$3200(this.activity, (String)response);
  }
}
