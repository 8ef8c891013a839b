package com.gmail.bunterdickhaeuter.verbos;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    TextView copyrightView;
    TextView appNameView;
    TextView versionView;
    TextView loadingView;
    Timer mTimer;

    /** Change the language of app at run time **/
    public void setLanguage(String language) {
        // An empty code returns before saving or touching the locale, so the stored value and the
        // current configuration stay as they were.
        if(language.equalsIgnoreCase(""))
            return;
        Locale locale = new Locale(language);
        saveLanguage(language);
        Locale.setDefault(locale);
        // Only the locale is set on this fresh Configuration before it is pushed to the base
        // context's resources. Strings looked up after this call resolve in that language.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public String getSavedLanguage() {
        SharedPreferences settings = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // Falls back to "es" when no value has been stored yet.
        return settings.getString("pref_idiomamostrar_valor", "es");
    }

    public void saveLanguage(String language) {
        SharedPreferences settings = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pref_idiomamostrar_valor", language);
        editor.commit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        // Runs before the getString calls below, so INFO_DERECHOS and cargando are read in the
        // restored language.
        setLanguage(getSavedLanguage());
        copyrightView = findViewById(R.id.DERECHOS);
        appNameView = findViewById(R.id.NOMBRE_APP_LARGO);
        versionView = findViewById(R.id.VERSION);
        loadingView = findViewById(R.id.LOADING);

        copyrightView.setText(this.getResources().getString(R.string.INFO_DERECHOS));
        appNameView.setText("10.000 verbos en español");

        try {
            PackageInfo packageinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = packageinfo.versionName;
            versionView.setText("Ver: "+version);
        } catch(Exception e){
            versionView.setText("Ver: unkown");
        }

        loadingView.setText(this.getResources().getString(R.string.cargando));

        ValueAnimator colorAnim = ObjectAnimator.ofInt(loadingView, "textColor", 0xffacacac, 0xffff4040);
        colorAnim.setDuration(1000);
        // ArgbEvaluator blends each colour channel separately; plain int interpolation between
        // 0xffacacac and 0xffff4040 would pass through unrelated colours. With REVERSE and
        // INFINITE, the label goes grey to red in 1000 ms, back in 1000 ms, and repeats.
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();

        TimerTask tt = new TimerTask() {
            // Runs on the Timer's own background thread, not the UI thread, 3000 ms after
            // scheduling.
            public void run() {
                Intent intent = new Intent().setClass(SplashActivity.this, DictionaryActivity.class);
                startActivity(intent);
                finish();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(tt, 3000);
    }

    protected void onDestroy() {
        // Leaving or recreating the splash drops its pending task and ends the Timer's thread.
        mTimer.cancel();
        super.onDestroy();
    }
}
