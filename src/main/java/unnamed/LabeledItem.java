/*
 * Base for items that hold a text label and whose subclasses define validity from an emptiness
 * flag.
 */
package unnamed;

import android.support.annotation.NonNull;

public abstract class LabeledItem {
    protected String label;

    public LabeledItem(@NonNull String label){
        this.label = label;
    }

    public final @NonNull String getLabel() {
        return label;
    }
    public abstract boolean isValid(boolean isEmpty);
}
