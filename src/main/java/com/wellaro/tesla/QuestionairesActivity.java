/*
 * Builds a quiz from an exam asset at start. Each question tag adds its text and a radio group,
 * each following option tag adds a radio button to that group, and the question's answer attribute
 * is kept alongside. questions and answers grow together, so index i of one belongs to index i of
 * the other. The check button counts the right answers and shows that count out of the total.
 */
package com.wellaro.tesla;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaro.style.style;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The quiz of the exam asset: each question with its options, and the score of the answers.
 * A question's answer is the 1-based position of its right option.
 */
public class QuestionairesActivity extends ActionBarActivity implements View.OnClickListener {
	style stylecomponents = new style();
	List<RadioGroup> questions = new ArrayList<RadioGroup>();
	List<Integer> answers = new ArrayList<Integer>();
	TextView tvScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);
		linearMain.addView(sv);

		// The same exam file whose presence shows the quiz button
		String strExam;
		// A defaultlanguage of "off", in any letter case, picks exam.xml. Any other value picks
		// the file with that suffix, so "es" picks exam_es.xml.
		if (getString(R.string.defaultlanguage).compareToIgnoreCase("off") == 0)
			strExam = "exam.xml";
		else
			strExam = "exam_" + getString(R.string.defaultlanguage) + ".xml";
		try {
			InputStream stream = getAssets().open(strExam);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(stream, null);
				// Null until the first question, so options before it are ignored.
				RadioGroup group = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG)
						continue;
					if (parser.getName().equals("question")) {
						ll.addView(stylecomponents.CreateTxtView(parser.getAttributeValue(null, "text"), 20, this));
						group = new RadioGroup(this);
						questions.add(group);
						// answer must be an integer. parseInt throws otherwise, and the catch
						// below does not cover that exception.
						answers.add(Integer.parseInt(parser.getAttributeValue(null, "answer")));
						ll.addView(group);
					} else if (parser.getName().equals("option") && group != null) {
						RadioButton option = new RadioButton(this);
						// nextText reads the option's text and moves the parser to its end tag, so
						// the loop continues after it.
						option.setText(parser.nextText());
						group.addView(option);
					}
				}
			} finally {
				stream.close();
			}
		} catch (XmlPullParserException | IOException e) {
			// On a read or parse error, the questions built so far stay and the button is still
			// added.
			e.printStackTrace();
		}

		ll.addView(stylecomponents.CreateButtonA("Check answers", "1", this, this));
		tvScore = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
		ll.addView(tvScore);
		setContentView(stylecomponents.SetFondo(linearMain));
	}

	// An unanswered question counts as wrong
	@Override
	public void onClick(View v) {
		int right = 0;
		for (int i = 0; i < questions.size(); i++) {
			RadioGroup group = questions.get(i);
			// getCheckedRadioButtonId is -1 when nothing is checked, which finds no view.
			View checked = group.findViewById(group.getCheckedRadioButtonId());
			// Example: a checked third option has child index 2, which matches an answer of 3.
			if (checked != null && group.indexOfChild(checked) + 1 == answers.get(i))
				right++;
		}
		tvScore.setText(right + " / " + questions.size());
	}
}
