/*
 * Scans only the top level of the public Pictures folder, once at creation. The matching paths go
 * into one list that the adapter shows and the click handler indexes, so rows and paths stay in
 * the same order.
 */
package com.syledor.tapatalkpro.photo_selector;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syledor.tapatalkpro.photo_selector.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the pictures on the device; a pick returns it as an Image in extra "image". */
public class PhotoSelectorActivity extends ListActivity {
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles returns null when the folder is missing or can't be read; the loop then runs
        // over an empty array and the list stays empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Case-insensitive match on the whole name's ending: "IMG.JPG", "a.jpeg" and "b.png"
            // pass, "c.gif" does not.
            if (file.getName().matches("(?i).*\\.(jpe?g|png)")) {
                paths.add(file.getPath());
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("image", new Image(paths.get(position))));
        finish();
    }
}
