/*
 * Runs the music player screen. The activity starts MusicService, connects to it through a
 * MediaBrowserCompat, and builds a MediaControllerCompat once connected. The controller callback
 * then keeps the title, artwork, time labels and seek bar in step with the session. If nothing has
 * played yet, the first loaded child list starts a random track. Gestures on the artwork image
 * pause, play, skip or change the music volume, and buttons and the seek bar send transport
 * commands. A boot counter in SharedPreferences shows a three-step opening dialog on first launch
 * only, and the options menu opens settings, the store page or the privacy policy.
 */
package com.dalvera.music_cafe;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gesture state lives in the fields below and is shared between touch events. mController stays
 * null until the browser connection succeeds, so every handler that can run before that checks it
 * first.
 */
public class MainActivity extends AppCompatActivity
{

    /**
     * These four fields are written on ACTION_DOWN but never read by the gesture logic below.
     */
    private float lastTouchX_flick;
    private float lastTouchY_flick;
    private float currentX_flick;
    private float currentY_flick;

    /**
     * lastTouchX/Y hold the ACTION_DOWN point and currentX/Y the ACTION_UP point, both in view
     * pixels. FlickTouchListener2 shares lastTouchX and currentX with the artwork listener.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float currentX;
    private float currentY;
    /**
     * currentX/Y_volume hold the latest finger position during a drag. The backup pair is the
     * baseline, which moves each time a volume step fires, so one long swipe can give several
     * steps.
     */
    private float currentX_volume;
    private float currentY_volume;
    private float backup_currentX_volume;
    private float backup_currentY_volume;
    /**
     * Assigned at the end of onCreate; the artwork touch listener uses it to read and write the
     * STREAM_MUSIC volume.
     */
    AudioManager gAudioManager;
    /* フリックの初期値 */
    int    InitVal_nBure_Range    = 29;  // 縦横、これ以上の動きは、フリックやドラッグとみなす
    /**
     * Both thresholds are compared against raw pixel distances from MotionEvent.getX/getY, so
     * their real size varies with screen density.
     */
    int    InitVal_nFlick_Length  = 200; // 縦横、これ以上動いているので、フリックとして認識


    /* メニューが選択された値  */
    private final int SET_MENU_CODE = 1;              // 設定メニューと識別するためのコード
    private final int SET_MENU_CODE_POLICY = 2;       // プライバシーポリシーコード



    /**
     * Static, and assigned in onCreate before getBootCount runs; the boot-count helpers fail with
     * a NullPointerException if they are called before that assignment.
     */
    static SharedPreferences prefRW;                    // 動作時にデータ保持するためデータ読み書きクラスのオブジェクト宣言


    ArrayList<String> list2 = new ArrayList<>();

    /**
     * mBrowser is the connection to MusicService. mController is created from its session token in
     * onConnected and drives all playback commands.
     */
    MediaBrowserCompat mBrowser;
    MediaControllerCompat mController;

    ImageButton button_next;
    ImageButton button_prev;
    ImageButton button_play;

    TextView textView_title;
    TextView textView_position;
    TextView textView_duration;

    ImageView imageView;
    ImageView imagePlayPause;


    AdView adView;
    SeekBar seekBar;
    LinearLayout linear_PlayPause;


