/*
 * Base for the gift pages: it keeps the host FragmentActivity, inflates the layout returned by
 * getLayoutId, hands it to setupViews and returns it as the fragment view. viewDetached is false
 * only between onCreateView and onDestroyView, so subclass listener callbacks can skip view work
 * after teardown.
 */
package appwall.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseGiftFragment extends Fragment {

  public FragmentActivity activity;
  public View contentView;
  public boolean viewDetached = true;

  public abstract int getLayoutId();

  public abstract void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState);

  @Override
  public final Context getContext() {
    return activity;
  }

  @Override
  public final void onAttach(Activity activity) {
    this.activity = (FragmentActivity) activity;
    super.onAttach(activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (activity == null) {
      activity = getActivity();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (activity == null) {
      activity = getActivity();
    }
    contentView = inflater.inflate(getLayoutId(), null);
    // Cleared before setupViews, so callbacks registered during setup already see the view as
    // live.
    viewDetached = false;
    setupViews(contentView, inflater, savedInstanceState);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    viewDetached = true;
    super.onDestroyView();
  }
}
