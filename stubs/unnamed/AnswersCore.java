// Stand-in for Answers' analytics manager: holds the event recorder.
package unnamed;

public class AnswersCore {

    public final EventRecorder recorder = new EventRecorder();
}
