/*
 * Binds each ServiceItem to a recycled row holding an icon, a URL field and a checkbox, and pushes
 * every change back into both the item and the shared BotDataSource. Typing a non-empty URL checks
 * the row and stores the normalized link; clearing the field unchecks the row and stores null.
 * Because rows are recycled, each bind first detaches the previous item's checkbox listener and
 * text watcher, then sets the values, then attaches new listeners bound to the current item. The
 * error marker follows one rule on bind and a looser one while typing.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

final class BotAdapter extends RecyclerView.Adapter {

    private List<ServiceListFragment.ServiceItem> items;
    private LayoutInflater inflater;
    private final BotDataSource dataSource;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BotViewHolder viewHolder = (BotViewHolder) holder;
        final ServiceListFragment.ServiceItem item = items.get(position);

        // Clearing the listener first keeps setChecked from firing the previous item's listener,
        // which would write this item's state into that item.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(item.checked);
        viewHolder.checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            final CompoundButton buttonView, final boolean isChecked
                    ) {
                        item.checked = isChecked;
                        viewHolder.dataSource.setState(
                                item.name,
                                item.url,
                                item.checked
                        );
                    }
                }
        );

        viewHolder.icon.setImageResource(item.iconRes);

        // The watcher is kept in the view's tag so the next bind can find and remove it; otherwise
        // watchers would pile up and edits would also update earlier items.
        final TextWatcher watcher = (TextWatcher) viewHolder.urlField.getTag();
        if (watcher != null) {
            viewHolder.urlField.removeTextChangedListener(watcher);
        }

        final String url = TextUtils.isEmpty(item.url) ? "" : item.url;
        viewHolder.urlField.setText(BotViewHolder.normalizeUrl(url));

        final boolean selected = item.checked;
        final boolean emptyUrl = TextUtils.isEmpty(viewHolder.urlField.getText());
        final boolean wrongFormat = emptyUrl ?
                false : !Patterns.WEB_URL.matcher(viewHolder.urlField.getText()).matches();
        final boolean invalidInputShouldHighlight = selected ? (emptyUrl || wrongFormat) : (!emptyUrl);

        if (invalidInputShouldHighlight) {
            viewHolder.urlField.setError(viewHolder.errorMessage);
        } else {
            viewHolder.urlField.setError(null, null);
        }

        final TextWatcher newWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(
                    final CharSequence s, final int start, final int count, final int after
            ) {
                // do nothing
            }

            @Override
            public void onTextChanged(
                    final CharSequence s, final int start, final int before, final int count
            ) {
                // do nothing
            }

            @Override
            public void afterTextChanged(final Editable s) {
                final boolean emptyUrl = TextUtils.isEmpty(s);
                final boolean wrongFormat = emptyUrl ?
                        false : !Patterns.WEB_URL.matcher(
                                BotViewHolder.normalizeUrl(s.toString())).matches();

                // When setChecked changes the box, setState runs a second time through the
                // checkbox listener, with the same name, url and checked value.
                if (!emptyUrl) {
                    item.url = BotViewHolder.normalizeUrl(s.toString());
                    viewHolder.dataSource.setState(
                            item.name,
                            item.url,
                            true
                    );
                    viewHolder.checkBox.setChecked(true);
                } else {
                    item.url = null;
                    viewHolder.dataSource.setState(
                            item.name,
                            item.url,
                            false
                    );
                    viewHolder.checkBox.setChecked(false);
                }

                // Empty text never shows an error while typing. Any other text has just checked the
                // row, so only a malformed link is flagged.
                if (wrongFormat) {
                    viewHolder.urlField.setError(viewHolder.errorMessage);
                } else {
                    viewHolder.urlField.setError(null, null);
                }
            }
        };

        // This is added only after setText, and the tag lets the next bind remove it.
        viewHolder.urlField.addTextChangedListener(newWatcher);
        viewHolder.urlField.setTag(newWatcher);
    }

    BotAdapter(
            final List<ServiceListFragment.ServiceItem> items, final LayoutInflater inflater, final BotDataSource dataSource
    ) {
        this.items = items;
        this.inflater = inflater;
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        final View view = inflater.inflate(R.layout.service_list_item, parent, false);
        return new BotViewHolder(view, dataSource);
    }
}
