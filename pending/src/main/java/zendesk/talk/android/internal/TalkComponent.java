/*
 * Exposes the ZendeskTalk instance and the factories for the call and call-setup components. Its
 * nested Factory builds the whole graph from a CoreModule.
 */
package zendesk.talk.android.internal;

import zendesk.core.CoreModule;
import zendesk.talk.android.internal.call.CallComponent;
import zendesk.talk.android.internal.call.setup.TalkCallSetupComponent;

public interface TalkComponent {
    ZendeskTalk zendeskTalk();

    CallComponent.Factory callComponentFactory();
    TalkCallSetupComponent.Factory talkCallSetupComponentFactory();

    interface Factory {
        TalkComponent create(CoreModule coreModule);
    }
}
