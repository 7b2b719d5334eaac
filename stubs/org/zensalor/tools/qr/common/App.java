/*
 * Stand-in for the QR module's App (the Application base that readies the scanner's picture
 * directory and its saved scan records): the module's sources can't be had here.
 */
package org.zensalor.tools.qr.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nothing here sets scan_pic_dir, gson, sp or editor; they must be filled before createTempDir or
 * readFromSp, which drops and deletes unparsable saved records.
 */
public class App extends Application {
	/** Key in sp of the saved scan records (a JSON array of strings). */
	protected static final String KEY_RECORDS = "records";
	/** Name of the scanner's picture directory, made under the app's external or internal cache. */
	public String scan_pic_dir;
	public Gson gson;
	public SharedPreferences sp;
	public SharedPreferences.Editor editor;
	/** Scan results read from sp, oldest first. */
	public List<String> scanRecords = new ArrayList<String>();

	public void createTempDir() {
		File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File dir = new File(base, scan_pic_dir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.w("App", "cannot make " + dir);
		}
	}

	public void readFromSp() {
		scanRecords = new ArrayList<String>();
		String json = sp.getString(KEY_RECORDS, null);
		if (json == null) {
			return;
		}
		try {
			String[] saved = gson.fromJson(json, String[].class);
			if (saved != null) {
				scanRecords.addAll(Arrays.asList(saved));
			}
		} catch (JsonParseException e) {
			Log.w("App", "bad scan records dropped", e);
			editor.remove(KEY_RECORDS).commit();
		}
	}
}
