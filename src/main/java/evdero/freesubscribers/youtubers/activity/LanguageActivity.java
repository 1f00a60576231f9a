package evdero.freesubscribers.youtubers.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import evdero.freesubscribers.youtubers.MainNewActivity;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

/**
 * Language choice after sign-in. The chosen code is stored in "Language", the locale is applied,
 * and MainNewActivity opens.
 */
public class LanguageActivity extends BaseActivity {

    private SharedPreferencesApp mPref;
    private RadioGroup mLanguageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mPref = new SharedPreferencesApp(LanguageActivity.this);
        mLanguageGroup = (RadioGroup) findViewById(R.id.rg_language);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each radio button carries its language code as its tag; English is checked at
                // start, so one is always checked.
                RadioButton checked = (RadioButton) findViewById(mLanguageGroup.getCheckedRadioButtonId());
                setLocale((String) checked.getTag());
                startActivity(new Intent(LanguageActivity.this, MainNewActivity.class));
                finish();
            }
        });
    }

    public void setLocale(String lang) {
        mPref.setPreferences("Language",lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
}
