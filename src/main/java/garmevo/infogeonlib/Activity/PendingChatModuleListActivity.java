package garmevo.infogeonlib.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of module chats with unread messages.
 * No content of its own yet: the screen shows only its label.
 */
public class PendingChatModuleListActivity extends AppCompatActivity {
}
