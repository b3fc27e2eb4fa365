/*
 * Deletes the icon file uploadIcon wrote when the upload fails. With DeleteOnSuccessListener, this
 * removes the file on either outcome.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.File;

final class DeleteOnErrorListener implements Response.ErrorListener {
    final BotBoxSubmitFragment fragment;
    final File file;

    DeleteOnErrorListener(BotBoxSubmitFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    final public void onErrorResponse(VolleyError error) {
        file.delete();
    }
}
