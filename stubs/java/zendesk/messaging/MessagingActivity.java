/*
 * Stand-in for the Zendesk messaging SDK's chat screen (zendesk.messaging.MessagingActivity),
 * which no registry here serves. The chat service is not rebuilt: the screen opens, empty.
 */
package zendesk.messaging;

import androidx.appcompat.app.AppCompatActivity;

public class MessagingActivity extends AppCompatActivity {
}
