/*
 * Lets the user pick people from the phone's address book and hands the picks back to the caller.
 * After READ_CONTACTS is granted, loadContacts runs a ContactsLoader that fills contactsAdapter
 * and reports progress in progressText. Typing in the search box filters the adapter's list in
 * place. Tapping the done item returns the adapter's selected contacts under "SelectedContacts"
 * with RESULT_OK, or RESULT_CANCELED when none are chosen, and finishes. It also shows an image
 * returned for request codes 200 or 500 in upload_image, and a snackbar when a service call
 * succeeds.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.contact.AddressBookDemoAdapter;
import com.app.mazade.ubuy.contact.ContactsList;
import com.app.mazade.ubuy.contact.ContactsLoader;
import com.app.mazade.ubuy.custom.view.StickyHeaderLayoutManager;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.io.File;

public class ContatPickerActivity extends BaseActivity {

    /**
     * The image last returned to onActivityResult.
     */
    public File imageFile;
    /**
     * Read when a request code 500 result arrives. It must already hold the file's URI by then,
     * because that branch ignores the result Intent.
     */
    public Uri imageUri;
    public final int requestCode = 1000;


    public EditText searchEdit;
    public RecyclerView recyclerView;
    public TextView progressText;
    /**
     * The loader that is running or ran last; loadContacts cancels it if unfinished before
     * starting a new one.
     */
    public ContactsLoader contactsLoader;
    /**
     * Its selectedContacts list is what the done action returns.
     */
    public AddressBookDemoAdapter contactsAdapter;

    public ImageLoader imageLoader;

    /** Loads the address book, asking for it first (the answer comes to onRequestPermissionsResult, code 1). */
    private void initViews() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts("");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // For code 200, the picked content URI is resolved to a file path through the
                // MediaStore DATA column.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(
                        this,
                        selectedImage, filePathColumn, null, null, null);
                // loadInBackground runs the query synchronously on the calling thread.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath = cursor.getString(column_index);
                cursor.close();
                imageFile = new File(picturePath);
                imageLoader
                        .displayImage("file://"+imageFile.getAbsolutePath(), (ImageView) findViewById(R.id.upload_image));
            } else if (requestCode == 500) {
                imageFile = new File(imageUri.getPath());
                imageLoader
                        .displayImage("file://"+imageFile.getAbsolutePath(), (ImageView) findViewById(R.id.upload_image));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext=this;
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_contacts_picker);
        Toolbar toolbar = findViewById(R.id.picker_toolbar);
        // The toolbar gets its own copy of menu_main and sends its clicks to
        // onOptionsItemSelected, so the done item works from the toolbar as well as from the
        // options menu.
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupNavigationDrawer(33, new Intent(this,ContatPickerActivity.class));

        searchEdit = (EditText) findViewById(R.id.txt_filter);
        progressText = (TextView) findViewById(R.id.txt_load_progress);
        // Starts with an empty list, which the ContactsLoader started from initViews fills.
        contactsAdapter = new AddressBookDemoAdapter(this, new ContactsList());
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        recyclerView.setAdapter(contactsAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters through the adapter; no new loader is started.
                contactsAdapter.filterContacts(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs last so that contactsAdapter exists before loadContacts hands it to the loader.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // An empty selection is reported as cancelled rather than as an empty list.
            if (contactsAdapter.selectedContacts.contacts.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                Intent intent = new Intent();
                // InvitationsActivity reads its contacts from this same key.
                intent.putParcelableArrayListExtra("SelectedContacts", contactsAdapter.selectedContacts.contacts);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts("");
                } else {
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        // Every successful service response shows the p_slip_upload message.
        SnackBarCreate.showSnackBar(this,null,getString(R.string.p_slip_upload),0);
    }

    public final void loadContacts(String filterText) {
        // An AsyncTask can run only once, so each call builds a new ContactsLoader. An unfinished
        // earlier loader is first cancelled with interruption allowed.
        if (contactsLoader != null && contactsLoader.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                contactsLoader.cancel(true);
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }
        try {
            // A null filter becomes the empty string, the same value initViews and the permission
            // callback pass for an unfiltered load.
            if(null == filterText) {
                filterText = "";
            }
            contactsLoader = new ContactsLoader(this, contactsAdapter);

            // Assigned before execute so the loader has the text view from the start of its run.
            contactsLoader.statusView = progressText;
            contactsLoader.execute(filterText);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
}