    /**
     * The order of setup matters: settings are loaded before the sleep flag is read, prefs are
     * opened before the boot count is read, views are found before listeners are set, and the
     * service is started before the browser connects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Copies stored settings into static fields on Pubs; the sleep-mode check below and the
        // touch handler read Pubs.gnSettingVal_SleepMode and gnSettingVal_TouchOperation.
        Pubs.setSettingDataToGlobalVariable(MainActivity.this);


        /* スリープのフラグで　ONかOFFか */
        if ( Pubs.gnSettingVal_SleepMode == Define.ON ) {

            Pubs.logMessageB("スリープモードのフラグはONとして設定");
            Pubs.logMessageB("スリープモードのフラグはONとして設定");
            Pubs.logMessageB("スリープモードのフラグはONとして設定");



            // Keeps the display on while this window is visible. The else branch only logs, so the
            // flag is cleared only later in onActivityResult.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       }
        else
        {
            Pubs.logMessageB("スリープモードのフラグはOFFとして設定");
            Pubs.logMessageB("スリープモードのフラグはOFFとして設定");
            Pubs.logMessageB("スリープモードのフラグはOFFとして設定");
        }

        /* 起動したら端末の「データ保存領域」読み書きするためのクラスのオブジェクト生成するもの */
        prefRW = getSharedPreferences(Define.gstrPreferencesName,Activity.MODE_PRIVATE);

        /* ■ openingダイアログ表示 */
        if ( getBootCount() == 0)
        {
            /* 3枚構成のdialogを表示 */
            CustomDialogFragment_Opening1 dialogFragment = new CustomDialogFragment_Opening1();
            // Opening1's button opens Opening2, whose button opens Opening3, so this one show call
            // starts the whole three-dialog sequence.
            dialogFragment.show(getSupportFragmentManager(), "dialog2");
        }
        // The count is incremented after the zero check, so the opening dialogs appear only on the
        // very first launch. For example, a stored value of 0 shows them and saves 1, and every
        // later launch reads at least 1.
        addBootCount();





        textView_title     = findViewById(R.id.textView_title);
        textView_position  = findViewById(R.id.textView_position);
        textView_duration  = findViewById(R.id.textView_duration);
        button_next        = findViewById(R.id.button_next);
        button_prev        = findViewById(R.id.button_prev);
        button_play        = findViewById(R.id.button_play);
        imageView          = findViewById(R.id.imageView);
        imagePlayPause     = findViewById(R.id.imagePlayPause);
        seekBar            = findViewById(R.id.seekBar);
        linear_PlayPause   = findViewById(R.id.linear_PlayPause);


        // The completion listener is empty; the ad request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        /* admob 広告用のアドービずの独自クラス */
        adView = findViewById(R.id.adView);
        // Loads a banner ad into the layout's AdView; the listener attached next only writes log
        // lines and does not change the UI.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Pubs.logMessageB("onAdLoaded");
            }
            // Codes 0 to 3 each log their own label; any other code logs nothing.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

