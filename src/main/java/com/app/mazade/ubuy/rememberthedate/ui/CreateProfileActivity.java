/*
 * Screen that collects a name and an email, with a profile image picker and an optional Freshchat
 * hand-off. A fragment supplies OK and Cancel buttons, and OK calls saveProfile. When the screen
 * was opened for chat and the chat is flagged as new, saveProfile resets and refills the Freshchat
 * user at most once per inactivity window, schedules the conversation list and finishes. The image
 * button opens a chooser of camera apps plus a gallery pick. The camera target URI is kept in
 * imageUri across recreation, so onActivityResult can load either source and show it scaled to
 * 120x120.
 */
package com.app.mazade.ubuy.rememberthedate.ui;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.android.material.textfield.TextInputLayout;
import com.telsavio.R;
import com.telsavio.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateProfileActivity extends AppCompatActivity {

    /**
     * Kept only in memory and reapplied in onResume; it is not written to the saved state.
     */
    public Bitmap selectedBitmap;
    /**
     * Camera output target set by openImageSourceChooser, saved and restored through the instance
     * state under image_uri.
     */
    public Uri imageUri;

    /**
     * Reads the current Freshchat user, sets the first name and email, and writes the user back.
     * Exceptions are printed and swallowed, so callers cannot tell whether the update applied.
     */
    public static void updateFreshchatUser(Context context, String name, String email){
        try {
            FreshchatUser freshUser = Freshchat.getInstance(context).getUser();
            freshUser.setFirstName(name);
            freshUser.setEmail(email);
            Freshchat.getInstance(context).setUser(freshUser);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A framework Fragment added with getFragmentManager; it acts as its own click listener and
     * text watcher.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener, TextWatcher {
        public TextInputLayout emailLayout;
        public EditText emailText;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_create_profile, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.ok).setOnClickListener(this);
            view.findViewById(R.id.cancel).setOnClickListener(this);
            emailLayout = view.findViewById(R.id.label_email);
            emailText = view.findViewById(R.id.emailText);
            // Registered after emailLayout is found, because onTextChanged dereferences it.
            emailText.addTextChangedListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // OK assumes the host is CreateProfileActivity; the cast fails with any other host.
            if (id == R.id.ok) {
                ((CreateProfileActivity) getActivity()).saveProfile();
            } else if (id == R.id.cancel) {
                getActivity().finish();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears any email error as soon as the text changes, including the one set by the
            // save menu item.
            emailLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Rebuilds the base context with the locale found at the user's language index in
     * languageCodes; that index must be within the array.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(com.app.mazade.ubuy.utils.Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(newBase)]));
    }

    public final void onImageClick(View view) {
        openImageSourceChooser();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public final void showFreshchatConversations(){
        List<String> tags = new ArrayList<>();
        tags.add("order_queries");
        String orderInfo = "Order Queries";
        // Limits the conversation list to the order_queries tag, titled Order Queries.
        ConversationOptions conversationOptions = new ConversationOptions().filterByTags(tags, orderInfo);
        Freshchat.showConversations(CreateProfileActivity.this, conversationOptions);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity closes.
        com.app.mazade.ubuy.utils.Utils.hideKeyboard(this);
        super.finish();
    }

    public final void openImageSourceChooser(){
        String intentAction = "android.intent.action.GET_CONTENT";
        final File root = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Uses a fixed file name, so each camera capture overwrites the previous one.
        imageUri = Uri.fromFile(new File(root, "profile.png"));
        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Makes one copy of the capture intent per camera activity, each pinned to its component
        // and told to write to imageUri, so every camera shows as its own chooser entry.
        final List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        for(ResolveInfo res : listCam) {
            final String packageMane = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageMane);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(intentAction);
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        // The gallery pick is the chooser's main intent; the camera intents are offered alongside
        // it as initial intents.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        // Request code 1001 is the one onActivityResult handles.
        startActivityForResult(chooserIntent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any result arrives, because the activity may be recreated while the
        // camera app is in front.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("image_uri");
        setContentView(R.layout.activity_create_profile);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The click listener is reattached and the last picked bitmap shown again on every resume.
        ImageButton imageButton = findViewById(R.id.imageButton);
        imageButton.setOnClickListener(this::onImageClick);
        if(selectedBitmap != null)
            imageButton.setImageBitmap(selectedBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // The save menu item does not call saveProfile; it only shows the email error text.
            final TextInputLayout emailLayout = findViewById(R.id.label_email);
            emailLayout.setError(getResources().getString(R.string.please_enter_vemail));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void saveProfile(){
        EditText emailText = findViewById(R.id.emailText);
        EditText nameText = findViewById(R.id.nameText);
        // Both the isChat extra and the is_new_chat preference must be true; otherwise the
        // activity just finishes.
        if(getIntent().getBooleanExtra("isChat", false) && PreferenceConnector.getBoolean2(this,"is_new_chat",false)) {

            long currentTimestamp = System.currentTimeMillis(); // Get the current timestamp in milliseconds
            long lastSavedTimestamp = PreferenceConnector.getLong2(this, "last_reset_time", 0L);
            // Inactivity window in minutes, default 2; for example, 2 gives 2 * 60 * 1000 = 120000
            // ms.
            long inactivetime=PreferenceConnector.getInt2(this,"fresh_chat_active_time",2);
            long thresholdTime = inactivetime * 60 * 1000;
            // On allowed debug devices the window is fixed at 600000 ms, whatever the preference
            // says.
            if (Utils.Companion.isDebugDeviceAllowed(this)) {
                thresholdTime = 10 * 60 * 1000;  // 10 minutes in milliseconds for debug mode
            }

            LOG.logMessageWithTag("FreshChat","getFreshchatUserId > "+Freshchat.getInstance(this).getFreshchatUserId());
            // Example: last reset at 1000000, now 1090000, window 120000; the elapsed 90000 is
            // under the window, so no reset happens. A never-saved time of 0 lets the first check
            // pass.
            if (currentTimestamp - lastSavedTimestamp >= thresholdTime) {
                // Save the current timestamp
                PreferenceConnector.saveLong(this, "last_reset_time", currentTimestamp);

                Freshchat.resetUser(this);
                // Refills the freshly reset user with the trimmed name and email from the form.
                updateFreshchatUser(this, nameText.getText().toString().trim(), emailText.getText().toString().trim());

                // modeText only changes the log line below.
                String modeText = "24-minute"; // Default text
                if (Utils.Companion.isDebugDeviceAllowed(this)) {
                    modeText = "5-minute";
                }
                LOG.logMessageWithTag("FreshChat","Reset triggered by " + modeText + " check.");


            }
            // Posted 100 ms later on the main looper, after finish() below has run, whether or not
            // a reset happened.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showFreshchatConversations(), 100);

        }
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation; onCreate reads it back.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks are ignored, leaving the current image.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    final boolean isCamera;
                    // Camera apps given EXTRA_OUTPUT may return no intent, one whose action is
                    // ACTION_IMAGE_CAPTURE, or one with neither action nor data. Anything else is
                    // treated as a gallery pick read from the intent data.
                    if (intent == null) {
                        //Image captured from Camera
                        isCamera = true;
                    } else {
                        final String action = intent.getAction();
                        if (action == null) {
                            // With no action, missing data means the camera and present data means
                            // a gallery pick.
                            isCamera = intent.getData() == null;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }
                    Uri selectedImageUri = null;
                    if (isCamera) {
                        // The camera wrote its photo to the URI passed as EXTRA_OUTPUT.
                        selectedImageUri = imageUri;
                    } else {
                        if(intent != null)
                            selectedImageUri = intent.getData();
                    }
                    try {
                        // Loads the full image, then scales it to 120x120 without filtering and
                        // without keeping the aspect ratio. An IOException is logged and leaves
                        // the previous bitmap in place.
                        Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                        selectedBitmap = Bitmap.createScaledBitmap(selectedImage, 120, 120, false);
                        ((ImageButton)findViewById(R.id.imageButton)).setImageBitmap(selectedBitmap);
                    } catch (IOException e) {
                        ExceptionUtils.logException(e);
                    }
            }
        }
    }
}
