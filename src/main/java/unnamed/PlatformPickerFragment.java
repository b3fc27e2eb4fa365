/*
 * Shows a searchable list of platforms. The adapter starts with every platform, and each edit of
 * the search field rebuilds its names from ChannelInfo.packageNames with a case-insensitive
 * substring match, keeping the all-platforms entry first. Picking a row is handled by the
 * adapter's listeners through the host.
 */
package unnamed;

import com.solrefen.botmarket.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PlatformPickerFragment extends BaseFragment {
    private String allLabel;
    private PlatformListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here because onViewCreated, which runs next, passes it to the adapter and to the
        // search filter.
        allLabel = getContext().getResources().getString(R.string.allPlatforms);
        return this.inflater.inflate(R.layout.platform_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView appsRecyclerView = (RecyclerView) view.findViewById(R.id.platformList);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        appsRecyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(appsRecyclerView.getContext(), layoutManager.getOrientation());
        appsRecyclerView.addItemDecoration(itemDecoration);
        adapter = new PlatformListAdapter(inflater, host, allLabel);
        appsRecyclerView.setAdapter(adapter);

        EditText editText = (EditText) view.findViewById(R.id.platformSearch);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Filtering starts from the full key set, not the list on screen, so deleting
                // characters widens the results again; an empty field matches every name.
                String input = s.toString();
                final Set<String> names = ChannelInfo.packageNames.keySet();
                List<String> filtered = new ArrayList<>();
                // Kept first because the adapter treats position 0 as the all-platforms row.
                filtered.add(allLabel);
                for (String name : names) {
                    // toLowerCase uses the default locale on both sides.
                    if (name.toLowerCase().contains(input.toLowerCase())) {
                        filtered.add(name);
                    }
                }
                // The adapter's list is updated in place and the whole list is redrawn.
                adapter.names.clear();
                adapter.names.addAll(filtered);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
