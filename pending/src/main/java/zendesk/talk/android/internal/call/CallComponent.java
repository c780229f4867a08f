/*
 * Injects call dependencies into TalkCallService and TalkCallActivity. The nested Factory's create
 * takes no arguments.
 */
package zendesk.talk.android.internal.call;

import zendesk.talk.android.internal.call.service.TalkCallService;

public interface CallComponent {
    void injectService(TalkCallService talkCallService);
    void injectActivity(TalkCallActivity talkCallActivity);

    interface Factory {
        CallComponent create();
    }
}
