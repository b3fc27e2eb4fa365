/*
 * Builds one row for each known channel, restores each row's saved URL and checked state from a
 * BotDataSource, and shows the rows in a RecyclerView through BotAdapter. The adapter shares the
 * same ServiceItem objects and changes their url and checked fields as the user edits. dataSource
 * must be set before the view is created, because both building the rows and the adapter use it.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceListFragment extends BaseInfoDialogFragment {
    BotDataSource dataSource;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(
                new BotAdapter(
                        buildItems(),
                        inflater,
                        dataSource
                )
        );
    }

    private List<ServiceItem> buildItems() {
        final List<ServiceItem> list = new ArrayList<>();
        // Services appear in packageNames insertion order. Names with no iconIds entry are
        // skipped.
        final Set<String> names = ChannelInfo.packageNames.keySet();
        // Each saved entry is a list holding the URL at index 0 and the checked flag at index 1.
        final Map<String, ArrayList<Object>> states = dataSource.getStates();
        for (final String name : names) {
            final ArrayList<Object> state = states.get(name);
            // A channel with no saved entry starts unchecked, with a null URL.
            if (state == null) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                final Integer colorId = ChannelInfo.iconIds.get(name);
                if (colorId != null) {
                    list.add(
                            new ServiceItem(
                                    colorId,
                                    name
                            )
                    );
                    continue;
                }
                continue;
            }
            // colorId holds the drawable from iconIds that becomes the row's iconRes.
            final Integer colorId = ChannelInfo.iconIds.get(name);
            if (colorId != null) {
                final ServiceItem item = new ServiceItem(
                        colorId,
                        name
                );
                item.url = (String) state.get(0);
                item.checked = (Boolean) state.get(1);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected final int getWidth() {
        // Truncates the product of layoutType and the inherited width ratio, without the narrower
        // ratio that the cursor list dialog uses.
        return (int) (layoutType * getWidthRatio(getContext()));
    }

    @Override
    protected final CharSequence getMessage() {
        return getContext().getString(R.string.serviceListMessage);
    }

    @Override
    protected final int getLayoutResource() {
        return R.layout.service_list_dialog;
    }

    /**
     * This is an inner class, so every item holds a reference to its fragment; checked and url
     * stay mutable so the adapter can change them.
     */
    final class ServiceItem {
        final int iconRes;
        final String name;
        boolean checked;
        String url;

        private ServiceItem(final int iconRes, final String name) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }
}
