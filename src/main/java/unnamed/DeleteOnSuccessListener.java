/*
 * Deletes the icon file uploadIcon wrote once the upload succeeds. The response itself is ignored.
 */
package unnamed;

import com.android.volley.Response;

import java.io.File;

final class DeleteOnSuccessListener implements Response.Listener {
    final BotBoxSubmitFragment fragment;
    final File file;

    DeleteOnSuccessListener(BotBoxSubmitFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    final public void onResponse(Object response) {
        file.delete();
    }
}
