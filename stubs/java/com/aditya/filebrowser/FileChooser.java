/*
 * Stand-in for the file browser library (not served here): only the members the app calls.
 */
package com.aditya.filebrowser;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files under the external storage whose names end in one of the extensions of the
 * "ALLOWED_FILE_EXTENSIONS" extra (";"-separated), and returns the picked one as the result's
 * data Uri with RESULT_OK.
 */
public class FileChooser extends ListActivity {
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String allowed = getIntent().getStringExtra("ALLOWED_FILE_EXTENSIONS");
        collect(Environment.getExternalStorageDirectory(), allowed == null ? new String[]{""} : allowed.split(";"));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void collect(File dir, String[] extensions) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions);
            } else {
                for (String extension : extensions) {
                    if (child.getName().toLowerCase().endsWith(extension.toLowerCase())) {
                        files.add(child);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(files.get(position))));
        finish();
    }
}
