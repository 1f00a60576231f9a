/*
 * Base screen for the app's activities. It leaves creation to the framework and calls
 * Constants.getAll with the activity on every resume, so a subclass that calls super.onResume
 * first has that call made before its own resume work.
 */
package evdero.freesubscribers.youtubers.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import evdero.freesubscribers.youtubers.utils.Constants;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAll(BaseActivity.this);
    }
}
