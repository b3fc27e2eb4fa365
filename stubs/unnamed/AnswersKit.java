// Stand-in for Answers: the installed kit (getInstance()) and its core, made when it is installed.
package unnamed;

import android.content.Context;

public class AnswersKit extends AnalyticsHub.Kit {

    public AnswersCore core;

    public static AnswersKit getInstance() {
        AnswersKit kit = AnalyticsHub.getKit(AnswersKit.class);
        if (kit == null) {
            throw new IllegalStateException("AnswersKit is not installed");
        }
        return kit;
    }

    @Override
    void onInstall(Context context) {
        core = new AnswersCore();
    }
}