                if ( errorCode == 0)
                {
                    Pubs.logMessageB(" ERROR_CODE_INTERNAL_ERROR ");
                }
                if ( errorCode == 1)
                {
                    Pubs.logMessageB("ERROR_CODE_INVALID_REQUEST");
                }
                if ( errorCode == 2)
                {
                    Pubs.logMessageB("ERROR_CODE_NETWORK_ERROR");
                }
                if ( errorCode == 3)
                {
                    Pubs.logMessageB("ERROR_CODE_NO_FILL");
                }

            }
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Pubs.logMessageB("onAdOpened");
            }
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Pubs.logMessageB("onAdClicked");
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Pubs.logMessageB("onAdLeftApplication ");
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Pubs.logMessageB("onAdClosed");
            }
        });


        /* ■　スキップ時のグルのルグル表示 */
        linear_PlayPause.setVisibility(View.INVISIBLE);


        // Both skip buttons do nothing until onConnected has built mController.
        button_prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mController != null) { mController.getTransportControls().skipToPrevious(); }
            }
        });

        button_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mController != null) { mController.getTransportControls().skipToNext(); }
            }
        });

                // The seek is sent only when the user lifts the finger, not on every progress
                // change. Progress is in milliseconds, because setMax uses the track duration in
                // ms.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
                public void onStartTrackingTouch(SeekBar seekBar) {}
                public void onStopTrackingTouch(SeekBar seekBar) { if (mController != null) { mController.getTransportControls().seekTo(seekBar.getProgress()); } }
            });




        // Service
        Pubs.logMessageA("サービス起動をチェック！！");// メソッドを呼び出す
        Pubs.logMessageA("サービス起動をチェック！！");// メソッドを呼び出す
        // From Android O the service must be started with startForegroundService and must then
        // call startForeground within the platform's time limit; older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(MainActivity.this, MusicService.class));
        } else {
            startService(new Intent(MainActivity.this, MusicService.class));
        }
        gAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Binding is asynchronous; controller setup and the media subscription happen in
        // connectionCallback once connect() succeeds.
        mBrowser = new MediaBrowserCompat(MainActivity.this, new ComponentName(MainActivity.this, MusicService.class), connectionCallback, null);
        mBrowser.connect();
    }

    /**
     * Builds the controller and registers the UI callback. If the session is already playing, for
     * example when the activity is recreated during playback, the callback is fed the current
     * metadata and state so the screen is filled at once.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback =
        new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                try {


                    mController = new MediaControllerCompat(MainActivity.this, mBrowser.getSessionToken());



                    mController.registerCallback(controllerCallback);

                    if ( (mController.getPlaybackState() != null) && (mController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) ) {

                        controllerCallback.onMetadataChanged(mController.getMetadata());
                        controllerCallback.onPlaybackStateChanged(mController.getPlaybackState());
                    }
                 } catch ( RemoteException e ) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // This call sits outside the try block, so the root is subscribed even when
                // building the controller threw RemoteException.
                mBrowser.subscribe(mBrowser.getRoot(), subscriptionCallback);
            }
        };

    private MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
        new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded( String parentId, List<MediaBrowserCompat.MediaItem> children ) {



                // Only a session with no playback state yet gets a random start, so reconnecting
                // while a track is loaded does not restart music.
                if ( mController.getPlaybackState() == null ) {

                    Random rand = new Random(System.currentTimeMillis());



                    // The index is drawn from 0 to Define.MUSIC_ITEM__COUNT - 1 and used directly
                    // on children, so the loaded list must hold at least that many items or get()
                    // throws IndexOutOfBoundsException.
                    int n = rand.nextInt(Define.MUSIC_ITEM__COUNT);

                    Play(children.get( n ).getMediaId());
                }
            }
        };

    /**
     * Asks the session to load and play the item with this media ID; it needs a non-null
     * mController.
     */
    private void Play(String mediaId)
    {
        MediaControllerCompat.TransportControls controls = mController.getTransportControls();
        controls.playFromMediaId(mediaId, null);
    }

    /**
     * Receives session updates and mirrors them onto the views. The touch listener installed here
     * reads the state from the latest callback.
     */
    private MediaControllerCompat.Callback controllerCallback =
        new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {

                textView_title.setText(   metadata.getDescription().getTitle() );
                imageView.setImageBitmap( metadata.getDescription().getIconBitmap() );
                textView_duration.setText(Long2TimeString(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)));
                // The seek bar range is the track length in milliseconds, cast to int, so seekTo
                // in the seek bar listener sends a millisecond position.
                seekBar.setMax((int)metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            }

            // Each call installs a new touch listener on the artwork that replaces the previous
            // one and captures this call's state. A tap therefore decides between pause and play
            // from the most recent state update, not a live query.
            @Override
            public void onPlaybackStateChanged( PlaybackStateCompat state ) {

                /* おわった状態だと　次の曲にさせる */
                if ( state.getState() == PlaybackStateCompat.STATE_STOPPED ){

                    // A stopped state advances to the next item, so playback continues when a
                    // track ends.
                    mController.getTransportControls().skipToNext();

                }

                /* スワイプ処理 */
                imageView.setOnTouchListener( new View.OnTouchListener() { // タッチした時の処理
                    @Override
                    public boolean onTouch( View v, MotionEvent event ) {


                        /* ■ こちらは、スワイプでの音量変化させるモードの時は、ここで終了させる */
                       if (Pubs.gnSettingVal_TouchOperation == Define.ON)
                       {
                           Pubs.logMessageA("タッチフラグがON・・なので　タッチは無効か");
                           Pubs.logMessageA("タッチフラグがON・・なので　タッチは無効か");
                           Pubs.logMessageA("タッチフラグがON・・なので　タッチは無効か");
                        // While the touch-operation setting is ON, every touch on the artwork is
                        // consumed here and no gesture, tap or volume change runs.
                        return true;
                       }
                       else
                       {
                           Pubs.logMessageA("タッチフラグがOFF・・なので　タッチは有効");
                           Pubs.logMessageA("タッチフラグがOFF・・なので　タッチは有効");
                           Pubs.logMessageA("タッチフラグがOFF・・なので　タッチは有効");

                       }



                        // DOWN records the start point, MOVE handles vertical volume swipes, and
                        // UP classifies the gesture as a tap, a right flick or a left flick.
                        switch ( event.getAction() ) {
                            // タッチした時
                            case MotionEvent.ACTION_DOWN:



                                // タッチしたX座標、Y座標の取得
                                lastTouchX = event.getX();
                                lastTouchY = event.getY();

                                lastTouchX_flick = event.getX();
                                lastTouchY_flick = event.getY();

                                // The DOWN point seeds both the live volume position and the
                                // volume baseline, so the first MOVE measures from where the
                                // finger landed.
                                currentX_volume = event.getX();
                                currentY_volume = event.getY();

                                /* ★ 音量変更の基準座標のバックアップを取る */
                                backup_currentX_volume = event.getX();
                                backup_currentY_volume = event.getY();


                                Pubs.logMessageA("画面を「押しました」="+lastTouchX);


                                break;
                            // 指を動かした時
                            case MotionEvent.ACTION_MOVE:


                                /* ★ スワイプで音量可変とする場合の処理 */
                                currentX_volume = event.getX();
                                // Each MOVE compares the finger with the baseline. For example,
                                // down at y=500 then a move to y=465 is 35 px upward, more than
                                // 30, so the volume goes up one step and the baseline becomes 465.
                                // A later move to 440 is only 25 px, so nothing changes.
                                currentY_volume = event.getY();

                                /* ★ 音量をあげる場合　Y軸が　マイナス方向（上方向 30移動してたら）X軸ドリフト分　20は誤差みとめるものとする */
                                if ((backup_currentY_volume - currentY_volume) > 30 && ( Math.abs(backup_currentX_volume - currentX_volume) < 20 )) {

                                   // Horizontal drift must stay under 20 px from the baseline, so
                                   // diagonal drags do not change the volume.
                                   int iNowStreamMusicVolume;
                                    iNowStreamMusicVolume = gAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
                                    iNowStreamMusicVolume++;

                                    // FLAG_SHOW_UI shows the system volume panel on each step.
                                    gAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iNowStreamMusicVolume, AudioManager.FLAG_SHOW_UI);

                                    // ★ 前回の座標を現在の座標で更新
                                    backup_currentY_volume = event.getY();
                                    // Moving the baseline to the current point means the next step
                                    // needs another 30 px of travel.
                                    backup_currentX_volume = event.getX();

                                }
                                else if ((currentY_volume - backup_currentY_volume) > 30 && ( Math.abs(backup_currentX_volume - currentX_volume) < 20 )) {

                                    // Downward movement of more than 30 px lowers the music volume
                                    // by one step, with the same drift limit and baseline reset.
                                    int iNowStreamMusicVolume;
                                    iNowStreamMusicVolume = gAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
                                    iNowStreamMusicVolume--;

                                    gAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, iNowStreamMusicVolume, AudioManager.FLAG_SHOW_UI);

                                    // ★ 前回の座標を現在の座標で更新
                                    backup_currentY_volume = event.getY();
                                    backup_currentX_volume = event.getX();

                                }
                                break;

                            // 指を話した時
                            case MotionEvent.ACTION_UP:

                                // 離したX座標、Y座標の取得
                                currentX = event.getX();
                                // A gesture counts as a tap when the UP point is within 29 px of
                                // the DOWN point on both axes. For example, down (100,100) and up
                                // (110,120) is a tap; up (100,140) is not, because dy is 40.
                                currentY = event.getY();


                                /* ★ これは単なるタッチと判別する */
                                if( ( Math.abs(lastTouchX - currentX)< InitVal_nBure_Range) && ( Math.abs(lastTouchY - currentY)< InitVal_nBure_Range) )
                                {
                                    Pubs.logMessageA("ただのタッチと認識");

                                    /* タッチ時にルグルグ表示（これ曲スキップ時にも流用） */


                                    /* ステートが　ONか　OFFか */
                                    if (state.getState() == PlaybackStateCompat.STATE_PLAYING)
                                    {
                                        // In the playing state a tap shows the pause icon, plays a
                                        // one-second fade-and-shrink on it, and pauses the
                                        // session.
                                        linear_PlayPause.setVisibility(View.VISIBLE);

                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_pause);
                                        imagePlayPause.setImageBitmap(bitmap);

                                        //「AlphaAnimation」：フェードアウトのアニメーションの設定。
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                        alphaAnimation.setDuration(1000);

                                        // Scales from full size to zero around the view's centre
                                        // (0.5, 0.5 of its own size) while the alpha animation
                                        // fades it, both over 1000 ms.
                                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        scaleAnimation.setDuration(1000);

                                        AnimationSet as = new AnimationSet(false);
                        /* 設定したフェードアウトとスケールのアニメーションを同時に開始させる事が出来る。
                        　つまり、二つのアニメーションの設定をAnimationSetに登録し、リンクさせる。 */
                                        as.addAnimation(alphaAnimation);
                                        as.addAnimation(scaleAnimation);

                        /* startAnimationの引数にフェードアウトとスケールのアニメーション設定を持つAnimationSetを渡す。 */
                                        imagePlayPause.startAnimation(as);
                                        // The overlay made visible above is hidden again when the
                                        // animation ends, so the icon does not stay on screen.
                                        as.setAnimationListener(new AnimationListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                /* アニメの最後に表示を消す */
                                                linear_PlayPause.setVisibility(View.INVISIBLE);

                                            }
                                        });

                                        mController.getTransportControls().pause();


                                    }
                                    else
                                    {
                                        // In any state other than playing, including paused and
                                        // stopped, a tap shows the play icon and starts playback.
                                        linear_PlayPause.setVisibility(View.VISIBLE);

                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_play);
                                        imagePlayPause.setImageBitmap(bitmap);

                                        //「AlphaAnimation」：フェードアウトのアニメーションの設定。
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                        alphaAnimation.setDuration(1000);

                                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        scaleAnimation.setDuration(1000);

                                        AnimationSet as = new AnimationSet(false);
                        /* 設定したフェードアウトとスケールのアニメーションを同時に開始させる事が出来る。
                        　つまり、二つのアニメーションの設定をAnimationSetに登録し、リンクさせる。 */
                                        as.addAnimation(alphaAnimation);
                                        as.addAnimation(scaleAnimation);

                        /* startAnimationの引数にフェードアウトとスケールのアニメーション設定を持つAnimationSetを渡す。 */
                                        imagePlayPause.startAnimation(as);
                                        as.setAnimationListener(new AnimationListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                /* アニメの最後に表示を消す */
                                                linear_PlayPause.setVisibility(View.INVISIBLE);

                                            }
                                        });


                                        mController.getTransportControls().play();

                                    }



                                }




                                /* フリックで前後の　曲へ */
                                /* 算出された　動きの幅の数値が＋か－で判断する */
                                Pubs.logMessageA("フリックの計算の答えは＝"+(currentX- lastTouchX));
                                // The flick checks use only horizontal distance and run after the
                                // tap check. A tap needs |dx| under 29, so a tap never also counts
                                // as a flick. For example, down x=100 and up x=350 gives dx=250,
                                // more than 200, so it skips to the next track.
                                if  ( (currentX - lastTouchX) > InitVal_nFlick_Length )
                                {
                                    Pubs.logMessageA("フリック[→]  次の曲へ早送りをする　");

                                    /* 曲送りだと　ルグルグ表示する */
                                    linear_PlayPause.setVisibility(View.VISIBLE);

                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_next);
                                    imagePlayPause.setImageBitmap(bitmap);

                                    //「AlphaAnimation」：フェードアウトのアニメーションの設定。
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                    alphaAnimation.setDuration(1000);

                                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    scaleAnimation.setDuration(1000);

                                    AnimationSet as = new AnimationSet(false);
                        /* 設定したフェードアウトとスケールのアニメーションを同時に開始させる事が出来る。
                        　つまり、二つのアニメーションの設定をAnimationSetに登録し、リンクさせる。 */
                                    as.addAnimation(alphaAnimation);
                                    as.addAnimation(scaleAnimation);

                        /* startAnimationの引数にフェードアウトとスケールのアニメーション設定を持つAnimationSetを渡す。 */
                                    imagePlayPause.startAnimation(as);
                                    as.setAnimationListener(new AnimationListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            /* アニメの最後に表示を消す */
                                            linear_PlayPause.setVisibility(View.INVISIBLE);

                                        }
                                    });





                                    mController.getTransportControls().skipToNext();

                                }

                                // Leftward travel of more than 200 px skips to the previous track;
                                // movement of 200 px or less either way skips nothing.
                                if  ( (lastTouchX - currentX) > InitVal_nFlick_Length )
                                {
                                    Pubs.logMessageA("フリック[←] 前の曲へ");

                                    /* 曲戻しだと　ルグルグ表示する */
                                    linear_PlayPause.setVisibility(View.VISIBLE);

                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_previous);
                                    imagePlayPause.setImageBitmap(bitmap);

                                    //「AlphaAnimation」：フェードアウトのアニメーションの設定。
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                                    alphaAnimation.setDuration(1000);

                                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    scaleAnimation.setDuration(1000);

                                    AnimationSet as = new AnimationSet(false);
                        /* 設定したフェードアウトとスケールのアニメーションを同時に開始させる事が出来る。
                        　つまり、二つのアニメーションの設定をAnimationSetに登録し、リンクさせる。 */
                                    as.addAnimation(alphaAnimation);
                                    as.addAnimation(scaleAnimation);

                        /* startAnimationの引数にフェードアウトとスケールのアニメーション設定を持つAnimationSetを渡す。 */
                                    imagePlayPause.startAnimation(as);
                                    as.setAnimationListener(new AnimationListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            /* アニメの最後に表示を消す */
                                            linear_PlayPause.setVisibility(View.INVISIBLE);

                                        }
                                    });


                                    mController.getTransportControls().skipToPrevious();

                                }


                                // These log lines run after every UP event, whether or not a tap
                                // or flick was recognized.
                                Pubs.logMessageA("なんにも　認識しなかったのかも・・");
                                Pubs.logMessageA("ーーーーーーーーーーーーーーーーーーーー");
                                Pubs.logMessageA("　");

                                break;

                        }

                        // Returning true claims the whole gesture. If ACTION_DOWN were not
                        // consumed, the non-clickable ImageView would not receive the later MOVE
                        // and UP events that the volume and flick logic need.
                        return true;  /* ★ こちらを　trueにしていると　ここで横スワイプなどのイベント終了してしまう */
                    }
                });


                // Position and progress come from the state snapshot only, so they change when the
                // session reports a new state, not continuously during playback.
                textView_position.setText(Long2TimeString(state.getPosition()));
                seekBar.setProgress((int)state.getPosition());
            }
        };

    /**
     * Unregisters the callback and disconnects, then stops the service unless it is currently
     * playing. Music that is playing keeps going after the screen closes, while a paused or idle
     * service is stopped with it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mController != null) { mController.unregisterCallback(controllerCallback); }
        mBrowser.disconnect(); // サービスとの接続を切っているけどサービスが終了される訳ではない。
        /* 再生中でなければサービスを終了させる */
        if (mController == null || mController.getPlaybackState() == null
                || mController.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING)
        {
            stopService(new Intent(MainActivity.this, MusicService.class));
        }

    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds and no hour field. For
     * example, 125000 ms gives 125 s, so "2:05". 3725000 ms gives "62:05".
     */
    private String Long2TimeString(long msec) {
        long sec = msec / 1000;
        String strMinutes = String.valueOf(sec / 60 );
        String strSeconds = String.valueOf(sec % 60 );
        if (strSeconds.length() == 1) { strSeconds = "0" + strSeconds; }
        return  strMinutes + ":" + strSeconds;
    }



    /**
     * ■ 「アプリの設定画面」が閉じた時に実行される
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the settings screen (SET_MENU_CODE) returning RESULT_CANCELED triggers a reload;
        // the privacy-policy request code and other results are ignored.
        super.onActivityResult(requestCode, resultCode, intent);


        if (requestCode == SET_MENU_CODE && resultCode == RESULT_CANCELED) { // 【1】itemコード

            /* ■ 設定画面が閉じられた時なので、ここで変数の様に使う各スイッチのフラグ再設定をすること */
            Pubs.setSettingDataToGlobalVariable(MainActivity.this);

            /* スリープのフラグで　ONかOFFか */
            if ( Pubs.gnSettingVal_SleepMode == Define.ON ) {

                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 画面OFFにさせない
            }
            else
            {
                // Unlike onCreate, this branch also clears keep-screen-on, so turning sleep mode
                // off in settings takes effect without a restart.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           }



        }

    }


    /**
     * ■ メニューに　「設定」メニューを登録する
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * ■ メニュー選択時に各画面へ遷移する
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and privacy return true to mark the item handled. Feedback opens its page and
        // then falls through to the superclass call.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_set) {

            Intent intent = new Intent(this ,SetMenu.class);
            startActivityForResult(intent,SET_MENU_CODE);

            return true;
        }
        else if (id == R.id.action_feedback)
        {

            /* ストアに飛ばす */
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalvera.music_cafe");
            // Opens the store page in whatever app handles ACTION_VIEW for that URI.
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);

        }
        else if (id == R.id.action_privacy_policy)
        {
            // Started with its own request code, which onActivityResult does not act on.
            Intent intent = new Intent(this ,PrivacyPoricy.class);
            startActivityForResult(intent,SET_MENU_CODE_POLICY);

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * A flick-only touch listener that compares only the X coordinates of DOWN and UP and writes
     * the same lastTouchX and currentX fields as the artwork listener.
     */
    private class FlickTouchListener2 implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch(event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();

                    break;

                case MotionEvent.ACTION_UP:

                    currentX = event.getX();

                    /* フリックの認識率が低い場合、ここのフリック距離の値を少しずつ調整変更する趣味の　項目 */
                    /* レフト側からの　フリックで動作する場合の処理 */
                    if ( Math.abs(lastTouchX - currentX) > InitVal_nFlick_Length ) {

                        // The distance check uses the absolute difference, so a flick longer than
                        // 200 px in either direction sends skipToNext.
                        mController.getTransportControls().skipToNext();
                    }

                    // True only when the finger moved left by more than 200 px; this check runs
                    // after the one above, not instead of it.
                    if ( lastTouchX > (currentX + InitVal_nFlick_Length) ) {

                        mController.getTransportControls().skipToPrevious();

                    }




                    break;

                default:

                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own handling still runs
            // after this listener.
            return false;
        }
    }


    /**
     * First of three full-screen opening dialogs built from custom layouts; each dismisses itself
     * and shows the next from its button.
     */
    public static class CustomDialogFragment_Opening1 extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // android標準のダイアログではなくxmlで定義したレイアウトを使用
            Dialog dialog = new Dialog(getActivity());
            // requestFeature has to be called before setContentView or Android throws, so the
            // title removal comes first.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            dialog.setContentView(R.layout.opning_dialog_1);


            dialog.findViewById(R.id.btnOpning1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The next dialog is shown through the host activity's fragment manager, so
                    // getActivity() must still be attached when the button is pressed.
                    dismiss();
                    /* 次のダイアログを開く処理を行う */
                    CustomDialogFragment_Opening2 dialogFragment2 = new CustomDialogFragment_Opening2();
                    dialogFragment2.show(getActivity().getSupportFragmentManager(), "dialog2");
                }
            });

            return dialog;

        }
    }


    /**
     * Second opening dialog; its button replaces it with the third.
     */
    public static class CustomDialogFragment_Opening2 extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // android標準のダイアログではなくxmlで定義したレイアウトを使用
            Dialog dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            dialog.setContentView(R.layout.opning_dialog_2);


            dialog.findViewById(R.id.btnOpning2).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dismiss();
                    /* 次のダイアログを開く処理を行う */
                    CustomDialogFragment_Opening3 dialogFragment3 = new CustomDialogFragment_Opening3();
                    dialogFragment3.show(getActivity().getSupportFragmentManager(), "dialog3");


                }
            });

            return dialog;

        }
    }


    /**
     * Last opening dialog; its button only dismisses it, ending the sequence.
     */
    public static class CustomDialogFragment_Opening3 extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // android標準のダイアログではなくxmlで定義したレイアウトを使用
            Dialog dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            dialog.setContentView(R.layout.opning_dialog_3);


            dialog.findViewById(R.id.btnOpning3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // dismiss()でダイアログを閉じる
                    dismiss();

                }
            });

            return dialog;

        }
    }

    /**
     * Reads the stored count, adds one, writes it back and returns the new value. For example, 0
     * becomes 1 on first launch.
     */
    private int addBootCount() {
        // その後、起動回数を読み込み、その値を＋１し、保存する
        int bootCount = getBootCount();
        bootCount = bootCount + 1; // カウントを＋１する
        saveBootCount(bootCount);  // カウントを書き込む
        return bootCount;
    }

    /**
     * Returns 0 when no count has been saved yet, which is the first-launch case checked in
     * onCreate.
     */
    private int getBootCount() {
        return prefRW.getInt("BootCount", 0);
    }

    private void saveBootCount(int bootCount) {
        SharedPreferences.Editor editor = prefRW.edit();
        editor.putInt("BootCount", bootCount);
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is ignored here.
        editor.commit();
    }

}
