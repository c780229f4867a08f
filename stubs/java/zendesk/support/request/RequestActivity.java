/*
 * Stand-in for the Zendesk Support SDK's RequestActivity (zendesk.support.request), which no
 * registry here serves: the support request (ticket) conversation screen; sends nothing. A support
 * service is not rebuilt; the screen opens empty so that the app's subclass in
 * com.zendesk.rememberthedate.ui runs.
 */
package zendesk.support.request;

import androidx.appcompat.app.AppCompatActivity;

public class RequestActivity extends AppCompatActivity {
}
