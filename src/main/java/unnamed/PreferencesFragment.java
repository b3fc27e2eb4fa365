/*
 * Shows the first-run intro pager and drives it with one button. Each press moves to the next page
 * until the last page the adapter counts. On that page a press records the intro as shown and pops
 * this fragment off the back stack. A page listener keeps the button label in step with the page,
 * whether the page changed by button or by swipe.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrefen.android.settings.BotBoxPreferenceManager;
import com.solrefen.botmarket.R;

/**
 * The first-run screen: the intro pages and a button that goes through them. Finishing it marks
 * it shown, so it does not come back.
 */
public class PreferencesFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.inflater.inflate(R.layout.first_run, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.intro_pager);
        final Button nextButton = (Button) view.findViewById(R.id.intro_next);
        pager.setAdapter(new IntroPagerAdapter(inflater));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount is three, so a press at position 0 or 1 advances and a press at
                // position 2 finishes.
                if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    BotBoxPreferenceManager.markShown();
                    getFragmentManager().popBackStack();
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, positions 0 and 1 show intro_next and position 2 shows
                // intro_done.
                nextButton.setText(position < pager.getAdapter().getCount() - 1 ? R.string.intro_next : R.string.intro_done);
            }
        });
    }
}
