/*
 * Every method here does nothing, so a subclass overrides only the events it needs. The names and
 * parameters follow the Activity lifecycle methods.
 */
package com.syrovia.yfsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏Activity的生命周期回调，渠道按需覆盖
 */
public class ActivityCallbackAdapter {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Does nothing by default, so a subclass must override it to react to the back key.
     */
    public void onBackPressed() {
    }
}
