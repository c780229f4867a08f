/*
 * Turns setup inputs into an optional next step, returning null when no step applies. A successful
 * line status that carries consent data gives a Consent step wrapping that data. Setup data with
 * permissions not granted gives the Permissions singleton.
 */
package zendesk.talk.android.internal.call.setup;

import zendesk.talk.android.LineStatusResult;

public final class TalkCallSetupStateProcessorKt {

  public static final TalkCallSetupState.Loaded.Step stepFromLineStatus(LineStatusResult.Success success) {
    return consentStepOrNull(success);
  }

  public static final TalkCallSetupState.Loaded.Step stepFromSetupData(SetupData setupData) {
    return permissionsStepOrNull(setupData);
  }

  public static final TalkCallSetupState.Loaded.Step consentStepOrNull(LineStatusResult.Success status) {
    // getConsent is read twice. A non-null value becomes the Consent step's payload, and null
    // yields no step.
    return status.getConsent() != null ? new TalkCallSetupState.Loaded.Step.Consent(status.getConsent()) : null;
  }

  public static final TalkCallSetupState.Loaded.Step permissionsStepOrNull(SetupData setupData) {
    // Only a false result gives the Permissions step. For example, granted permissions (true)
    // return null, which means no step is needed.
    return setupData.getPermissionsGranted() == false ? TalkCallSetupState.Loaded.Step.Permissions.INSTANCE : null;
  }
}
