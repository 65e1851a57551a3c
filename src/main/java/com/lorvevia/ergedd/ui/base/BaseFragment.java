/*
 * Base fragment that keeps references to its host activity, to itself and to its root view for
 * subclasses, and reports one fixed analytics page name between onResume and onPause. context is
 * filled in onAttach, which runs before onCreate fills activity and fragment, so subclasses can
 * use context earlier. The showError overloads show their toast through the application object, so
 * they need no attached activity. The other overrides only call super and serve as hooks.
 */
package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.data.APIError;
import com.umeng.analytics.MobclickAgent;

/*
* all fragment base class
*/
public class BaseFragment extends Fragment{

    /**
     * Host activity from getActivity(), captured in onCreate; no code here clears it on detach.
     */
    public FragmentActivity activity;
    protected Fragment fragment;
    protected View rootView;
    /**
     * The same host as activity, but set earlier, in onAttach.
     */
    protected Activity context;

    @Override
    public void onInflate(Activity activity, AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(activity, attributeSet, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment and activity stay null until onCreate(Bundle) has run.
        activity = getActivity();
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView holds whatever super returns, which is null with the framework default, so
        // subclasses that build their own view must set rootView themselves.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports this same fixed page name, so onResume() and onPause() must stay paired.
        MobclickAgent.onPageStart("MainScreen"); //手动统计页面("MainScreen"为页面名
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name.
        MobclickAgent.onPageEnd("MainScreen"); 
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty by default; subclasses override it to react when their page is ready.
     */
    public void onPageReady() {

    }

    public void showError(APIError error) {
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            return;
        }
        // Null errors and empty messages are dropped. The toast uses the application from AppInfo
        // rather than context or activity, so it needs no attached host.
        Toast toast = Toast.makeText(AppInfo.getApplication(), error.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showError(ApiErrorMessage apiErrorMessage) {
        if (apiErrorMessage == null || TextUtils.isEmpty(apiErrorMessage.getMessage())) {
            return;
        }
        // Same checks and toast as the APIError overload.
        Toast toast = Toast.makeText(AppInfo.getApplication(), apiErrorMessage.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }
}
