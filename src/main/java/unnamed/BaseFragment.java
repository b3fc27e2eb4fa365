/*
 * Base fragment that keeps the hosting activity as a FragmentHost while attached, carries
 * primaryColor across state saving, and fades pages in and out. onAttach sets host and an
 * inflater, and onDetach clears host. Between those calls, getFragmentHost falls back to the
 * activity. Subclasses may override isCacheable, which returns false here.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public abstract class BaseFragment extends Fragment {
    protected LayoutInflater inflater;
    protected FragmentHost host;
    /**
     * Zero means unset, so it is neither saved nor restored, because getInt returns 0 for a
     * missing key.
     */
    protected int primaryColor;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (primaryColor != 0) {
            outState.putInt("primary_color", primaryColor);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            int primaryColor = savedInstanceState.getInt("primary_color");
            if (primaryColor != 0) {
                this.primaryColor = primaryColor;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement FragmentHost, or this cast throws ClassCastException.
        host = (FragmentHost) context;
        if (context != null)
            host = (FragmentHost) context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the stored host, else the activity if it implements FragmentHost, else null, for
     * example after onDetach and before the next onAttach.
     */
    protected final FragmentHost getFragmentHost() {
        if (host != null)
            return host;
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FragmentHost)
            return (FragmentHost) activity;
        return null;
    }

    /**
     * Whether the page may be kept and shown again instead of being built anew.
     */
    protected boolean isCacheable() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // transit and nextAnim are ignored. Entering fades from 0 to 1 over 400 ms and keeps the
        // end state; leaving fades from 1 to 0 with acceleration and does not keep it.
        Animation anim;
        if (enter) {
            anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(400);
            anim.setStartOffset(0);
            anim.setFillAfter(true);
        } else {
            anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setStartOffset(0);
            anim.setDuration(400);
            anim.setFillAfter(false);
        }
        return anim;
    }
}
