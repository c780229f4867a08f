/*
 * Stand-in for the Zendesk Support SDK's RequestListActivity (zendesk.support.requestlist), which
 * no registry here serves: the user's support requests list; lists none. A support service is not
 * rebuilt; the screen opens empty so that the app's subclass in com.zendesk.rememberthedate.ui
 * runs.
 */
package zendesk.support.requestlist;

import androidx.appcompat.app.AppCompatActivity;

public class RequestListActivity extends AppCompatActivity {
}
