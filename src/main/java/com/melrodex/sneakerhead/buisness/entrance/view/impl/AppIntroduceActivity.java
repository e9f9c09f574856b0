/*
 * Full-screen intro screen that loops nothing: it plays a bundled video once and then opens
 * HomeActivity and finishes, as the enter button also does. A music button toggles sound by
 * setting the system music stream volume to zero or back to a saved value, and stores the choice
 * in AppSharedPreferences so the next launch starts the same way. onPause saves the playback
 * position and onResume seeks back to it. onDestroy puts the music volume back to the saved value,
 * so muting during the intro does not stay after the screen closes.
 */
package com.melrodex.sneakerhead.buisness.entrance.view.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.ui.custom.FullScreenVideoView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

public class AppIntroduceActivity extends BaseActivity {

    @ViewInject(R.id.videoView)
    private FullScreenVideoView videoView;
    @ViewInject(R.id.btnMusic)
    private ImageView btnMusic;

    /**
     * Music-stream volume to restore when sound is turned back on or the screen is destroyed.
     */
    private int currentVolume;
    private AudioManager mAudioManager;

    /**
     * Playback position in milliseconds, saved in onPause and used by onResume; it is 0 on first
     * show, so the video starts from the beginning.
     */
    private int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView so the first layout pass already lacks
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_app_introduce);
        // init injects the views and sets up the video and audio, and it has to finish before
        // onResume uses videoView.
        init();

        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0); //设置状态栏和导航栏的颜色
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the write permission is checked, but both storage permissions are requested
        // together under request code 1.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, 1);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(time);
        videoView.start();
    }


    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        // The position is read after pausing, so it matches the frame where playback stopped.
        time = videoView.getCurrentPosition();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioManager != null) {
            // Restores whatever volume was last saved, either at init or just before muting.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    @Event(R.id.btnMusic)
    private void btnMusic(View btnMusic) {
        // Toggles from the stored preference rather than from the icon, so the button and the
        // saved setting stay in step.
        if (AppSharedPreferences.getInstance().getIsSound() == true) {
            setNoSound();
        } else {
            setSound();
        }
    }

    private void setSound() {
        AppSharedPreferences.getInstance().setIsSound(true);
        btnMusic.setImageResource(R.drawable.icon_music_open);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    private void setNoSound() {
        // Saves the volume before zeroing it so setSound and onDestroy can put it back: at volume
        // 7, currentVolume becomes 7, the stream goes to 0, and a later setSound sets it to 7
        // again.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AppSharedPreferences.getInstance().setIsSound(false);
        btnMusic.setImageResource(R.drawable.icon_music_close);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    @Event(R.id.btnEnterApp)
    private void btnEnterApp(View view) {
        // Clears fullscreen before leaving so HomeActivity does not inherit a hidden status bar;
        // the completion listener in init does the same.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void init() {
        x.view().inject(this);

        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video plays from inside the APK.
        String url = "android.resource://" + getPackageName() + "/" + R.raw.backgran;
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                Intent intent = new Intent(AppIntroduceActivity.this, HomeActivity.class);
                startActivity(intent);
                AppIntroduceActivity.this.finish();
            }
        });

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  //获取系统的Audio服务
        // Takes the starting volume before applying the saved sound choice; if sound is off,
        // setNoSound reads it again and then mutes.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  //返回当前AudioManager对象的音乐音量

        if (AppSharedPreferences.getInstance().getIsSound() == true) {
            setSound();
        } else {
            setNoSound();
        }
    }


}
