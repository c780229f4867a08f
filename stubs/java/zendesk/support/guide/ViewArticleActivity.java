/*
 * Stand-in for the Zendesk Support SDK's ViewArticleActivity (zendesk.support.guide), which no
 * registry here serves: the help-centre article screen; shows no article. A support service is not
 * rebuilt; the screen opens empty so that the app's subclass in com.zendesk.rememberthedate.ui
 * runs.
 */
package zendesk.support.guide;

import androidx.appcompat.app.AppCompatActivity;

public class ViewArticleActivity extends AppCompatActivity {
}
