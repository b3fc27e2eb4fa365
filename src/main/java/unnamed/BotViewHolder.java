/*
 * Caches one service row's views, the shared data source and the error text, and normalizes typed
 * URLs.
 */
package unnamed;

import com.solrefen.botmarket.R;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

final class BotViewHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final EditText urlField;
    final CheckBox checkBox;
    final BotDataSource dataSource;
    final String errorMessage;

    // Prefixes "http://" when the text does not already start with "http"
    static String normalizeUrl(final String unnormalized) {
        if (TextUtils.isEmpty(unnormalized)) {
            return "";
        }
        return unnormalized.startsWith("http") ? unnormalized : "http://" + unnormalized;
    }

    BotViewHolder(final View itemView, final BotDataSource dataSource) {
        super(itemView);
        this.dataSource = dataSource;
        icon = (ImageView) itemView.findViewById(R.id.serviceIcon);
        urlField = (EditText) itemView.findViewById(R.id.urlInput);
        checkBox = (CheckBox) itemView.findViewById(R.id.serviceCheckBox);
        // Resolved once per holder so that every bind and keystroke can reuse it.
        errorMessage = itemView.getContext().getString(R.string.invalidUrlError);
    }
}
