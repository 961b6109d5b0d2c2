/*
 * Lets the user edit one homework text, save it under a name, open a saved one, clear it or share
 * it as plain text. onCreate builds a scrolling layout with an optional banner, an open button, a
 * clear button, a title and a multi-line editor that starts with the draft from HomeworkCreator.
 * Action-bar items and the two buttons lead to SelectDraft, SaveDraft, ClearDraft or a share
 * chooser. Every path finds the editor through view id 4, so that id is the shared link between
 * the methods. Reading, saving and clearing all go through HomeworkCreator, and a toast reports
 * its text after a save.
 */
package com.wellaro.tesla;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.homework.HomeworkCreator;
import com.wellaro.style.style;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeworkActivity extends ActionBarActivity implements View.OnClickListener{
	
	Context mycontext;
	View.OnClickListener myclickevent;
	private String path;
	/**
	 * File names shown in the open dialog; SelectDraft clears and refills this list, and the item
	 * listener reads it by the same position the adapter shows.
	 */
	List values =new ArrayList<String>();
	style stylecomponents = new style(); // API to paint aimages, buttons, edit

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mycontext = this;
		myclickevent = this;
		
		LinearLayout linearMain;
		linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);

		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);
		linearMain.addView(sv);

		// Place banner
		if (!this.getString(R.string.add_unit).contentEquals("premium")) {
			String idbanner = this.getString(R.string.add_unit);
			ll.addView(stylecomponents.CreateAdview(idbanner, mycontext)); // banner
																			// of
																			// the
																			// app
		}
		
		String strmenuopen = this.getString(R.string.btn_menuopen);
		// The "1" and "2" given here are the ids that onClick compares as 1 and 2 to choose open
		// or clear.
		ll.addView(stylecomponents.CreateButtonA(strmenuopen, "1", mycontext,
				myclickevent));
		String strmenudelete = this.getString(R.string.btn_deletedraft);
		ll.addView(stylecomponents.CreateButtonA(strmenudelete, "2", mycontext,
				myclickevent));

		String strtitlecalculation = this
				.getString(R.string.txt_titlecalculations);
		ll.addView(stylecomponents.CreateTxtView(strtitlecalculation, 20,
				mycontext));
		
		HomeworkCreator homeworkFull = new HomeworkCreator();
		
		EditText etdraft = new EditText(this);
		// Id 4 is how share, ReadHomework, ClearDraft and SaveDraft find this editor, so changing
		// it means changing all of those lookups.
		etdraft.setId(4);
		etdraft.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		etdraft.setText(homeworkFull.getHomeworkDraft(this));
		ll.addView(etdraft);

		// linear fondo opcion
		linearMain = stylecomponents.SetFondo(linearMain);
		setContentView(linearMain);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homework, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean valor = true;
		
		int id = item.getItemId();
		if (id == R.id.action_share) {
			// The cast to TextView works because EditText is a TextView subclass.
			TextView simpleText = (TextView) findViewById(4);
			String myHomework = simpleText.getText().toString(); 

			Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_SEND);
		    sendIntent.putExtra(Intent.EXTRA_TEXT, myHomework);
		    sendIntent.setType("text/plain");
		    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.str_share)));
			
		} else if (id == R.id.action_save) {
		
			SaveDraft();
			
		} else if (id == R.id.action_open) {
			
			SelectDraft();
			
		} else if (id == R.id.action_clear) {
			ClearDraft();
		} else {
			// Items not handled above go to the superclass, whose result is then returned.
			valor = super.onOptionsItemSelected(item);
		}

		return valor;
	}

	@Override
	public void onClick(View v) {
		// Two separate checks; a view with any other id is ignored.
		if (v.getId() == 1)
			SelectDraft();
		if (v.getId() == 2)
			ClearDraft();
		
	}

	private void SelectDraft() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_listhm);
		dialog.setTitle(this.getString(R.string.btn_menuopen));

		// Check button is cancelled
		Button dialogBtnCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		dialogBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The folder is built from the application_name string, and the title then shows the full
		// path.
		String path = "/sdcard/" + this.getString(R.string.application_name)
				+ "/homework"; // FIX ME read path from setting or preference
								// file
		
		this.setTitle(path);

		File dir = new File(path);
		// An unreadable folder only marks the title; listing still runs, and File.list returns
		// null on failure, which leaves the list empty.
		if (!dir.canRead())
			this.setTitle(this.getTitle() + " (inaccessible)");

		values.clear();

		String[] list = dir.list();

		if (list != null) {
			for (String file : list) {
				// Hidden entries and draft files are left out; for example ".nomedia" and
				// "drafthomework1" are skipped while "algebra" is kept.
				if (!file.startsWith(".") && !file.startsWith("drafthomework"))
					values.add(file);
			}
		}
		// Sorting happens before the adapter is built, so each position matches what is shown.
		Collections.sort(values);

		// fill dialog list
		final ListView listhm = (ListView) dialog.findViewById(R.id.listas);
		final ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_2, android.R.id.text1, values);
		listhm.setAdapter(adapter);

		listhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final String archivo = (String) values.get(position);
				ReadHomework(archivo);
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	private void ReadHomework(String archivo) {
		EditText contDraft = (EditText) findViewById(4);
		HomeworkCreator homeworkFull = new HomeworkCreator();
		
		contDraft.setText(homeworkFull.readHomeworkDraft(this, archivo));
	}

	private void ClearDraft() {
		TextView simpleText = (TextView) findViewById(4);
		simpleText.setText("");
		
		HomeworkCreator homeworkFull = new HomeworkCreator();
		homeworkFull.clearHomework(this);
	}

	private void SaveDraft() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_save);
		dialog.setTitle(this.getString(R.string.txt_titlesave));

		final EditText nameDraft = (EditText) dialog
				.findViewById(R.id.etdraftname);
		// The editor is captured now, but its text is read only when OK is pressed.
		final EditText contDraft = (EditText) findViewById(4);

		Button dialogButton = (Button) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty name nothing is saved and the dialog stays open.
				if (nameDraft.getText().toString().length() > 0) {
					SaveHomework(nameDraft.getText().toString(), contDraft.getText().toString());
					dialog.dismiss();
				}
			}
		});

		Button dialogBtnCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		dialogBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	private void SaveHomework(String nombre, String contenido) {
		Context context = getApplicationContext();
		
		HomeworkCreator homeworkFull = new HomeworkCreator();
		homeworkFull.saveHomework(this, nombre, contenido);
		
		// The toast shows whatever getErrorsHomework returns after the save call.
		CharSequence text = homeworkFull.getErrorsHomework();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
