/*
 * Stand-in for the Zendesk Support SDK's HelpCenterActivity (zendesk.support.guide), which no
 * registry here serves: the Help Center screen (article categories and sections); lists no
 * articles. A support service is not rebuilt; the screen opens empty so that the app's subclass in
 * com.zendesk.rememberthedate.ui runs.
 */
package zendesk.support.guide;

import androidx.appcompat.app.AppCompatActivity;

public class HelpCenterActivity extends AppCompatActivity {
}
